/*
 * An order line that is loaded from a table through @ColumnMapping and from JSON through
 * @SerializedName, and passed between Android components as a Parcelable. The extension functions
 * below keep two views of the line's lots in step. One view is the lotDetails list. The other is
 * the single-lot fields lotID, lotDetailID, lotNo and expiryDate, which setListLotDetails,
 * updateListLotDetails and removeTagLotDetailsDisplay copy or clear. The price, amount and
 * discount helpers read or write the before-tax fields only when unitPriceType equals
 * UnitPriceType.PRICE_BEFORE_TAX, and the plain fields otherwise.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import vn.com.cyretro.mshopsalephone.enums.ManagementType
import enums.UnitPriceType
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import app.util.NumberFormatter
import app.util.firstNonNull
import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import app.data.procedure.ColumnMapping

/**
 * One line of an order (SAOrderDetail table, see SAOrderDetailBase) with the item and price data
 * the order screens show. The lot list and the display helpers are in the extensions beside it.
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson. The parcel holds every property in declaration
 * order.
 */
class SAOrderDetail() : Parcelable {
    @ColumnMapping(columnName = "OrderDetailID")
    @SerializedName("OrderDetailID")
    var orderDetailID: String? = null

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null

    @ColumnMapping(columnName = "ChannelItemId")
    @SerializedName("ChannelItemId")
    var channelItemId: String? = null

    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int? = null

    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null

    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = null

    @ColumnMapping(columnName = "InventoryItemType")
    @SerializedName("InventoryItemType")
    var inventoryItemType: Int? = null

    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null

    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null

    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double? = null

    @ColumnMapping(columnName = "UnitPrice")
    @SerializedName("UnitPrice")
    var unitPrice: Double? = null

    @ColumnMapping(columnName = "DiscountRate")
    @SerializedName("DiscountRate")
    var discountRate: Double? = null

    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null

    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = null

    @ColumnMapping(columnName = "Serials")
    @SerializedName("Serials")
    var serials: String? = null

    @ColumnMapping(columnName = "LotNo")
    @SerializedName("LotNo")
    var lotNo: String? = null

    @ColumnMapping(columnName = "ConvertRate")
    @SerializedName("ConvertRate")
    var convertRate: Double? = null

    @ColumnMapping(columnName = "UnitName")
    @SerializedName("UnitName")
    var unitName: String? = null

    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null

    @ColumnMapping(columnName = "ExpiryDate")
    @SerializedName("ExpiryDate")
    var expiryDate: Date? = null

    @ColumnMapping(columnName = "SAPromotionID")
    @SerializedName("SAPromotionID")
    var sAPromotionID: String? = null

    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = null

    @ColumnMapping(columnName = "SKUCode")
    @SerializedName("SKUCode")
    var skuCode: String? = null

    @ColumnMapping(columnName = "ManageType")
    @SerializedName("ManageType")
    var manageType: Int? = null

    @ColumnMapping(columnName = "PictureID")
    @SerializedName("PictureID")
    var pictureID: String? = null

    @ColumnMapping(columnName = "PictureType")
    @SerializedName("PictureType")
    var pictureType: Int? = null

    @ColumnMapping(columnName = "FileType")
    @SerializedName("FileType")
    var fileType: Int? = null

    @ColumnMapping(columnName = "Extension")
    @SerializedName("Extension")
    var extension: String? = null

    @ColumnMapping(columnName = "CustomData")
    @SerializedName("CustomData")
    var customData: String? = null

    @ColumnMapping(columnName = "UnitItemID")
    @SerializedName("UnitItemID")
    var unitItemID: String? = null

    @ColumnMapping(columnName = "LotID")
    @SerializedName("LotID")
    var lotID: String? = null

    @ColumnMapping(columnName = "LotDetailID")
    @SerializedName("LotDetailID")
    var lotDetailID: String? = null

    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    @ColumnMapping(columnName = "UnitPriceType")
    @SerializedName("UnitPriceType")
    var unitPriceType: Int? = null

    @ColumnMapping(columnName = "UnitPriceBeforeTax")
    @SerializedName("UnitPriceBeforeTax")
    var unitPriceBeforeTax: Double? = null

