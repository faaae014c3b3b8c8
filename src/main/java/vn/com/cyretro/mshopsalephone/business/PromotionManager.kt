package vn.com.cyretro.mshopsalephone.business

import android.text.TextUtils
import app.database.dl.PromotionDL
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.model.PromotionQuantityCondition
import vn.com.cyretro.mshopsalephone.entities.model.PromotionValueCondition
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.other.CustomerInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.response.PromotionLimitInfo
import vn.com.cyretro.mshopsalephone.enums.DiscountTypeMatcher
import vn.com.cyretro.mshopsalephone.enums.DiscountBasis
import vn.com.cyretro.mshopsalephone.enums.EnumMatcher
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.CustomerTarget
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.PromotionConditionChecker
import vn.com.cyretro.mshopsalephone.enums.PromotionConditionType2
import vn.com.cyretro.mshopsalephone.enums.PromotionLimit
import vn.com.cyretro.mshopsalephone.enums.PromotionType2
import vn.com.cyretro.mshopsalephone.enums.PromotionValidationResult
import vn.com.cyretro.mshopsalephone.enums.ProductKind
import vn.com.cyretro.mshopsalephone.enums.ProductScope
import vn.com.cyretro.mshopsalephone.enums.ReminderType
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceComparators
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

object PromotionManager {

    /**
     * Lấy các CTKM tự động áp dụng cho hóa đơn:
     * - Có hiệu lực trong ngày và được tự động áp dụng
     * - Bỏ qua các CTKM nằm trong danh sách đã từ chối
     */
    fun getAutoApplyPromotions(
        invoice: SAInvoice,
        date: Date,
        rejectedPromotionIds: List<String>,
    ): Pair<List<Promotion>, List<PromotionDetail>> {
        // Validity here uses the current time through isWithinValidDate, not the date argument.
        // Promotions without an ID are dropped.
        var autoApplyPromotions = getPromotionsByDate(date).filter { promotion ->
            isAutoApplied(promotion, invoice)
                    && promotion.promotionID != null
                    && !rejectedPromotionIds.contains(promotion.promotionID)
        }
        var autoApplyPromotionDetails = getPromotionDetails(autoApplyPromotions)
        return Pair(autoApplyPromotions, autoApplyPromotionDetails)
    }

    /**
     * Lấy chi tiết của các CTKM có hiệu lực theo ngày
     */
    fun getPromotionDetailsByDate(date: Date): List<PromotionDetail> {
        // PromotionManager() resolves to the invoke operator, which returns this same object.
        val instance = PromotionManager()
        return getPromotionDetails(instance.getPromotionsByDate(date))
    }

    /**
     * Lấy danh sách CTKM đang áp dụng trên hóa đơn và các dòng hàng
     * trong số các CTKM có hiệu lực theo ngày
     */
    fun getPromotionsForInvoice(
        date: Date?,
        invoice: SAInvoice,
        allInvoiceDetails: ArrayList<SAInvoiceDetailWrapper>
    ): List<Promotion>
    {
        // date must not be null; !! throws NullPointerException otherwise.
        return filterPromotionsForInvoice(
            invoice,
            allInvoiceDetails,
            getPromotionsByDate(date!!)
        )
    }

    /**
     * Lọc các CTKM đang được áp dụng trên hóa đơn và trên các dòng hàng,
     * còn hợp lệ với khách hàng của hóa đơn
     */
    fun filterPromotionsForInvoice(
        invoice: SAInvoice,
        allInvoiceDetails: List<SAInvoiceDetailWrapper>,
        allPromotions: List<Promotion>
    ): List<Promotion>
    {
        val validPromotions = arrayListOf<Promotion>()

        // An invoice with no customer yields no promotions at all.
        if (invoice.customerID.isNullOrEmpty())
            return emptyList()

        // Kiem tra voi CTKM bill xem con duoc ap dung hay khong
        allPromotions.forEach { promotion ->
            if (promotion.promotionID == invoice.promotionID) {
                if (isCustomerEligible(promotion, invoice.customerInfo)) {
                    // Only promotions whose validity depends on the customer are kept: those
                    // targeting a specific customer group, or those with a limit scope. Promotions
                    // open to everyone are skipped.
                    val shouldAdd: Boolean =
                        (promotion.promotionObject != null && promotion.promotionObject != CustomerTarget.ALL.value)
                                || promotion.hasLimitScope()
                    if (shouldAdd) {
                        validPromotions.add(promotion)
                    }
                }
            }
        }

        // Lay ve cac dong hang co dung promotion
        val promotionInvoiceDetails = allInvoiceDetails.filter { invoiceDetail ->
            invoiceDetail.invoiceDetail?.promotionID?.isNotEmpty() == true
        }

        // One entry is added per line using a promotion, plus one for the bill. The same promotion
        // can appear several times in the result.
        promotionInvoiceDetails.forEach { promotionInvoiceDetail ->
            // Kiểm tra CTKM của từng dòng hàng
            val promotion = allPromotions.find { it.promotionID == promotionInvoiceDetail.invoiceDetail?.promotionID }
            if (promotion != null && isCustomerEligible(promotion, invoice.customerInfo)) {
                val shouldAdd: Boolean =
                    (promotion.promotionObject != null && promotion.promotionObject != CustomerTarget.ALL.value)
                            || promotion.hasLimitScope()

                if (shouldAdd) {
                    validPromotions.add(promotion)
                }
            }
        }

        return validPromotions
    }

    /**
     * Lấy ve thong tin Promotion từ PromotionID
     */
    fun getPromotionById(promotionId: String): Promotion? {
        return PromotionDL.instance.getPromotionById(promotionId)
    }

