/*
 * Decides whether an edit to a sale invoice (quantity, unit, price, promotion, serial or item
 * removal) breaks the line promotions, the invoice promotion or the coupon already applied, and
 * strips whatever no longer holds. checkChange runs the edit on a Gson JSON deep copy, so the
 * caller's data stays untouched. applyChange runs it on the live data. applyChangeWithConfirmation
 * chains the two. Both paths end in resolveConflicts, which checks line promotions, then the
 * invoice promotion, then the coupon, and reports each removal in a ConflictResult.
 * buildWarningMessage turns that result into a single user message.
 */
package vn.com.cyretro.mshopsalephone.business

import com.github.salomonbrys.kotson.fromJson
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.sameData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.DiscountTypeMatcher
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.PromotionValidationResult
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * Stateless singleton: every method works only on the SAInvoiceData and wrappers passed in.
 */
object InvoiceConflictHandler {

    /**
     * One promotion conflict. itemName may join several item names with ", ". listItemConflict is
     * filled only for group changes and failed re-validation. promotionID is null when several
     * promotions failed at once.
     */
    data class PromotionConflictResult(
        val isConflict: Boolean,
        val itemName: String?,
        val promotionID: String?,
        val promotionName: String?,
        val listItemConflict: List<SAInvoiceDetailWrapper>? = null
    )

    /**
     * Reports a coupon that was dropped because it no longer applies.
     */
    data class CouponConflictResult(
        val isConflict: Boolean,
        val couponCode: String?
    )

    /**
     * buildWarningMessage maps only unit, price, promotion and quantity to their own texts.
     * REMOVE_SERIAL, CHANGE_SERIAL and DELETE_ITEM fall through to the quantity wording.
     */
    enum class ChangeAction {
        CHANGE_QUANTITY,
        CHANGE_PROMOTION,
        CHANGE_UNIT,
        CHANGE_PRICE,
        REMOVE_SERIAL,
        CHANGE_SERIAL,
        DELETE_ITEM
    }

    /**
     * Hàm builder message để đồng bộ message khi thay đổi item/quantity/unit/price/promotion
     */
    fun buildWarningMessage(conflict: ConflictResult, action: ChangeAction = ChangeAction.CHANGE_QUANTITY): String {
        val itemPromo = conflict.onItem
        // The item conflict is tested first, so when several layers conflict only the item message
        // is shown. The invoice message comes next and the coupon message last.
        if (itemPromo?.isConflict == true) {
            val resId = when (action) {
                ChangeAction.CHANGE_UNIT -> R.string.take_bill_warning_message_when_change_unit
                ChangeAction.CHANGE_PRICE -> R.string.take_bill_warning_message_when_change_price
                ChangeAction.CHANGE_PROMOTION -> R.string.take_bill_change_promotion
                ChangeAction.CHANGE_QUANTITY -> R.string.take_bill_warning_message_when_change_quantity
                else -> R.string.take_bill_warning_message_when_change_quantity
            }
            // Null names are passed as empty strings, so the format call always gets both
            // arguments.
            return ResourceUtils.getFormattedString(resId, itemPromo.itemName ?: "", itemPromo.promotionName ?: "")
        }
        val invoicePromo = conflict.onInvoice
        if (invoicePromo?.isConflict == true) {
            return ResourceUtils.getFormattedString(R.string.sale_message_reselect_promotion_when_data_change, invoicePromo.promotionName ?: "")
        }
        val coupon = conflict.onCoupon
        if (coupon?.isConflict == true) {
            return ResourceUtils.getFormattedString(R.string.sale_message_reselect_coupon_when_data_change, coupon.couponCode ?: "")
        }
        // Reached when no layer is flagged, for example with the empty ConflictResult that
        // applyChangeWithConfirmation sends after applying.
        return ResourceUtils.getString2(R.string.common_msg_error)
    }

    // ----------------------------------------------------------------
    // public entry points
    // ----------------------------------------------------------------