    @ColumnMapping(columnName = "AmountBeforeTax")
    @SerializedName("AmountBeforeTax")
    var amountBeforeTax: Double? = null

    @ColumnMapping(columnName = "DiscountAmountBeforeTax")
    @SerializedName("DiscountAmountBeforeTax")
    var discountAmountBeforeTax: Double? = null

    @ColumnMapping(columnName = "RefDetailType")
    @SerializedName("RefDetailType")
    var refDetailType: Int? = null

    @ColumnMapping(columnName = "ModelID")
    @SerializedName("ModelID")
    var modelID: String? = null

    @ColumnMapping(columnName = "ModelName")
    @SerializedName("ModelName")
    var modelName: String? = null

    @ColumnMapping(columnName = "ModelSKUCode")
    @SerializedName("ModelSKUCode")
    var modelSKUCode: String? = null

    @ColumnMapping(columnName = "ItemColor")
    @SerializedName("ItemColor")
    var itemColor: String? = null

    @ColumnMapping(columnName = "ItemColourCode")
    @SerializedName("ItemColourCode")
    var itemColourCode: String? = null

    @ColumnMapping(columnName = "ItemSize")
    @SerializedName("ItemSize")
    var itemSize: String? = null

    @ColumnMapping(columnName = "ItemWeight")
    @SerializedName("ItemWeight")
    var itemWeight: Double? = null

    @ColumnMapping(columnName = "QuantityInCombo")
    @SerializedName("QuantityInCombo")
    var quantityInCombo: Double? = null

    /**
     * Defaults to true for a line built with the no-argument constructor.
     */
    @ColumnMapping(columnName = "IsMappedItem")
    @SerializedName("IsMappedItem")
    var isMappedItem: Boolean = true