    /**
     * Lấy các CTKM theo ngày, chỉ giữ các loại giảm giá hóa đơn,
     * giảm giá mặt hàng, mua M tặng N và theo mức; sắp xếp bằng bộ so sánh CTKM
     */
    fun getPromotionsByDate(date: Date): List<Promotion> {
        // A missing branch ID is passed as an empty string.
        var listPromotions = PromotionDL.instance.getPromotionsByRefDate(
            date, SessionCache.branchId ?: ""
        ).filter { promotion ->
            EnumMatcher.matches(promotion.promotionType, PromotionType2.DISCOUNT_FOR_INVOICE)
                    || EnumMatcher.matches(promotion.promotionType, PromotionType2.DISCOUNT_FOR_ITEM)
                    || EnumMatcher.matches(promotion.promotionType, PromotionType2.BUY_M_GET_N)
                    || EnumMatcher.matches(promotion.promotionType, PromotionType2.BY_LEVEL)
        }

        // This order carries through getPromotionDetails into findMatchingPromotionDetail. It
        // therefore decides which promotion a line receives when several match.
        return listPromotions.sortedWith(InvoiceComparators.promotionComparator)
    }

    /**
     * Kiểm tra chi tiết CTKM có áp dụng được cho dòng hàng:
     * - CTKM theo mức: tổng số lượng / giá trị của các dòng hàng cùng CTKM phải đạt một mức
     * - Loại khác: so khớp theo nhóm hàng, mặt hàng + ĐVT hoặc mẫu mã + ĐVT
     */
    fun isDetailApplicable(
        promotionDetail: PromotionDetail,
        currentInvoiceDetail: SAInvoiceDetail,
        allInvoiceDetailWrappers: List<SAInvoiceDetailWrapper>? = null
    ): Boolean {
        val promotion =
            PromotionDL.instance.getPromotionById(promotionDetail.promotionID ?: "") ?: return false

        if (promotion.promotionType == PromotionType2.BY_LEVEL.value) {
            val promotionConditions = getValueConditions(promotion.promotionID ?: "")
            val usedAmount = allInvoiceDetailWrappers
                ?.asSequence()
                ?.map { it.invoiceDetail }
                ?.filter {
                    // Counts the lines already carrying this promotion. A line with zero rate and
                    // zero amount is left out only when its promotion ID, code and name all differ
                    // from the current line's. Lines must also match the detail's unit, and its
                    // model or item depending on isByPromotionEachItem.
                    it?.promotionID == promotion.promotionID
                            && !(it?.discountRate == 0.0
                            && it?.discountAmount == 0.0
                            && it?.promotionID != currentInvoiceDetail.promotionID
                            && it?.promotionCode != currentInvoiceDetail.promotionCode
                            && it?.promotionName != currentInvoiceDetail.promotionName)
                            && (if (promotion.isByPromotionEachItem)
                        promotionDetail.inventoryItemID == it?.modelID
                    else
                        promotionDetail.inventoryItemID == it?.inventoryItemID)
                            && promotionDetail.unitID == it?.unitID
                }
                ?.sumOf { detail ->
                    when (DiscountBasis.fromValue(promotion.discountType)) {
                        DiscountBasis.BY_ITEM_QUANTITY -> NumberFormatter.firstNonNull(detail?.quantity, 0.0)
                        else -> NumberFormatter.firstNonNull(detail?.quantity, 0.0) *
                                NumberFormatter.firstNonNull(detail?.unitPrice, 0.0)
                    }
                }

            // Passes when the total reaches any level. A level with no fromValue is treated as
            // Double.MAX_VALUE and so is never reached. With no wrappers the total is 0.0, so only
            // a level at or below zero passes.
            if (!promotionConditions.any {
                    NumberFormatter.firstNonNull(usedAmount, 0.0) >=
                            NumberFormatter.firstNonNull(it.fromValue, Double.MAX_VALUE)
                }) {
                return false
            }
        } else {
            when (ProductScope.fromValue(promotion.buyItemCondition)) {
                // get by category
                ProductScope.CATEGORY -> {
                    // The category match is case-sensitive, and a missing line category becomes an
                    // empty string before comparing.
                    if (promotionDetail.inventoryItemCategoryID != (currentInvoiceDetail.inventoryItemCategoryID ?: ""))
                        return false
                }
                // get by item + unit
                ProductScope.ITEM -> {
                    // The item ID is compared ignoring case, while the unit ID must match exactly.
                    if (!promotionDetail.inventoryItemID.equals(currentInvoiceDetail.inventoryItemID, ignoreCase = true)
                        || promotionDetail.unitID != currentInvoiceDetail.unitID
                    )
                        return false
                }
                // get by model + unit
                ProductScope.MODEL -> {
                    // The detail's inventoryItemID is compared with the line's modelID, falling
                    // back to the line's item ID when there is no model.
                    if (!promotionDetail.inventoryItemID
                            .equals(currentInvoiceDetail.modelID ?: currentInvoiceDetail.inventoryItemID, ignoreCase = true)
                        || promotionDetail.unitID != currentInvoiceDetail.unitID
                    )
                        return false
                }
            }
        }
        return true
    }

