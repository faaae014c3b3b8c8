package vn.com.cyretro.mshopsalephone.entities.model

import vn.com.cyretro.mshopsalephone.enums.ManagementType
import enums.UnitPriceType
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import app.util.NumberFormatter
import app.util.firstNonNull

// ==========
// EXTENSION
// ==========
// GET
fun SAOrderDetail.getListLotDetails(): MutableList<SAInvoiceDetailLot> {
    // When no lot list is held but the single-lot fields are set, this builds a one-entry list
    // from them and stores it, so later calls return that same list. The line quantity fills both
    // quantity slots.
    if (lotDetails.isEmpty() && lotDetailID != null) {
        lotDetails = arrayListOf(
            SAInvoiceDetailLot(
                lotID,
                lotDetailID,
                lotNo,
                expiryDate,
                quantity,
                quantity,
                orderDetailID
            )
        )
    }
    return lotDetails
}

fun SAOrderDetail.getAmountDisplay(): Double {
    var amountDoubleValue = 0.0
    if (this.unitPriceType != UnitPriceType.PRICE_BEFORE_TAX.value) {
        amountDoubleValue = firstNonNull(this.amount, 0.0).toDouble()
    } else {
        // Price-before-tax lines show amountBeforeTax. If that is null they fall back to amount,
        // then to 0.0.
        amountDoubleValue = firstNonNull(
            this.amountBeforeTax, firstNonNull(this.amount, 0.0)
        )
            .toDouble()
    }
    return amountDoubleValue
}

fun SAOrderDetail.getDiscountAmountDisplay(): Double {
    var discountAmountDisplay = 0.0
    if (this.unitPriceType != UnitPriceType.PRICE_BEFORE_TAX.value) {
        discountAmountDisplay = firstNonNull(this.discountAmount, 0.0).toDouble()
    } else {
        discountAmountDisplay = firstNonNull(
            this.discountAmountBeforeTax, firstNonNull(this.discountAmount, 0.0)
        )
            .toDouble()
    }
    return discountAmountDisplay
}

fun SAOrderDetail.getUnitPriceDisplay(): Double {
    var unitPriceDisplay = 0.0
    if (this.unitPriceType != UnitPriceType.PRICE_BEFORE_TAX.value) {
        unitPriceDisplay = firstNonNull(this.unitPrice, 0.0).toDouble()
    } else {
        unitPriceDisplay = firstNonNull(this.unitPriceBeforeTax, firstNonNull(this.unitPrice, 0.0))
            .toDouble()
    }
    return unitPriceDisplay
}

fun SAOrderDetail.getTagLotDetailsDisplay(detailLot: SAInvoiceDetailLot): String {
    val lotNoText = detailLot.lotNo.orEmpty()
    val lotExpText = detailLot.expiryDate?.let { DateFormatter.formatDate(it, "dd/MM/yyyy") } ?: ""
    val quantityLot = detailLot.quantity ?: 0.0
    val quantityTxt = NumberFormatter.formatTrimmed(quantityLot)
    val builder = StringBuilder()
    // Child lines (non-null parentID) also show the lot quantity after " - SL: ". Top-level lines
    // show only the lot number and the expiry in brackets.
    if (this.parentID == null) {
        builder.append(lotNoText).append(" (").append(lotExpText).append(')')
    } else {
        builder.append(lotNoText).append(" (").append(lotExpText).append(") - SL: ").append(quantityTxt)
    }
    return builder.toString()
}

fun SAOrderDetail.getAllTagLotDetailsDisplay(): MutableList<String> {
    val result = arrayListOf<String>()

    for (lot in getListLotDetails()) {
        result.add(getTagLotDetailsDisplay(lot))
    }
    return result
}

// APPEND
fun SAOrderDetail.appendListLotDetails(lotDetails: MutableList<SAInvoiceDetailLot>) {
    this.lotDetails.addAll(lotDetails)
}

fun SAOrderDetail.removeTagLotDetailsDisplay(lotStr: String?) {
    // Every lot whose display text equals lotStr is removed, so two lots that render alike both
    // go. An emptied list also clears the single-lot fields.
    this.lotDetails.removeAll { getTagLotDetailsDisplay(it) == lotStr }
    if (this.lotDetails.isEmpty()) {
        this.lotID = null
        this.lotDetailID = null
        this.expiryDate = null
        this.lotNo = null
    }
}

// UPDATE
fun SAOrderDetail.updateAmountForItem() {
    if (this.unitPriceType != UnitPriceType.PRICE_BEFORE_TAX.value) {
        this.amount = firstNonNull(this.unitPrice, 0.0) * firstNonNull(this.quantity, 0.0)
    } else {
        // unitPriceBeforeTax falls back to unitPrice. Only the amount matching unitPriceType is
        // recomputed; the other keeps its old value.
        this.amountBeforeTax = firstNonNull(firstNonNull(this.unitPriceBeforeTax, this.unitPrice), 0.0) * firstNonNull(this.quantity, 0.0)
    }
}