    /**
     * Starts empty; getListLotDetails may fill it from the single-lot fields, and several
     * extensions below replace the whole list rather than mutate it.
     */
    @ColumnMapping(columnName = "LotDetails")
    @SerializedName("LotDetails")
    var lotDetails: MutableList<SAInvoiceDetailLot> = ArrayList()

    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        // The loader is passed to every readValue so that values of app classes, such as the lot
        // objects inside lotDetails, can be rebuilt.
        val loader = SAOrderDetail::class.java.classLoader
        orderDetailID = parcel.readValue(loader) as String?
        createdDate = parcel.readValue(loader) as Date?
        createdBy = parcel.readValue(loader) as String?
        modifiedDate = parcel.readValue(loader) as Date?
        modifiedBy = parcel.readValue(loader) as String?
        orderID = parcel.readValue(loader) as String?
        channelItemId = parcel.readValue(loader) as String?
        sortOrder = parcel.readValue(loader) as Int?
        inventoryItemID = parcel.readValue(loader) as String?
        inventoryItemCategoryID = parcel.readValue(loader) as String?
        inventoryItemType = parcel.readValue(loader) as Int?
        inventoryItemName = parcel.readValue(loader) as String?
        unitID = parcel.readValue(loader) as String?
        quantity = parcel.readValue(loader) as Double?
        unitPrice = parcel.readValue(loader) as Double?
        discountRate = parcel.readValue(loader) as Double?
        discountAmount = parcel.readValue(loader) as Double?
        amount = parcel.readValue(loader) as Double?
        serials = parcel.readValue(loader) as String?
        lotNo = parcel.readValue(loader) as String?
        convertRate = parcel.readValue(loader) as Double?
        unitName = parcel.readValue(loader) as String?
        parentID = parcel.readValue(loader) as String?
        expiryDate = parcel.readValue(loader) as Date?
        sAPromotionID = parcel.readValue(loader) as String?
        promotionName = parcel.readValue(loader) as String?
        skuCode = parcel.readValue(loader) as String?
        manageType = parcel.readValue(loader) as Int?
        pictureID = parcel.readValue(loader) as String?
        pictureType = parcel.readValue(loader) as Int?
        fileType = parcel.readValue(loader) as Int?
        extension = parcel.readValue(loader) as String?
        customData = parcel.readValue(loader) as String?
        unitItemID = parcel.readValue(loader) as String?
        lotID = parcel.readValue(loader) as String?
        lotDetailID = parcel.readValue(loader) as String?
        editMode = parcel.readValue(loader) as Int
        // editMode above and isMappedItem below are cast to non-null types; this holds only
        // because writeToParcel writes them from non-null properties.
        unitPriceType = parcel.readValue(loader) as Int?
        unitPriceBeforeTax = parcel.readValue(loader) as Double?
        amountBeforeTax = parcel.readValue(loader) as Double?
        discountAmountBeforeTax = parcel.readValue(loader) as Double?
        refDetailType = parcel.readValue(loader) as Int?
        modelID = parcel.readValue(loader) as String?
        modelName = parcel.readValue(loader) as String?
        modelSKUCode = parcel.readValue(loader) as String?
        itemColor = parcel.readValue(loader) as String?
        itemColourCode = parcel.readValue(loader) as String?
        itemSize = parcel.readValue(loader) as String?
        itemWeight = parcel.readValue(loader) as Double?
        quantityInCombo = parcel.readValue(loader) as Double?
        isMappedItem = parcel.readValue(loader) as Boolean
        // Parcel.readValue returns a list written by writeValue as an ArrayList, so this cast
        // matches what writeToParcel wrote; the element type is not checked.
        @Suppress("UNCHECKED_CAST")
        lotDetails = parcel.readValue(loader) as ArrayList<SAInvoiceDetailLot>
    }

    /**
     * Each writeValue must match the read at the same position in the parcel constructor;
     * inserting, dropping or reordering one here without the same change there shifts every later
     * value and makes its cast fail with a ClassCastException.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(orderDetailID)
        parcel.writeValue(createdDate)
        parcel.writeValue(createdBy)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(modifiedBy)
        parcel.writeValue(orderID)
        parcel.writeValue(channelItemId)
        parcel.writeValue(sortOrder)
        parcel.writeValue(inventoryItemID)
        parcel.writeValue(inventoryItemCategoryID)
        parcel.writeValue(inventoryItemType)
        parcel.writeValue(inventoryItemName)
        parcel.writeValue(unitID)
        parcel.writeValue(quantity)
        parcel.writeValue(unitPrice)
        parcel.writeValue(discountRate)
        parcel.writeValue(discountAmount)
        parcel.writeValue(amount)
        parcel.writeValue(serials)
        parcel.writeValue(lotNo)
        parcel.writeValue(convertRate)
        parcel.writeValue(unitName)
        parcel.writeValue(parentID)
        parcel.writeValue(expiryDate)
        parcel.writeValue(sAPromotionID)
        parcel.writeValue(promotionName)
        parcel.writeValue(skuCode)
        parcel.writeValue(manageType)
        parcel.writeValue(pictureID)
        parcel.writeValue(pictureType)
        parcel.writeValue(fileType)
        parcel.writeValue(extension)
        parcel.writeValue(customData)
        parcel.writeValue(unitItemID)
        parcel.writeValue(lotID)
        parcel.writeValue(lotDetailID)
        parcel.writeValue(editMode)
        parcel.writeValue(unitPriceType)
        parcel.writeValue(unitPriceBeforeTax)
        parcel.writeValue(amountBeforeTax)
        parcel.writeValue(discountAmountBeforeTax)
        parcel.writeValue(refDetailType)
        parcel.writeValue(modelID)
        parcel.writeValue(modelName)
        parcel.writeValue(modelSKUCode)
        parcel.writeValue(itemColor)
        parcel.writeValue(itemColourCode)
        parcel.writeValue(itemSize)
        parcel.writeValue(itemWeight)
        parcel.writeValue(quantityInCombo)
        parcel.writeValue(isMappedItem)
        parcel.writeValue(lotDetails)
    }

    /**
     * Returns 0 because no written value is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field to rebuild the object, so the companion must keep
     * this name.
     */
    companion object CREATOR : Parcelable.Creator<SAOrderDetail> {
        override fun createFromParcel(parcel: Parcel): SAOrderDetail {
            return SAOrderDetail(parcel)
        }

        override fun newArray(size: Int): Array<SAOrderDetail?> {
            return arrayOfNulls(size)
        }
    }
}