    /**
     * checkChange: clone data → apply transform → detect conflict – KHÔNG commit vào data gốc.
     */
    fun checkChange(
        data: SAInvoiceData,
        invoiceDetailWrapper: SAInvoiceDetailWrapper?,
        transform: (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit
    ): ConflictResult {
        // A JSON round-trip makes an independent deep copy, so the transform and the clearing done
        // by resolveConflicts touch only the copy and never the caller's data.
        val targetCloneChangeData = GsonHelper.getInstance().fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(data))
        // A second copy is taken before the transform runs, so oldListDetailAll keeps the pre-edit
        // lines while targetCloneChangeData is mutated.
        val backupCloneData = GsonHelper.getInstance().fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(targetCloneChangeData))
        val oldListDetailAll = backupCloneData.listDetailAll

        val refDetailID = invoiceDetailWrapper?.invoiceDetail?.refDetailID
        // Finds the edited line inside the clone by refDetailID. A null refDetailID matches the
        // first line whose refDetailID is also null. If nothing matches, the caller's own wrapper
        // is used instead.
        val targetChange = targetCloneChangeData.listDetailAll.firstOrNull {
            it.invoiceDetail?.refDetailID == refDetailID
        } ?: invoiceDetailWrapper
        // Snapshot of the target line taken before the edit, used by the limit and item-N
        // comparisons.
        val oldTargetChangeItem = targetChange?.let {
            GsonHelper.getInstance().fromJson<SAInvoiceDetailWrapper>(GsonHelper.getInstance().toJson(it))
        }

        // The transform receives the clone and the clone's line, so its writes land on the copy.
        transform(targetCloneChangeData, targetChange)