fun SAOrderDetail.groupLotDetails() {
    // Lots sharing a lotDetailID collapse into the first one of the group, mutated in place to
    // hold the group total, e.g. 2 + 3 gives one lot of 5. Groups totalling zero or less are then
    // dropped.
    val groupByLot = this.lotDetails.groupBy { it.lotDetailID }
    val tempListLotDetails = groupByLot.mapValues {
        it.value.firstOrNull().apply {
            val quantity = it.value.sumByDouble { lot -> firstNonNull(lot.quantity, 0.0) }
            this?.quantity = quantity
        }
    }
    this.lotDetails = ArrayList(tempListLotDetails.mapNotNull { it.value })
    this.lotDetails.removeAll { firstNonNull(it.quantity, 0.0) <= 0.0 }
}

fun SAOrderDetail.updateListLotDetails(lotInfo: MutableList<LotInfo>?) {
    val tempLotDetail = lotInfo?.map {
        SAInvoiceDetailLot(
            it.lotID,
            it.lotDetailID,
            it.lotNo,
            it.expiryDate,
            it.selectedQuantity,
            it.selectedQuantity,
            null
        )
    }.orEmpty()

    this.lotDetails = ArrayList(tempLotDetail)
    // The single-lot fields mirror the list only when it holds exactly one lot. With several lots
    // they keep their previous values.
    if (this.lotDetails.size == 1) {
        this.lotID = this.lotDetails.firstOrNull()?.lotID
        this.lotDetailID = this.lotDetails.firstOrNull()?.lotDetailID
        this.expiryDate = this.lotDetails.firstOrNull()?.expiryDate
        this.lotNo = this.lotDetails.firstOrNull()?.lotNo
    }
    if (this.lotDetails.isEmpty()) {
        this.lotID = null
        this.lotDetailID = null
        this.expiryDate = null
        this.lotNo = null
    }
}

fun SAOrderDetail.setListLotDetails(lotDetails: MutableList<SAInvoiceDetailLot>) {
    this.lotDetails = ArrayList(lotDetails)
    if (lotDetails.size == 1) {
        this.lotID = lotDetails.firstOrNull()?.lotID
        this.lotDetailID = lotDetails.firstOrNull()?.lotDetailID
        this.expiryDate = lotDetails.firstOrNull()?.expiryDate
        this.lotNo = lotDetails.firstOrNull()?.lotNo
    }
    if (lotDetails.isEmpty()) {
        this.lotID = null
        this.lotDetailID = null
        this.expiryDate = null
        this.lotNo = null
    }
}

fun SAOrderDetail.setUnitPriceForItem(value: Double?) {
    if (this.unitPriceType != UnitPriceType.PRICE_BEFORE_TAX.value) {
        this.unitPrice = value
    } else {
        this.unitPriceBeforeTax = value
    }
}

/**
 * check promotion từ lần gọi BE, ngoài ra còn check trường hợp giảm giá bằng Phần % or Số tiền
 */
fun SAOrderDetail.hasApplyPromotion(): Boolean {
    return this.isUsePromotionFromBE() || this.isUseCustomPromotion()
}

/**
 * Kiểm tra việc dàn khuyến mãi trực tiếp trên đơn hàng
 */
fun SAOrderDetail.isUseCustomPromotion(): Boolean {
    // A promotion from BE takes precedence. With sAPromotionID set, a discount rate or amount
    // never counts as custom.
    return !this.isUsePromotionFromBE() && (firstNonNull(this.discountRate, 0.0) > 0.0 || this.getDiscountAmountDisplay() != 0.0)
}

/**
 * Kiểm tra việc dàn khuyến mãi từ chương trình khuyến mãi BE
 * check null or empty sAPromotionID
 */
fun SAOrderDetail.isUsePromotionFromBE() = !this.sAPromotionID.isNullOrEmpty()

fun SAOrderDetail.manageByLot(): Boolean {
    return if (this.manageType != ManagementType.BY_LOT.value) {
        // Items not typed BY_LOT still count as lot-managed when they carry a lotID or any lot
        // details. The call may fill lotDetails from the single-lot fields as a side effect.
        !this.lotID.isNullOrEmpty() || getAllTagLotDetailsDisplay().isNotEmpty()
    } else {
        true
    }
}

fun SAOrderDetail.manageBySerial(): Boolean {
    return if (this.manageType == ManagementType.BY_SERIAL.value) {
        true
    } else {
        this.serials.isNullOrEmpty().not()
    }
}