    /**
     * Kiểm tra điều kiện áp dụng của CTKM: không điều kiện, tổng tiền hàng,
     * số lượng theo mặt hàng + ĐVT, hoặc tổng tiền các dòng hàng chưa được giảm giá
     */
    fun isConditionSatisfied(
        details: List<SAInvoiceDetailWrapper>,
        promotion: Promotion?
    ): Boolean {
        if (promotion == null)
            return false

        // A promotion with no conditionType counts as satisfied. So does any conditionType value
        // not handled below, through the final return.
        val type = promotion.conditionType ?: return true

        when (type) {
            PromotionConditionType2.NONE.value -> {
                return true
            }
            PromotionConditionType2.ALL_ITEM.value -> {
                // The line total is unitPrice × quantity, with a missing quantity counted as 1.
                // The line's discount is subtracted only for invoice-discount promotions. Example:
                // price 50, qty 2, discount 10 gives 90 for an invoice promotion and 100
                // otherwise.
                return details.sumOf {
                    (it.invoiceDetail?.unitPrice?.toDouble()
                        ?: 0.0) * (it.invoiceDetail?.quantity?.toDouble()
                        ?: 1.0) - ((it.invoiceDetail?.discountAmount
                        ?: 0.0).takeIf { promotion.promotionType == PromotionType2.DISCOUNT_FOR_INVOICE.value }
                        ?: 0.0)
                } >= (promotion.conditionAmount ?: 0.0)
            }
            PromotionConditionType2.QUANTITY.value -> {
                val conditions = PromotionDL.instance.getPromotionQuantityConditions(
                    promotion.promotionID ?: return false
                )
                val numberDetails = containsAllQuantityItems(
                    details, conditions
                )

                // All required item + unit pairs must be present (compared case-sensitively). Then
                // each condition's summed quantity, matched case-insensitively, must reach its
                // quantity. No lines or no conditions means the condition is not met.
                if (details.isEmpty() || conditions.isEmpty() || !numberDetails) return false

                return conditions.all { condition ->
                    details.filter { detail ->
                        condition.inventoryItemID?.toLowerCase() == detail.invoiceDetail?.inventoryItemID?.toLowerCase()
                                && condition.unitID?.toLowerCase() == detail.invoiceDetail?.unitID?.toLowerCase()
                    }.sumOf { it.invoiceDetail?.quantity?.toDouble() ?: 0.0 } >= (condition.quantity?.toDouble()
                        ?: 0.0)
                }
            }
            PromotionConditionType2.ITEM_NOT_APPLY_PROMOTION.value -> {
                // Only lines with discountAmount exactly 0.0 and not returned are summed. A
                // wrapper without invoiceDetail compares null != 0.0 and is dropped. Because every
                // kept line has a zero discount, the subtraction below adds nothing.
                return details.filterNot { detailItem ->
                    DiscountTypeMatcher.matches(
                        detailItem.invoiceDetail?.refDetailType,
                        ItemType.RETURN_ITEM
                    )
                            || detailItem.invoiceDetail?.discountAmount != 0.0
                }.sumOf { detailItem ->
                    (detailItem.invoiceDetail?.unitPrice?.toDouble() ?: 0.0) *
                            (detailItem.invoiceDetail?.quantity?.toDouble() ?: 1.0) -
                            ((detailItem.invoiceDetail?.discountAmount
                                ?: 0.0).takeIf { promotion.promotionType == PromotionType2.DISCOUNT_FOR_INVOICE.value }
                                ?: 0.0)
                } >= (promotion.conditionAmount?.toDouble() ?: 0.0)
            }
        }
        return true
    }

    /**
     * Kiểm tra CTKM có áp dụng được cho hóa đơn hay không
     */
    fun validatePromotion(
        invoice: SAInvoice, details: List<SAInvoiceDetailWrapper>, promotion: Promotion
    ): PromotionValidationResult
    {
        try
        {
            // Kiểm tra thời gian hiệu lực
            if (!isWithinValidDate(promotion)
                || !isApplicableToday(promotion)
                || !isWithinValidDate(promotion)
            )
                return PromotionValidationResult.ERROR_INVALID_TIME

            when (PromotionType2.fromValue(promotion.promotionType)) {
                PromotionType2.DISCOUNT_FOR_INVOICE -> {
                    when (promotion.scopeOfApplication) {
                        PromotionLimit.ITEM_NOT_APPLY_PROMOTION.value -> {
                            // Cần có dòng hàng không dùng khuyến mại từ BE và không dùng khuyến mại tự nhập
                            if (details.none {
                                    // Only lines whose invoiceDetail explicitly has both flags
                                    // false qualify. A wrapper with no invoiceDetail never
                                    // qualifies.
                                    it.invoiceDetail?.isUsePromotionFromBE() == false
                                            && it.invoiceDetail?.isUseCustomPromotion() == false
                                }) {
                                return PromotionValidationResult.ERROR_ITEM_APPLY_FOR_PROMOTION_NOT_FOUND
                            }
                        }
                    }
                }
                // Kiểm tra có mặt hàng nào thuộc CTKM không
                PromotionType2.DISCOUNT_FOR_ITEM -> {
                    val promotionDetails = getPromotionDetails(listOf(promotion))
                    if (!anyDetailApplies(details, promotionDetails)) {
                        return PromotionValidationResult.ERROR_ITEM_APPLY_FOR_PROMOTION_NOT_FOUND
                    }
                }
                // Kiểm tra theo số lượng
                PromotionType2.BUY_M_GET_N -> {
                    val conditions = getQuantityConditions(
                        promotion.promotionID ?: ""
                    )

                    if (!meetsQuantityConditions(details, conditions)) {
                        return PromotionValidationResult.ERROR_INVALID_APPLY_CONDITION
                    }
                }
                // Kiểm tra theo mức giá trị
                PromotionType2.BY_LEVEL -> {
                    val conditions = getValueConditions(
                        promotion.promotionID ?: ""
                    )

                    if (!matchesValueConditions(details, promotion, conditions)) {
                        return PromotionValidationResult.ERROR_INVALID_APPLY_CONDITION
                    }
                }
                // Các loại khác
                else -> {
                    return PromotionValidationResult.ERROR_INVALID_PROMOTION_TYPE
                }
            }

            // Kiểm tra đối tượng khách hàng
            if (!isCustomerEligible(promotion, invoice.customerInfo)) {
                return PromotionValidationResult.ERROR_INVALID_CUSTOMER_CONDITION
            }

            // Kiểm tra điều kiện áp dụng
            if (!isConditionSatisfied(details, promotion)) {
                return PromotionValidationResult.ERROR_INVALID_APPLY_CONDITION
            }

            return PromotionValidationResult.SUCCESS
        }
        catch (e: Exception)
        {
            ExceptionLogger.logException(e)
        }
        // Reached only when a check threw. The exception is logged and reported as the generic
        // ERROR.
        return PromotionValidationResult.ERROR
    }