        return resolveConflicts(targetCloneChangeData, oldTargetChangeItem, targetChange, oldListDetailAll)
    }

    /**
     * applyChange: apply transform trực tiếp lên data gốc.
     * - onlyDetect = true   → clone item cũ trước, sau transform thì resolve conflict và tự động xóa promotion/coupon conflict
     * - onlyDetect = false  → chỉ apply transform, không resolve conflict
     */
    fun applyChange(
        data: SAInvoiceData,
        invoiceDetailWrapper: SAInvoiceDetailWrapper?,
        onlyDetect: Boolean,
        transform: (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit
    ) {
        // Any exception is only logged, and the caller gets no failure signal. Steps that ran
        // before the exception stay applied to data.
        try {
            // Clone backup
            val backupCloneData = GsonHelper.getInstance().fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(data))
            // Pre-edit copy of all lines, needed by the group-level comparison in
            // checkPromotionConflict.
            val oldListDetailAll = backupCloneData.listDetailAll

            // Clone old target item
            val oldTargetChangeItem = if (onlyDetect) {
                val refDetailID = invoiceDetailWrapper?.invoiceDetail?.refDetailID
                val targetItem = data.listDetailAll.firstOrNull {
                    it.invoiceDetail?.refDetailID == refDetailID
                }
                targetItem?.let {
                    GsonHelper.getInstance().fromJson<SAInvoiceDetailWrapper>(GsonHelper.getInstance().toJson(it))
                }
            } else null

            // Apply transform
            transform(data, invoiceDetailWrapper)

            // The returned ConflictResult is discarded here, so conflicting promotions and coupons
            // are removed without any report.
            if (onlyDetect) {
                // ━━━ RUN LOGIC AND AUTO-CLEAR ━━━
                resolveConflicts(data, oldTargetChangeItem, invoiceDetailWrapper, oldListDetailAll)
            }

            // Runs on both branches, so extra weight is recalculated even when no resolving took
            // place.
            SAInvoiceBL.getInstance().recalculateExtraWeight(data)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * applyChangeWithConfirmation: one-stop flow cho fragment
     * - checkConflict=false → detect conflict trên bản clone trước, chỉ apply nếu không có conflict
     * - checkConflict=true  → apply + clear ngay
     *
     * Delegates to checkChange/applyChange.
     *
     * @param onResult  nhận ConflictResult khi có conflict, hoặc ConflictResult rỗng sau khi đã apply
     */
    fun applyChangeWithConfirmation(
        data: SAInvoiceData,
        invoiceDetailWrapper: SAInvoiceDetailWrapper?,
        checkConflict: Boolean,
        transform: (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit,
        onResult: (ConflictResult) -> Unit
    ) {
        // With checkConflict true, the dry run is skipped and the change is applied and resolved
        // at once.
        var shouldApplyChange = checkConflict
        try {
            if (!checkConflict) {
                // Dry run on a clone. With no conflict the change goes ahead. On a conflict,
                // onResult gets the details and data is left unchanged.
                shouldApplyChange = checkChange(data, invoiceDetailWrapper, transform).let {
                    if (!it.hasConflict()) return@let true
                    onResult(it)
                    false
                }
            }

            if (shouldApplyChange) {
                // checkConflict is passed as onlyDetect. On the false path the dry run already
                // found no conflict, so the change is applied without resolving.
                applyChange(data, invoiceDetailWrapper, checkConflict, transform)
                // An all-null result means the change was applied. It is sent even if applyChange
                // logged an exception.
                onResult(ConflictResult(onInvoice = null, onItem = null, onCoupon = null))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    // ----------------------------------------------------------------
    // conflict detectors — mỗi hàm chịu trách nhiệm 1 loại conflict
    // ----------------------------------------------------------------

    /**
     * Kiểm tra promotion conflict tại item/line level.
     * Gộp 3 sub-case + re-apply:
     *   A. item-level limit/N conflict
     *   B. group-level level conflict
     *   C. iterate toàn bộ cart - kiểm tra lại toàn bộ promotion + group-level level conflict
     */
    private fun checkPromotionConflict(
        invoice: SAInvoice,
        oldTargetChangeItem: SAInvoiceDetailWrapper?,
        targetChangeItem: SAInvoiceDetailWrapper?,
        oldListDetailAll: List<SAInvoiceDetailWrapper>,
        listDetailAll: List<SAInvoiceDetailWrapper>
    ): PromotionConflictResult? {
        // A: item-level limit/N conflict
        val hasMaxQuantityLevelChange = oldTargetChangeItem?.isChangedDataWhenHasLimit(targetChangeItem)
        // Both flags are null when there is no old snapshot. The != true tests below treat null as
        // no change.
        val hasMaxQuantityLevelNChange = oldTargetChangeItem?.isChangedDataWithItemN(targetChangeItem)

        // B: group conflict detection only (no side-effects yet)
        val targetGroupChangeItem = mutableListOf<SAInvoiceDetailWrapper>()
        // Compares each pre-edit line with the line carrying the same refDetailID after the edit.
        for (eachItem in oldListDetailAll) {
            val refID = eachItem.invoiceDetail?.refDetailID
            val newItem = listDetailAll.firstOrNull { it.invoiceDetail?.refDetailID == refID }
            val isGroupChange = eachItem.isChangedDataWithLevel(newItem)
            // Lines that were deleted are not counted as group changes, because the line must
            // still exist after the edit.
            if (isGroupChange && listDetailAll.any { it.invoiceDetail?.refDetailID == refID }) {
                targetGroupChangeItem.add(eachItem)
            }
        }

        // A+B: one combined result, the changed item loses its promotion
        var groupItemPromotionConflictResult: PromotionConflictResult? = null
        // Set only when case A or B fired. It drives the removal of the same promotion from
        // matching lines in the loop below.
        val deletePromotionID: String?
        if (hasMaxQuantityLevelChange != true && hasMaxQuantityLevelNChange != true && targetGroupChangeItem.isEmpty()) {
            deletePromotionID = null
        } else {
            // The ID is read from the old snapshot, because targetChangeItem loses its promotion
            // on the next line.
            deletePromotionID = oldTargetChangeItem?.invoiceDetail?.promotionID
            targetChangeItem?.removePromotion()
            SAInvoiceBL.getInstance().recalculateDetail(targetChangeItem)
            val groupItemNames = targetGroupChangeItem.map { it.invoiceDetail?.inventoryItemName }
            groupItemPromotionConflictResult = PromotionConflictResult(
                isConflict = true,
                itemName = (groupItemNames + oldTargetChangeItem?.invoiceDetail?.inventoryItemName).filterNotNull().distinct().joinToString(", "),
                promotionID = oldTargetChangeItem?.invoiceDetail?.promotionID,
                promotionName = oldTargetChangeItem?.invoiceDetail?.promotionName,
                listItemConflict = targetGroupChangeItem
            )
        }

        // C: re-apply + collect failed promotions (iterate ALL items)
        val targetChangeItemClone = listDetailAll.firstOrNull { item ->
            item.invoiceDetail?.let { detail ->
                val targetDetail = targetChangeItem?.invoiceDetail
                // Locates the target line in the list by comparing its detail data with sameData.
                targetDetail != null && detail.sameData(targetDetail)
            } ?: false
        }
        val promotionCheckA = targetChangeItemClone?.isChangedDataWhenHasLimit(targetChangeItem)
        val promotionCheckB = targetChangeItemClone?.isChangedDataWithItemN(targetChangeItem)
        if (promotionCheckA == true || promotionCheckB == true) {
            // Replaces any A+B result. The A+B removals made earlier stay in effect.
            groupItemPromotionConflictResult = PromotionConflictResult(
                isConflict = true,
                itemName = targetChangeItemClone?.invoiceDetail?.inventoryItemName,
                promotionID = targetChangeItemClone?.invoiceDetail?.promotionID,
                promotionName = targetChangeItemClone?.invoiceDetail?.promotionName
            )
            targetChangeItemClone?.removePromotion()
            SAInvoiceBL.getInstance().recalculateDetail(targetChangeItemClone)
        }

        val failedPromotions = mutableListOf<SAInvoiceDetailWrapper>()
        val failedPromotionNames = mutableListOf<String>()

        for (item in listDetailAll) {
            // Return lines are neither validated nor recalculated.
            if (DiscountTypeMatcher.matches(item.invoiceDetail?.refDetailType, ItemType.RETURN_ITEM)) continue

            // Removes the deleted promotion from other lines of the same inventory item, compared
            // case-insensitively. Two null item IDs also count as equal here.
            if (deletePromotionID != null &&
                item.invoiceDetail?.promotionID == deletePromotionID &&
                targetChangeItem?.invoiceDetail?.inventoryItemID.equals(item.invoiceDetail?.inventoryItemID, true)
            ) {
                item.removePromotion()
            }

            // Lines without a promotion skip validation but are still recalculated below.
            if (item.promotionDetail != null) {
                val promotion = item.promotionDetail?.promotion
                if (promotion != null) {
                    // Validation sees the whole list, including promotions already removed earlier
                    // in this loop, so the result can depend on line order.
                    val result = PromotionManager.instance.validatePromotion(
                        invoice,
                        listDetailAll,
                        promotion
                    )
                    when (result) {
                        // The promotion is still valid, so its detail is re-applied to refresh the
                        // line's discount.
                        PromotionValidationResult.SUCCESS ->
                            PromotionManager.applyPromotionToDetail(
                                item.promotionDetail,
                                item
                            )
                        else -> {
                            failedPromotions.add(item)
                            // The name is read before removePromotion is called on the line.
                            failedPromotionNames.add(item.invoiceDetail?.promotionName ?: "")
                            item.removePromotion()
                        }
                    }
                }
            }
            // Every non-return line is recalculated, whether or not its promotion changed.
            SAInvoiceBL.getInstance().recalculateDetail(item)
        }

        if (failedPromotions.isNotEmpty()) {
            // Validation failures replace any earlier result. promotionID is null because several
            // promotions may have failed.
            groupItemPromotionConflictResult = PromotionConflictResult(
                isConflict = true,
                itemName = failedPromotions.joinToString(", ") { wrapper -> wrapper.invoiceDetail?.inventoryItemName ?: "" },
                promotionID = null,
                promotionName = failedPromotionNames.distinct().joinToString(", "),
                listItemConflict = failedPromotions
            )
        }

        // The last assignment wins: C over A+B, and failed re-validation over both.
        return groupItemPromotionConflictResult
    }

    /**
     * Chỉ kiểm tra đủ điều kiện invoice-level promotion.
     * Clear invoice promo nếu không đủ — KHÔNG check cart-level (checkPromotionConflict lo vế đó).
     */
    private fun checkInvoicePromotion(data: SAInvoiceData): PromotionConflictResult? {
        // An invoice with no promotion has nothing to check.
        val promotion = data.promotion ?: return null
        val invoice = data.saInvoice
        val listDetailAll = data.listDetailAll

        // ── Customer type gate ──
        if (!PromotionManager.isCustomerEligible(promotion, invoice.customerInfo)) {
            // The ID and name are captured before removePromotion, so they can still be reported.
            val promotionID = invoice.promotionID
            val promotionName = invoice.promotionName
            invoice.removePromotion()
            data.promotion = null
            return PromotionConflictResult(
                isConflict = true,
                itemName = null,
                promotionName = promotionName,
                promotionID = promotionID
            )
        }

        // ── HasLimit gate ──
        if (promotion.isHasLimit) {
            val promotionID = invoice.promotionID
            val promotionName = invoice.promotionName
            invoice.removePromotion()
            data.promotion = null
            return PromotionConflictResult(
                isConflict = true,
                itemName = null,
                promotionName = promotionName,
                promotionID = promotionID
            )
        }

        // ── Full validation ──
        val result = PromotionManager.validatePromotion(invoice, listDetailAll, promotion)
        when (result) {
            PromotionValidationResult.SUCCESS -> {
                // Still valid -> full re-apply onto the invoice data
                PromotionManager.instance.setPromotionToInvoiceData(promotion, data)
            }
            else -> {
                val promotionID = invoice.promotionID
                val promotionName = invoice.promotionName
                invoice.removePromotion()
                data.promotion = null
                return PromotionConflictResult(
                    isConflict = true,
                    itemName = null,
                    promotionName = promotionName,
                    promotionID = promotionID
                )
            }
        }

        // Null means the promotion is either absent or still valid and re-applied.
        return null
    }

    /**
     * Kiểm tra coupon conflict ở coupon-level.
     * Gom canEditAndDelete + không đủ điều kiện → clear → return co conflict.
     */
    private fun checkCouponConflict(data: SAInvoiceData): CouponConflictResult? {
        var result: CouponConflictResult? = null

        // ── Coupon-level ──
        val coupon = data.coupon
        // Only coupons with canEditAndDelete are checked. Any other coupon is kept without
        // checking.
        if (coupon != null && coupon.canEditAndDelete) {
            // Runs after both promotion checks, so applicability is judged on the final discounts.
            if (!CouponProcessor.isCouponApplicable(data, coupon)) {
                result = CouponConflictResult(
                    isConflict = true,
                    couponCode = coupon.couponCode
                )
                // The coupon is cleared after its code has been copied into the result.
                data.coupon = null
            }
        }

        return result
    }

    // ----------------------------------------------------------------
    // all-in-one resolver
    // ----------------------------------------------------------------

    /**
     * Resolve toàn bộ conflict theo thứ tự 3 tầng.
     *
     * Re-apply invoice promotion nếu vẫn hợp lệ,
     * nếu không hợp lệ → clear + trả conflict info.
     */
    fun resolveConflicts(
        data: SAInvoiceData,
        oldTargetChangeItem: SAInvoiceDetailWrapper?,
        targetChangeItem: SAInvoiceDetailWrapper?,
        oldListDetailAll: List<SAInvoiceDetailWrapper>
    ): ConflictResult {
        // Declared outside the try, so results computed before an exception are still returned.
        var invoiceResult: PromotionConflictResult? = null
        var itemResult: PromotionConflictResult? = null
        var couponResult: CouponConflictResult? = null
        try {
            // 1. Kiểm tra promotion conflict tại item/line level
            itemResult = checkPromotionConflict(
                invoice = data.saInvoice,
                oldTargetChangeItem = oldTargetChangeItem,
                targetChangeItem = targetChangeItem,
                oldListDetailAll = oldListDetailAll,
                listDetailAll = data.listDetailAll
            )

            // 2. Kiểm tra promotion conflict tại invoice level
            invoiceResult = checkInvoicePromotion(data)

            // 3. Check Coupon
            couponResult = checkCouponConflict(data)

            // Recalculated after all removals, because each layer can change the totals.
            SAInvoiceBL.getInstance().recalculateExtraWeight(data)

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        // An all-null ConflictResult means nothing was removed.
        return ConflictResult(onInvoice = invoiceResult, onItem = itemResult, onCoupon = couponResult)
    }

}