// ==========
// EXTENSION
// ==========
// GET
fun SAOrderDetail.getListLotDetails(): MutableList<SAInvoiceDetailLot> {
    // Builds a one-element list from the single-lot fields only when the list is empty and
    // lotDetailID is set, passing quantity for both quantity arguments. Example: lotDetailID "X",
    // quantity 3.0 gives one lot carrying 3.0 twice. The result is stored, so later calls return
    // the same list and this branch does not run again.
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

/**
 * When unitPriceType is PRICE_BEFORE_TAX, amountBeforeTax is preferred with amount as a fallback;
 * otherwise only amount is read. Example: before-tax type, amountBeforeTax null, amount 120.0
 * gives 120.0. Both null gives 0.0.
 */
fun SAOrderDetail.getAmountDisplay(): Double {
    var amountDoubleValue = 0.0
    if (this.unitPriceType != UnitPriceType.PRICE_BEFORE_TAX.value) {
        amountDoubleValue = firstNonNull(this.amount, 0.0).toDouble()
    } else {
        amountDoubleValue = firstNonNull(
            this.amountBeforeTax, firstNonNull(this.amount, 0.0)
        )
            .toDouble()
    }
    return amountDoubleValue
}

/**
 * Follows the same rule as getAmountDisplay, using discountAmountBeforeTax and discountAmount;
 * isUseCustomPromotion relies on this value.
 */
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

/**
 * Follows the same rule as getAmountDisplay, using unitPriceBeforeTax and unitPrice;
 * setUnitPriceForItem writes to the same field this reads.
 */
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

/**
 * Builds the label for one lot as lotNo, a space, and the expiry date in dd/MM/yyyy inside
 * parentheses, adding " - SL: " and the trimmed quantity only when this line has a parentID. A
 * null expiry gives empty parentheses, e.g. "A1 ()". removeTagLotDetailsDisplay matches lots
 * against this same string.
 */
fun SAOrderDetail.getTagLotDetailsDisplay(detailLot: SAInvoiceDetailLot): String {
    val lotNoText = detailLot.lotNo.orEmpty()
    val lotExpText = detailLot.expiryDate?.let { DateFormatter.formatDate(it, "dd/MM/yyyy") } ?: ""
    val quantityLot = detailLot.quantity ?: 0.0
    val quantityTxt = NumberFormatter.formatTrimmed(quantityLot)
    val builder = StringBuilder()
    if (this.parentID == null) {
        builder.append(lotNoText).append(" (").append(lotExpText).append(')')
    } else {
        builder.append(lotNoText).append(" (").append(lotExpText).append(") - SL: ").append(quantityTxt)
    }
    return builder.toString()
}

/**
 * Goes through getListLotDetails, so calling it can fill lotDetails from the single-lot fields as
 * a side effect.
 */
fun SAOrderDetail.getAllTagLotDetailsDisplay(): MutableList<String> {
    val result = arrayListOf<String>()

    for (lot in getListLotDetails()) {
        result.add(getTagLotDetailsDisplay(lot))
    }
    return result
}

// APPEND
fun SAOrderDetail.appendListLotDetails(lotDetails: MutableList<SAInvoiceDetailLot>) {
    // Appends without checking for duplicates and without touching the single-lot fields;
    // groupLotDetails can merge repeated lotDetailIDs afterwards.
    this.lotDetails.addAll(lotDetails)
}

/**
 * Removes every lot whose label equals lotStr. Two lots that share lotNo and expiry (and quantity
 * when parentID is set) give the same label and are removed together. A null lotStr matches
 * nothing. The single-lot fields are cleared only once the list becomes empty and are otherwise
 * left unchanged.
 */
fun SAOrderDetail.removeTagLotDetailsDisplay(lotStr: String?) {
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
    // Writes only one of amount and amountBeforeTax, chosen by unitPriceType; discounts are not
    // subtracted. Example: before-tax type, unitPriceBeforeTax null, unitPrice 50.0, quantity 2.0
    // gives amountBeforeTax 100.0 and leaves amount unchanged.
    if (this.unitPriceType != UnitPriceType.PRICE_BEFORE_TAX.value) {
        this.amount = firstNonNull(this.unitPrice, 0.0) * firstNonNull(this.quantity, 0.0)
    } else {
        this.amountBeforeTax = firstNonNull(firstNonNull(this.unitPriceBeforeTax, this.unitPrice), 0.0) * firstNonNull(this.quantity, 0.0)
    }
}

fun SAOrderDetail.groupLotDetails() {
    // Groups by lotDetailID, so all lots with a null ID fall into one group. Each group keeps its
    // first lot object, whose quantity is overwritten in place with the group's sum.
    val groupByLot = this.lotDetails.groupBy { it.lotDetailID }
    val tempListLotDetails = groupByLot.mapValues {
        it.value.firstOrNull().apply {
            val quantity = it.value.sumByDouble { lot -> firstNonNull(lot.quantity, 0.0) }
            this?.quantity = quantity
        }
    }
    this.lotDetails = ArrayList(tempListLotDetails.mapNotNull { it.value })
    // Lots whose summed quantity is zero, negative or null are dropped. Example: [A 2.0, A 3.0, B
    // 0.0] becomes [A 5.0].
    this.lotDetails.removeAll { firstNonNull(it.quantity, 0.0) <= 0.0 }
}

fun SAOrderDetail.updateListLotDetails(lotInfo: MutableList<LotInfo>?) {
    // Each LotInfo becomes a lot with selectedQuantity in both quantity arguments and no order
    // detail reference; a null lotInfo gives an empty list.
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
    // With exactly one lot, its fields are copied into the single-lot fields. With several lots,
    // those fields keep whatever values they had before.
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

/**
 * Works like updateListLotDetails but takes lots directly. The list is copied into a new
 * ArrayList, so later changes to the caller's list do not reach this line, though the lot objects
 * are shared.
 */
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

/**
 * Stores the price in the field the display getters read for the current unitPriceType; amounts
 * are not recomputed, so updateAmountForItem must be called afterwards to refresh them.
 */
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
    // True when either check holds. isUseCustomPromotion already returns false whenever
    // isUsePromotionFromBE is true, so at most one of the two is true.
    return this.isUsePromotionFromBE() || this.isUseCustomPromotion()
}

/**
 * Kiểm tra việc dàn khuyến mãi trực tiếp trên đơn hàng
 */
fun SAOrderDetail.isUseCustomPromotion(): Boolean {
    // Counts as custom only when sAPromotionID is empty and either discountRate is above zero or
    // the displayed discount amount is nonzero; a negative amount also counts. Example: before-tax
    // type, discountRate null, discountAmountBeforeTax 10.0 gives true.
    return !this.isUsePromotionFromBE() && (firstNonNull(this.discountRate, 0.0) > 0.0 || this.getDiscountAmountDisplay() != 0.0)
}

/**
 * Kiểm tra việc dàn khuyến mãi từ chương trình khuyến mãi BE
 * check null or empty sAPromotionID
 */
fun SAOrderDetail.isUsePromotionFromBE() = !this.sAPromotionID.isNullOrEmpty()

/**
 * Lines whose manageType is BY_LOT always count. Any other line counts when lotID is set or when
 * it has at least one lot label. The label check can fill lotDetails from the single-lot fields,
 * so a line with only lotDetailID set also returns true.
 */
fun SAOrderDetail.manageByLot(): Boolean {
    return if (this.manageType != ManagementType.BY_LOT.value) {
        !this.lotID.isNullOrEmpty() || getAllTagLotDetailsDisplay().isNotEmpty()
    } else {
        true
    }
}

/**
 * True for BY_SERIAL lines, and for any other line whose serials string is non-empty.
 */
fun SAOrderDetail.manageBySerial(): Boolean {
    return if (this.manageType == ManagementType.BY_SERIAL.value) {
        true
    } else {
        this.serials.isNullOrEmpty().not()
    }
}