    /**
     * Áp dụng chi tiết CTKM vào dòng hàng (bỏ qua hàng trả lại),
     * tiền giảm không vượt quá thành tiền của dòng hàng
     */
    fun applyPromotionToDetail(
        promotionDetail: PromotionDetail?,
        detail: SAInvoiceDetailWrapper
    ) {
        detail.invoiceDetail?.let { detailItem ->
            if (detailItem.refDetailType == ItemType.RETURN_ITEM.value)
                // This return leaves applyPromotionToDetail itself, because let is inline.
                // Returned items keep their existing promotion and discount untouched.
                return

            detail.promotionDetail = promotionDetail

            // Bỏ chi tiết CTKM nếu dòng hàng không cập nhật được khuyến mại
            if (!detailItem.updatePromotion(promotionDetail, detail.giftQuantity)) {
                detail.promotionDetail = null
            }

            // A non-zero rate overrides any stored amount. Example: price 200, qty 3, rate 10
            // gives 60.
            if (detailItem.discountRate != 0.0) {
                detailItem.discountAmount = (detailItem.unitPrice?.toDouble()
                    ?: 0.0) * (detailItem.quantity?.toDouble()
                    ?: 0.0) * detailItem.discountRate / 100
            }

            // Caps the discount at the line total, with a missing quantity counted as 1. Example:
            // 700 on a 600 line becomes 600. Only an upper bound is applied.
            detailItem.discountAmount = detailItem.discountAmount.coerceAtMost(
                NumberFormatter.firstNonNull(detailItem.unitPrice, 0.0) *
                        NumberFormatter.firstNonNull(detailItem.quantity, 1.0)
            )
        }
    }

    /**
     * Gán CTKM cho dữ liệu hóa đơn và cập nhật vào hóa đơn
     */
    fun setPromotionToInvoiceData(promotion: Promotion?, invoiceData: SAInvoiceData?) {
        invoiceData?.promotion = promotion
        invoiceData?.saInvoice?.updatePromotion(promotion)
    }

    /**
     * Lấy thông tin giới hạn của CTKM từ server
     */
    suspend fun fetchPromotionLimit(
        branchId: String,
        promotionId: String,
        invoiceId: String
    ): PromotionLimitInfo? {
        return try {
            val result = withContext(Dispatchers.IO) {
                WebServicePortal.instance.fetchPromotionActionConfig(
                    branchId, promotionId, invoiceId
                )
            }

            // An unsuccessful response and any thrown exception both give null, and exceptions are
            // logged.
            if (result.success) result.data else null
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            null
        }
    }

    /**
     * Kết quả kiểm tra giới hạn hoặc điều kiện CTKM trên hóa đơn và trên dòng hàng.
     */
    data class LimitOrConditionResult(
        val onSAInvoice: Boolean,
        val onSAInvoiceDetail: Boolean
    )

    /**
     * Kiểm tra CTKM đang áp dụng trên hóa đơn có giới hạn hay không.
     */
    fun hasLimitForInvoice(invoice: SAInvoice?): Boolean {
        /**
         * Looks the promotion up on every call. A missing ID or an unknown promotion gives false.
         */
        return invoice?.promotionID?.let { promoId ->
            getPromotionById(promoId)?.isHasLimit
        } ?: false
    }

    /**
     * Kiểm tra CTKM đang áp dụng trên dòng hàng có giới hạn hay không.
     */
    fun hasLimitForDetail(detail: SAInvoiceDetail?): Boolean {
        return detail?.promotionID?.let { promoId ->
            getPromotionById(promoId)?.isHasLimit
        } ?: false
    }

    /**
     * Đánh giá giới hạn / điều kiện CTKM trên hóa đơn và trên dòng hàng hiện tại.
     *
     * onSAInvoice: CTKM của hóa đơn có giới hạn, hoặc CTKM có điều kiện liên quan đến dòng hàng và đang thỏa mãn.
     * onSAInvoiceDetail: CTKM của dòng hàng có giới hạn, hoặc có điều kiện và đang thỏa mãn.
     */
    fun evaluatePromotion(
        invoice: SAInvoice,
        promotion: Promotion?,
        details: List<SAInvoiceDetailWrapper>,
        currentDetail: SAInvoiceDetailWrapper
    ): LimitOrConditionResult {
        val onInvoice = hasLimitOrCondition(invoice, promotion, details, currentDetail)
        val onDetail = isLimitOrConditionOnDetail(currentDetail, details)
        return LimitOrConditionResult(onInvoice, onDetail)
    }

    /**
     * Hóa đơn có CTKM giới hạn, hoặc CTKM có điều kiện mà dòng hàng hiện tại thuộc điều kiện
     * và điều kiện đang thỏa mãn.
     */
    private fun hasLimitOrCondition(
        invoice: SAInvoice,
        promotion: Promotion?,
        details: List<SAInvoiceDetailWrapper>,
        currentDetail: SAInvoiceDetailWrapper
    ): Boolean {
        val invoiceHasLimit = hasLimitForInvoice(invoice)
        // A condition affects the invoice only when it exists, the current line belongs to it, and
        // it is currently satisfied.
        val conditionAffectsInvoice =
            PromotionConditionChecker.differsFrom(promotion?.conditionType, PromotionConditionType2.NONE) &&
                    isItemInQuantityCondition(promotion, currentDetail) &&
                    isConditionSatisfied(details, promotion)

        return invoiceHasLimit || conditionAffectsInvoice
    }

    /**
     * CTKM của dòng hàng có giới hạn, hoặc có điều kiện và điều kiện đang thỏa mãn.
     */
    private fun isLimitOrConditionOnDetail(
        currentDetail: SAInvoiceDetailWrapper,
        details: List<SAInvoiceDetailWrapper>
    ): Boolean {
        val itemHasLimit = hasLimitForDetail(currentDetail.invoiceDetail)
        // The line's promotion is read through its promotionDetail. A line without one has no
        // condition effect, only a possible limit.
        val conditionAffectsItem = PromotionConditionChecker.differsFrom(
            currentDetail.promotionDetail?.promotion?.conditionType,
            PromotionConditionType2.NONE
        ) && isConditionSatisfied(details, currentDetail.promotionDetail?.promotion)

        return itemHasLimit || conditionAffectsItem
    }

    /**
     * Kiểm tra mặt hàng có thuộc điều kiện số lượng của CTKM hay không
     * (CTKM không có điều kiện theo số lượng thì luôn thỏa).
     */
    private fun isItemInQuantityCondition(
        promotion: Promotion?,
        currentDetail: SAInvoiceDetailWrapper
    ): Boolean {
        if (promotion == null) return false

        val isQuantityCond = promotion.conditionType == PromotionConditionType2.QUANTITY.value
        if (!isQuantityCond) return true

        val promotionID = promotion.promotionID ?: return false

        val quantityConditions = PromotionDL.instance
            .getPromotionQuantityConditions(promotionID)

        // IDs are compared case-sensitively here. A promotion whose condition is not QUANTITY
        // counts as matching any line.
        return quantityConditions.any {
            it.inventoryItemID == currentDetail.invoiceDetail?.inventoryItemID &&
                    it.unitID == currentDetail.invoiceDetail?.unitID
        }
    }

    /**
     * Kiểm tra xem bill có chứa đủ tất cả item cần cho điều kiện số lượng của CTKM hay không.
     */
    fun containsAllQuantityItems(
        details: List<SAInvoiceDetailWrapper>,
        conditions: List<PromotionQuantityCondition>
    ): Boolean {
        return conditions.all { condition ->
            details.any { detail ->
                condition.inventoryItemID == detail.invoiceDetail?.inventoryItemID &&
                        condition.unitID == detail.invoiceDetail?.unitID
            }
        }
    }

    /**
     * Xác định CTKM có khả dụng trong ngày hôm nay
     * (không chọn ngày nào trong tuần thì áp dụng mọi ngày).
     */
    fun isApplicableToday(promotion: Promotion): Boolean {
        // A promotion with no weekday selected applies on every day.
        if (!promotion.monday && !promotion.tuesday && !promotion.wednesday &&
            !promotion.thursday && !promotion.friday && !promotion.saturday &&
            !promotion.sunday
        ) return true

        // Uses today's day of week from DateFormatter.getCalendar(false), not the invoice date.
        return when (DateFormatter.getCalendar(false).get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> promotion.monday
            Calendar.TUESDAY -> promotion.tuesday
            Calendar.WEDNESDAY -> promotion.wednesday
            Calendar.THURSDAY -> promotion.thursday
            Calendar.FRIDAY -> promotion.friday
            Calendar.SATURDAY -> promotion.saturday
            Calendar.SUNDAY -> promotion.sunday
            else -> false
        }
    }

    /**
     * Thời điểm hiện tại nằm trong khoảng ngày hiệu lực của CTKM
     */
    fun isWithinValidDate(promotion: Promotion) : Boolean  {
        val now = Date()
        // Both bounds are inclusive: from the start of fromDate's day to the end of toDate's day,
        // measured against the device clock.
        val isFromValid = now >= DateFormatter.getStartOfDay(promotion.fromDate)
        val isToValid = now <= DateFormatter.getEndOfDay(promotion.toDate)
        return isFromValid && isToValid
    }

    /**
     * Điều kiện khách hàng.
     */
    fun isCustomerEligible(
        promotion: Promotion,
        customerInfo: CustomerInfo
    ): Boolean {
        // A missing target, or the ALL target, means every customer qualifies.
        if (promotion.promotionObject == null) return true

        when (promotion.promotionObject) {
            CustomerTarget.ALL.value -> return true

            CustomerTarget.CUSTOMER_CATEGORY.value -> {
                // Category and member level IDs are compared ignoring case.
                if (promotion.customerCategoryID?.toLowerCase() == customerInfo.customerCategoryID?.toLowerCase()
                    || promotion.customerCategoryID?.toLowerCase() == "00000000-0000-0000-0000-000000000000"
                ) return true
            }

            CustomerTarget.MEMBER_LEVEL.value -> {
                if (promotion.memberLevelID?.toLowerCase() == customerInfo.memberLevelID?.toLowerCase()
                    || promotion.memberLevelID?.toLowerCase() == "00000000-0000-0000-0000-000000000000"
                ) return true
            }

            CustomerTarget.BIRTHDAY.value -> {
                val birthday = customerInfo.birthday
                val reminderDefine = promotion.dateApplyType

                // A NONE reminder type accepts the customer even without a recorded birthday. Any
                // other type needs both birthday and type.
                if (reminderDefine != null && reminderDefine == ReminderType.NONE.value) return true
                if (birthday == null || reminderDefine == null) return false

                val calendar = DateFormatter.getCalendar(false)
                calendar.time = birthday
                // Chuẩn hóa ngày sinh về năm hiện tại
                calendar.add(
                    Calendar.YEAR,
                    (DateFormatter.getCalendar(false).get(Calendar.YEAR) - calendar.get(Calendar.YEAR))
                )

                when (reminderDefine) {
                    ReminderType.BIRTHDAY.value -> {
                        val range = DateFormatter.getDayRange(Date())
                        // A range without a start falls back to now, and both ends are inclusive.
                        if (NumberFormatter.firstNonNull(range.fromDate, Date()) <= calendar.time
                            && range.toDate?.let { calendar.time <= it } == true
                        ) return true
                    }

                    ReminderType.BIRDTH_OF_WEEK.value -> {
                        val range = DateFormatter.getWeekRange(Date())
                        if (NumberFormatter.firstNonNull(range.fromDate, Date()) <= calendar.time
                            && range.toDate?.let { calendar.time <= it } == true
                        ) return true
                    }

                    ReminderType.BIRDTH_OF_MONTH.value -> {
                        val range = DateFormatter.getMonthRange(Date())
                        if (NumberFormatter.firstNonNull(range.fromDate, Date()) <= calendar.time
                            && range.toDate?.let { calendar.time <= it } == true
                        ) return true
                    }

                    ReminderType.ABOUT.value -> {
                        // Khoảng từ số ngày trước đến số ngày sau ngày hiện tại
                        val fromCal = DateFormatter.getCalendar(false)
                        // The window runs from the start of the day dateApplyBefore days ago to
                        // the end of the day dateApplyAfter days ahead. Example: 3 before and 2
                        // after covers six calendar days including today. Missing values count as
                        // 0.
                        fromCal.add(Calendar.DAY_OF_MONTH, -(promotion.dateApplyBefore ?: 0))
                        val from = DateFormatter.getStartOfDay(fromCal.time)

                        val toCal = DateFormatter.getCalendar(false)
                        toCal.add(Calendar.DAY_OF_MONTH, promotion.dateApplyAfter ?: 0)
                        val to = DateFormatter.getEndOfDay(toCal.time)

                        if (from <= calendar.time && calendar.time <= to) return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Xem promotion có tự động áp dụng không.
     */
    fun isAutoApplied(promotion: Promotion, invoice: SAInvoice): Boolean {
        if (!isWithinValidDate(promotion)) return false
        // && binds tighter than ||, so a promotion with isAutoApplyPromotion is auto-applied
        // without any customer check. The customer check only gates promotions that rely on
        // isAutoApplyPromotionForCustomer.
        return promotion.isAutoApplyPromotion || promotion.isAutoApplyPromotionForCustomer
                && isCustomerEligible(promotion, invoice.customerInfo)
    }

    /**
     * Kiểm tra có chi tiết CTKM nào áp dụng được cho danh sách dòng hàng.
     */
    fun anyDetailApplies(
        details: List<SAInvoiceDetailWrapper>,
        promotionDetails: List<PromotionDetail>
    ): Boolean {
        return promotionDetails.any { pd ->
            details.any { pw -> pw.invoiceDetail?.let { isDetailApplicable(pd, it) } == true }
        }
    }

    /**
     * Kiểm tra quyền giảm giá; trong luồng trả hàng thì không áp dụng cho hàng trả lại
     */
    fun canApplyToFlow(saleFlow: ESaleFlow, itemType: ItemType): Boolean {
        // Without cashier discount permission nothing applies. Otherwise only returned items in
        // the return flow are refused.
        if (!RolePermissions.isCashierDiscountAllowed()) return false
        return saleFlow != ESaleFlow.RETURN
                || itemType != ItemType.RETURN_ITEM
    }

    /**
     * Tìm chi tiết CTKM đầu tiên áp dụng được cho 1 dòng hàng.
     */
    fun findMatchingPromotionDetail(
        promotionDetails: List<PromotionDetail>,
        detail: SAInvoiceDetail
    ): PromotionDetail? {
        return promotionDetails.find { promotionDetail ->
            isDetailApplicable(promotionDetail, detail)
        }
    }

    /**
     * Áp dụng CTKM cho các dòng hàng (trừ hàng trả lại và dòng dùng khuyến mại từ BE)
     */
    fun applyPromotionsToDetails(
        promotionDetails: List<PromotionDetail>,
        details: List<SAInvoiceDetailWrapper>,
    ) {
        details.forEach { d ->
            d.invoiceDetail?.let { invoiceDetail ->
                if (invoiceDetail.refDetailType != ItemType.RETURN_ITEM.value
                    && !invoiceDetail.isUsePromotionFromBE()) {
                    // No match passes null, so lines that no longer fit any detail are updated
                    // with no promotion. The first match wins, so detail order decides which
                    // promotion a line gets.
                    val matched = findMatchingPromotionDetail(promotionDetails, invoiceDetail)
                    applyPromotionToDetail(matched, d)
                }
            }
        }
    }

    /**
     * Lọc các dòng hàng (không phải hàng trả lại) khớp với chi tiết của CTKM
     */
    fun filterMatchingDetails(
        promotion: Promotion,
        allDetails: List<SAInvoiceDetailWrapper>
    ): List<SAInvoiceDetailWrapper> {
        return try {
            val promotionDetails = getPromotionDetails(listOf(promotion))
            allDetails.filter { detail ->
                detail.invoiceDetail?.refDetailType != ItemType.RETURN_ITEM.value &&
                        when (ProductScope.fromValue(promotion.buyItemCondition)) {
                            // All comparisons here ignore case, and a promotion detail with a null
                            // ID never matches.
                            ProductScope.CATEGORY -> promotionDetails.any { p ->
                                p.inventoryItemCategoryID?.equals(
                                    detail.invoiceDetail?.inventoryItemCategoryID,
                                    true
                                ) == true
                            }
                            ProductScope.ITEM -> promotionDetails.any { p ->
                                p.inventoryItemID?.equals(
                                    detail.invoiceDetail?.inventoryItemID,
                                    true
                                ) == true && p.unitID?.equals(detail.invoiceDetail?.unitID, true) == true
                            }
                            ProductScope.MODEL -> promotionDetails.any { p ->
                                p.inventoryItemID?.equals(
                                    detail.invoiceDetail?.modelID ?: detail.invoiceDetail?.inventoryItemID,
                                    true
                                ) == true && p.unitID?.equals(detail.invoiceDetail?.unitID, true) == true
                            }
                        }
            }
        } catch (e: Exception) {
            // Any failure is logged and yields no matching lines.
            ExceptionLogger.logException(e); emptyList()
        }
    }

    /**
     * Lấy chi tiết của các CTKM và gán CTKM tương ứng cho từng chi tiết.
     */
    fun getPromotionDetails(promotions: List<Promotion>) : List<PromotionDetail> {
        // The IDs are quoted and comma-joined into one string, e.g. 'A','B'.
        var promotionDetails = PromotionDL.instance.getPromotionDetails(
            promotions.joinToString(separator = ",") { "'${it.promotionID}'" })
        val result = arrayListOf<PromotionDetail>()

        // Output is grouped in the order of the given promotions, and each detail gets its owning
        // Promotion set. Details belonging to promotions not in the list are dropped.
        for (p in promotions) {
            val details = arrayListOf<PromotionDetail>()
            for (d in promotionDetails) {
                if (d.promotionID == p.promotionID) {
                    details.add(d)
                }
            }
            for (d in details) {
                d.promotion = p
            }
            result.addAll(details)
        }
        return result
    }


    /**
     * Lấy điều kiện số lượng của CTKM (đã sắp xếp)
     */
    fun getQuantityConditions(promotionId: String): List<PromotionQuantityCondition> =
        PromotionDL.instance.getPromotionQuantityConditions(promotionId)
            .sortedBy { it.quantity }

    /**
     * Lấy các mức giá trị của CTKM (đã sắp xếp)
     */
    fun getValueConditions(promotionId: String): List<PromotionValueCondition> =
        PromotionDL.instance.getPromotionValueConditions(promotionId)
            .sortedBy { it.fromValue }

    /**
     * Tổng số lượng của các dòng hàng (trừ hàng trả lại) khớp với điều kiện số lượng
     */
    fun sumMatchingQuantity(
        quantityCondition: PromotionQuantityCondition,
        details: List<SAInvoiceDetailWrapper>): Double {
        val matched = details.filter {
            // Returned items never count toward a quantity condition.
            if (it.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value) false
            else when (quantityCondition.conditionType) {
                // Nhóm hàng
                ProductKind.CATEGORY.value -> {
                    // TextUtils.equals treats two nulls as equal. A condition with no category
                    // therefore matches lines with no category.
                    TextUtils.equals(
                        quantityCondition.inventoryItemCategoryID,
                        it.invoiceDetail?.inventoryItemCategoryID
                    )
                }
                // Mat hang + donvitinh
                ProductKind.ITEM.value -> {
                    TextUtils.equals(
                        quantityCondition.inventoryItemID,
                        it.invoiceDetail?.inventoryItemID
                    ) && TextUtils.equals(
                        quantityCondition.unitID,
                        it.invoiceDetail?.unitID
                    )
                }
                // Mẫu mã (hoặc mặt hàng) + donvitinh
                ProductKind.MODEL.value -> {
                    (TextUtils.equals(
                        quantityCondition.inventoryItemID,
                        it.invoiceDetail?.inventoryItemID
                    ) || TextUtils.equals(
                        quantityCondition.inventoryItemID,
                        (it.invoiceDetail?.modelID ?: it.invoiceDetail?.inventoryItemID).orEmpty()
                    )) && TextUtils.equals(
                        quantityCondition.unitID,
                        it.invoiceDetail?.unitID
                    )
                }
                else -> false
            }
        }
        return matched.sumOf { NumberFormatter.firstNonNull(it.invoiceDetail?.quantity, 0.0) }
    }

    /**
     * Có ít nhất một điều kiện số lượng được thỏa mãn
     */
    private fun meetsQuantityConditions(
        details: List<SAInvoiceDetailWrapper>,
        conditions: List<PromotionQuantityCondition>
    ): Boolean {
        // One satisfied condition is enough. An empty list fails, and a condition without a
        // quantity needs at least 1.
        return conditions.any { c ->
            sumMatchingQuantity(c, details) >= NumberFormatter.firstNonNull(c.quantity, 1.0)
        }
    }

    /**
     * Kiểm tra tổng số lượng / giá trị của các dòng hàng có đạt một mức của CTKM
     */
    private fun matchesValueConditions(
        details: List<SAInvoiceDetailWrapper>,
        promotion: Promotion,
        conditions: List<PromotionValueCondition>,
    ): Boolean {
        return when (DiscountBasis.fromValue(promotion.discountType)) {
            // Theo số lượng của từng nhóm dòng hàng
            DiscountBasis.BY_ITEM_QUANTITY -> {
                // Each product group (item, category, or model falling back to item) is checked on
                // its own and totals are not pooled. Example: two different items with quantity 3
                // each fail a level of 5, even though together they hold 6.
                val map = filterMatchingDetails(promotion, details).asSequence().groupBy {
                    when (ProductScope.fromValue(promotion.buyItemCondition)) {
                        ProductScope.ITEM -> it.invoiceDetail?.inventoryItemID
                        ProductScope.CATEGORY -> it.invoiceDetail?.inventoryItemCategoryID
                        ProductScope.MODEL -> it.invoiceDetail?.modelID
                            ?: it.invoiceDetail?.inventoryItemID
                    }
                }
                // No matching lines means no level can be reached.
                if (map.isEmpty()) return false
                map.values.any { list ->
                    val totalQty =
                        list.sumOf { NumberFormatter.firstNonNull(it.invoiceDetail?.quantity, 0.0) }
                    conditions.any { cond -> totalQty >= NumberFormatter.firstNonNull(cond.fromValue, Double.MAX_VALUE) }
                }
            }
            // Theo doanh số của từng nhóm dòng hàng
            DiscountBasis.BY_ITEM_VALUE -> {
                val map = filterMatchingDetails(promotion, details).asSequence().groupBy {
                    when (ProductScope.fromValue(promotion.buyItemCondition)) {
                        ProductScope.ITEM -> it.invoiceDetail?.inventoryItemID
                        ProductScope.CATEGORY -> it.invoiceDetail?.inventoryItemCategoryID
                        ProductScope.MODEL -> it.invoiceDetail?.modelID
                            ?: it.invoiceDetail?.inventoryItemID
                    }
                }
                if (map.isEmpty()) return false
                map.values.any { list ->
                    val totalAmount = list.sumOf {
                        NumberFormatter.firstNonNull(it.invoiceDetail?.quantity, 0.0) *
                                NumberFormatter.firstNonNull(it.invoiceDetail?.unitPrice, 0.0)
                    }
                    conditions.any { cond -> totalAmount >= NumberFormatter.firstNonNull(cond.fromValue, Double.MAX_VALUE) }
                }
            }
            // Theo tổng tiền hóa đơn (trừ hàng trả lại)
            DiscountBasis.BY_INVOICE_VALUE -> {
                // Unlike the other two types, this uses every non-return line of the bill, not
                // only lines matching the promotion. Each line's discountAmount is subtracted from
                // its quantity × unitPrice.
                val validList =
                    details.filterNot { it.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value }
                val amount =
                    validList.sumOf { d ->
                        (NumberFormatter.firstNonNull(d.invoiceDetail?.quantity, 0.0) *
                                NumberFormatter.firstNonNull(d.invoiceDetail?.unitPrice, 0.0)) -
                                NumberFormatter.firstNonNull(d.invoiceDetail?.discountAmount, 0.0)
                    }
                conditions.any { cond -> amount >= NumberFormatter.firstNonNull(cond.fromValue, Double.MAX_VALUE) }
            }
        }
    }


    /**
     * Allows call sites to write PromotionManager() and still get the singleton object.
     */
    operator fun invoke(): PromotionManager = this

    /** The shared manager, for call sites written as `PromotionManager.getInstance()`. */
    @JvmStatic
    fun getInstance(): PromotionManager = this

    /** The shared manager, for call sites written as `PromotionManager.instance`. */
    @JvmStatic
    val instance: PromotionManager
        @JvmName("sharedInstance") get() = this

    /**
     * Called before a lookup. The manager keeps no state of its own (every lookup reads
     * [PromotionDL] afresh), so there is nothing to load and it returns the same object.
     */
    fun prepare(): PromotionManager = this

    fun getPromotionDescription(detail: SAInvoiceDetail, saleFlow: ESaleFlow? = null): String {
        // The absolute value is shown, so negative discounts on returns print as positive amounts.
        val absAmount = abs(detail.discountAmount)

        return if (detail.discountRate > 0) {
            // The named text is used when the promotion has a name and either this is not the
            // return flow or the line is an ordinary item. Otherwise the generic bill-return text
            // is used.
            if ((detail.promotionName?.isNotEmpty() == true) && (saleFlow != ESaleFlow.RETURN || (saleFlow == ESaleFlow.RETURN && detail.refDetailType == ItemType.ITEM.value))) {
                ResourceUtils.getFormattedString(
                    R.string.take_bill_payment_description_promotion_rate,
                    NumberFormatter.formatPrice(detail.discountRate),
                    NumberFormatter.formatAmount(absAmount),
                    detail.promotionName ?: "",
                )
            } else {
                ResourceUtils.getFormattedString(
                    R.string.take_bill_payment_description_promotion_for_bill_return,
                    NumberFormatter.formatAmount(absAmount),
                )
            }

        } else {
            if ((detail.promotionName?.isNotEmpty() == true) && (saleFlow != ESaleFlow.RETURN || (saleFlow == ESaleFlow.RETURN && detail.refDetailType == ItemType.ITEM.value))
            ) {
                ResourceUtils.getFormattedString(
                    R.string.take_bill_payment_description_promotion_amount,
                    NumberFormatter.formatAmount(absAmount),
                    detail.promotionName ?: "",
                )
            } else {
                ResourceUtils.getFormattedString(
                    R.string.take_bill_payment_description_promotion_for_bill_return,
                    NumberFormatter.formatAmount(absAmount)
                )
            }
        }
    }

    fun getOrderPromotionDescription(detail: SAOrderDetail): String {
        val absAmount = abs(detail.discountAmount ?: 0.0)
        // Missing rate or amount counts as 0. Unlike the invoice version there is no sale-flow
        // check. A rate without a name uses the rate-specific bill-return text.
        return if ((detail.discountRate ?: 0.0) > 0) {
            if (detail.promotionName?.isNotEmpty() == true) {
                ResourceUtils.getFormattedString(
                    R.string.take_bill_payment_description_promotion_rate,
                    NumberFormatter.formatPrice(detail.discountRate ?: 0.0),
                    NumberFormatter.formatAmount(absAmount),
                    detail.promotionName ?: "",
                )

            } else {
                ResourceUtils.getFormattedString(
                    R.string.take_bill_payment_description_promotion_rate_bill_return,
                    NumberFormatter.formatPrice(detail.discountRate ?: 0.0),
                    NumberFormatter.formatAmount(absAmount),
                )
            }
        } else {
            if (detail.promotionName?.isNotEmpty() == true) {
                ResourceUtils.getFormattedString(
                    R.string.take_bill_payment_description_promotion_amount,
                    NumberFormatter.formatAmount(absAmount),
                    detail.promotionName ?: "",
                )
            } else {
                ResourceUtils.getFormattedString(
                    R.string.take_bill_payment_description_promotion_for_bill_return,
                    NumberFormatter.formatAmount(absAmount),
                )
            }
        }
    }
}
