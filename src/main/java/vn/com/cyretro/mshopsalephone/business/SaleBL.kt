/*
 * Adds items to an open sale invoice and keeps its promotions in step. mergeOrAddDetail and
 * addInventoryItem first try to fold the new line into an existing line of the same item, line
 * type and unit in invoiceData.listDetailAll. They append a new line only when no line fits or the
 * split-item logout key is set. Merged lines are recalculated in place. Appended lines go through
 * autoPromote, which reapplies line promotions and then the invoice promotion held by
 * AutoPromotionBL. Callers share one lazily created instance obtained from getInstance.
 */
package vn.com.cyretro.mshopsalephone.business

import app.util.ExceptionLogger
import kotlin.math.abs
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.sameData
import vn.com.cyretro.mshopsalephone.entities.other.ItemMap
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

class SaleBL {
    companion object {
        /**
         * The shared instance; it is created on the first getInstance call and the same object is
         * returned afterwards.
         */
        private var instance: SaleBL? = null

        fun getInstance(): SaleBL {
            if (instance == null) {
                instance = SaleBL()
            }

            return instance as SaleBL
        }
    }

    /**
     * Gives each new line a promotion in one of three ways: it copies the promotion from a
     * matching line that AutoPromotionBL already promoted, it reapplies the promotion the line
     * already carries, or it puts the line into a batch that is auto-promoted at the end.
     */
    private fun applyPromotionsToDetails(
        detailsToAddPromotion: List<SAInvoiceDetailWrapper>,
        autoPromotionBL: AutoPromotionBL
    ) {
        // Holds the lines that have no promotion from any source; PromotionManager promotes them
        // together once the loop ends.
        val detailsToAutoPromote = mutableListOf<SAInvoiceDetailWrapper>()

        detailsToAddPromotion.forEach { invoiceDetailWrapper ->
            val matchDetailWrapper = autoPromotionBL.invoiceDetailWrappers?.firstOrNull {
                it.invoiceDetail?.sameData(invoiceDetailWrapper.invoiceDetail) == true
            }

            if (matchDetailWrapper != null && matchDetailWrapper.hasApplyPromotion()) {
                val promotionDetail = matchDetailWrapper.promotionDetail
                if (promotionDetail != null) {
                    PromotionManager.instance
                        .applyPromotionToDetail(promotionDetail, invoiceDetailWrapper)
                } else {
                    // The match has promotion data but no promotionDetail, so the data is copied
                    // field-wise and the line must be recalculated for its amounts to reflect it.
                    invoiceDetailWrapper.invoiceDetail?.updatePromotionData(
                        matchDetailWrapper.invoiceDetail
                    )

                    SAInvoiceBL.getInstance().recalculateDetail(invoiceDetailWrapper)
                }
            } else if (!invoiceDetailWrapper.hasApplyPromotion()) {
                // Reached only when there is no promoted match and the line has no promotion of
                // its own.
                detailsToAutoPromote.add(invoiceDetailWrapper)
            } else {
                // The line already carries a promotion, so it is reapplied from its own
                // promotionDetail.
                val promotionDetail = invoiceDetailWrapper.promotionDetail
                PromotionManager.instance
                    .applyPromotionToDetail(promotionDetail, invoiceDetailWrapper)
            }
        }

        // Runs even when the batch is empty, and offers the batch every promotion detail known to
        // AutoPromotionBL.
        PromotionManager.instance.applyPromotionsToDetails(
            autoPromotionBL.promotionDetails, detailsToAutoPromote
        )
    }

    /**
     * Sets the invoice-level promotion: it copies the one AutoPromotionBL already holds, or, when
     * neither side has one, looks up the best applicable promotion for the current lines.
     */
    private fun applyInvoicePromotion(invoiceData: SAInvoiceData, autoPromotionBL: AutoPromotionBL) {
        val invoicePromotion = autoPromotionBL.invoice
        val invoice = invoiceData.saInvoice

        if (invoicePromotion != null && invoicePromotion.hasApplyPromotion()) {
            invoice.updatePromotionData(invoicePromotion)
        } else {
            if (!invoice.hasApplyPromotion()) {
                // Mặt hàng sau khi gộp thì vẫn phải check lại KM đơn hàng
                val bestPromotion = autoPromotionBL.findApplicablePromotion(invoiceData)

                // This early return also skips recalculateExtraWeight below.
                if (autoPromotionBL.isPromotionApplied(bestPromotion)) return

                PromotionManager.instance
                    .setPromotionToInvoiceData(bestPromotion, invoiceData)
            }
        }

        SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)
    }

    /**
     * Adds a scanned or chosen detail to the invoice. It merges into the first compatible existing
     * line, or appends the detail and auto-promotes it. Only one existing line is ever changed per
     * call.
     */
    fun mergeOrAddDetail(
        invoiceData: SAInvoiceData,
        invoiceDetailWrapper: SAInvoiceDetailWrapper,
        refDetailType: Int,
        autoPromotionBL: AutoPromotionBL
    ) {
        val detailWrapperList = invoiceData.listDetailAll
        invoiceDetailWrapper.invoiceDetail?.refDetailType = refDetailType
        // Return lines carry negative quantities. For example, a return detail with quantity 3 (or
        // −3) gets wrapper quantity −3.
        val multiplier = if (refDetailType == ItemType.RETURN_ITEM.value) -1.0 else 1.0
        invoiceDetailWrapper.quantity = abs(invoiceDetailWrapper.invoiceDetail?.quantity ?: 0.0) * multiplier
        // New lines are ordered after every line already present, including lines that might later
        // be merged into.
        invoiceDetailWrapper.invoiceDetail?.sortOrder = detailWrapperList.size + 1

        var wasMergedOrApplied = false
        // With no lines, or with the split-item logout key set, every detail becomes its own line.
        if (detailWrapperList.isNotEmpty() && !MISACache.getInstance().isLogoutKeySplitItem()) {
            outer@ for (detailWrapper in detailWrapperList) {
                // A candidate must share item ID, unit and line type. Two null IDs also compare
                // equal under Kotlin ==.
                if (!isMatchingDetail(detailWrapper, invoiceDetailWrapper, refDetailType)) continue

                when {
                    invoiceDetailWrapper.canSelectLot -> {
                        // Lot lines merge only when lot, lot detail and expiry date all agree;
                        // otherwise the search continues with the next candidate.
                        if (!detailWrapper.canSelectLot) continue@outer
                        if (detailWrapper.invoiceDetail?.lotID != invoiceDetailWrapper.invoiceDetail?.lotID) continue@outer
                        if (detailWrapper.invoiceDetail?.lotDetailID != invoiceDetailWrapper.invoiceDetail?.lotDetailID) continue@outer
                        if (invoiceDetailWrapper.invoiceDetail?.expiryDate != detailWrapper.invoiceDetail?.expiryDate) continue@outer

                        // Sums the raw detail quantities, with a missing incoming quantity counted
                        // as 1.0. For example, an existing 2.0 plus an incoming 3.0 gives 5.0.
                        detailWrapper.quantity = (detailWrapper.invoiceDetail?.quantity ?: 0.0) + (invoiceDetailWrapper.invoiceDetail?.quantity ?: 1.0)
                        SAInvoiceBL.getInstance().applyMatchedPromotion(invoiceData, detailWrapper)
                        SAInvoiceBL.getInstance().recalculateDetail(detailWrapper)
                        wasMergedOrApplied = true
                        break@outer
                    }
                    invoiceDetailWrapper.canSelectSerial -> {
                        if (!detailWrapper.canSelectSerial) continue@outer

                        // An incoming serial line without serials cannot be merged into this
                        // candidate.
                        val selectedSerial = invoiceDetailWrapper.invoiceDetail?.serials
                            ?: continue@outer

                        // Replacing an empty list instead of appending to it keeps a leading comma
                        // out of the joined serials.
                        if (detailWrapper.invoiceDetail?.serials.isNullOrEmpty()) {
                            detailWrapper.invoiceDetail?.serials = selectedSerial
                        } else {
                            detailWrapper.invoiceDetail?.serials =
                                detailWrapper.invoiceDetail?.serials + "," + selectedSerial
                        }
                        // quantity dùng để cộng số serial đang được merge
                        if (detailWrapper.invoiceDetail?.convertRate != 1.0) {
                            // The quantity is recomputed from the serial count. For example, "A,B"
                            // merged with "C" gives 3 serials; at convertRate 2 this is 1.5, or
                            // −1.5 on a return.
                            detailWrapper.quantity =
                                (detailWrapper.invoiceDetail?.serials?.split(",")
                                    ?.size?.toDouble() ?: 0.0) / (detailWrapper.invoiceDetail?.convertRate
                                    ?: 1.0) * multiplier

                        } else {
                            detailWrapper.quantity =
                                (detailWrapper.invoiceDetail?.serials?.split(",")
                                    ?.size?.toDouble() ?: 0.0) * multiplier

                        }
                        SAInvoiceBL.getInstance().applyMatchedPromotion(invoiceData, detailWrapper)
                        SAInvoiceBL.getInstance().recalculateDetail(detailWrapper)
                        wasMergedOrApplied = true
                        break@outer
                    }
                    else -> {
                        // Plain items just add quantities the same way as lot lines.
                        detailWrapper.quantity = (detailWrapper.invoiceDetail?.quantity ?: 0.0) +
                                (invoiceDetailWrapper.invoiceDetail?.quantity ?: 1.0)
                        SAInvoiceBL.getInstance().applyMatchedPromotion(invoiceData, detailWrapper)
                        SAInvoiceBL.getInstance().recalculateDetail(detailWrapper)
                        wasMergedOrApplied = true
                        break@outer
                    }
                }
            }
        }

        if (!wasMergedOrApplied) {
            // reset lại quantity
            // quantity dùng để cộng số serial đang được merge
            if (invoiceDetailWrapper.canSelectSerial) {
                // A serial line's quantity is raised to cover its serials but is never lowered.
                // For example, quantity 1 with "S1,S2" at rate 1 becomes 2, and quantity 5 with
                // those serials stays 5.
                val serialCount =
                    invoiceDetailWrapper.invoiceDetail?.serials?.split(",")?.size?.toDouble() ?: 0.0
                val intendedQuantity = invoiceDetailWrapper.invoiceDetail?.quantity ?: 1.0
                if (abs(intendedQuantity) < abs(serialCount/ (invoiceDetailWrapper.invoiceDetail?.convertRate ?: 1.0))) {
                    invoiceDetailWrapper.quantity = abs(serialCount/ (invoiceDetailWrapper.invoiceDetail?.convertRate ?: 1.0)) * multiplier
                } //else giữ nguyên quantity
            }
            // The line is appended before recalculation and promotion, so both of those see it in
            // listDetailAll.
            detailWrapperList.add(invoiceDetailWrapper)
            SAInvoiceBL.getInstance().recalculateDetail(invoiceDetailWrapper)
            // Only the new line is offered for promotion; existing lines are not re-promoted here.
            autoPromote(invoiceData, listOf(invoiceDetailWrapper), autoPromotionBL)
        }
    }

    /**
     * Compares the existing line's type with refDetailType directly, so the incoming detail's own
     * type field is not consulted.
     */
    private fun isMatchingDetail(
        detail: SAInvoiceDetailWrapper,
        newDetail: SAInvoiceDetailWrapper,
        refDetailType: Int
    ): Boolean {
        return detail.invoiceDetail?.inventoryItemID == newDetail.invoiceDetail?.inventoryItemID
                && detail.invoiceDetail?.refDetailType == refDetailType
                && detail.invoiceDetail?.unitID == newDetail.invoiceDetail?.unitID
    }

    /**
     * Promotes the given lines and then the invoice. Nothing is promoted in edit or order flows,
     * or in return flows unless the role permission allows it.
     */
    fun autoPromote(
        invoiceData: SAInvoiceData,
        detailsToAddPromotion: List<SAInvoiceDetailWrapper>,
        autoPromotionBL: AutoPromotionBL
    ) {
        try {
            /*Nếu loại bán hàng là Trả lại hàng*/
            if (autoPromotionBL.saleFlow.isReturnFlow() && !RolePermissions.isPromotionOnReturnAllowed()) return

            /*Nếu đang ở màn sửa hóa đơn*/
            if (autoPromotionBL.saleFlow.isEditFlow()) return

            if (autoPromotionBL.saleFlow.isOrderFlow()) return

            // Line promotions go first, so findApplicablePromotion sees the lines as already
            // promoted.
            applyPromotionsToDetails(detailsToAddPromotion, autoPromotionBL)

            applyInvoicePromotion(invoiceData, autoPromotionBL)
        } catch (ex: Exception) {
            // Any exception is logged rather than rethrown; promotions applied before the failure
            // stay in place.
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Returns a new list on every call, so callers may modify it. A null group ID gives an empty
     * list.
     */
    fun getInventoryItems(goodsServiceGroupID: String?): ArrayList<InventoryItem> {
        val itemList = ArrayList<InventoryItem>()
        if (goodsServiceGroupID != null) {
            itemList.addAll(InventoryItemBL.getInstance().getChildItems(goodsServiceGroupID))
        }
        return itemList
    }

    /**
     * Adds an inventory item, which may be a combo with child items in listComboChang. It merges
     * into an existing line only when the unit and every combo child match, and otherwise creates
     * a parent detail plus child details.
     */
    fun addInventoryItem(
        inventoryItem: InventoryItem,
        listComboChang: List<InventoryItem>,
        refDetailType: Int,
        invoiceData: SAInvoiceData,
        autoPromotionBL: AutoPromotionBL
    ) {
        val detailWrapperList = invoiceData.listDetailAll
        val invoice = invoiceData.saInvoice

        var isMatched = false

        // Không gộp khi logout đơn kem tính năng tách (item và nhóm có ngày hết hạn)
        if (!MISACache.getInstance().isLogoutKeySplitItem()) {
            for (detailWrapper in detailWrapperList) {
                if (inventoryItem.inventoryItemID == detailWrapper.invoiceDetail?.inventoryItemID
                    && detailWrapper.invoiceDetail?.refDetailType == refDetailType
                ) {
                    // A line whose listChildInCombo is null never matches, even for an item
                    // without combo children.
                    if (InventoryItemBL.getInstance().isUnitMatched(
                            detailWrapper,
                            inventoryItem
                        ) // --> tồn tại item, cùng ĐVT
                        && (detailWrapper.listChildInCombo?.let {
                            InventoryItemBL.getInstance().isAllDetailsMatched(
                                it,
                                listComboChang
                            )
                        } ?: false) // tồn tại các item trong nhóm và cùng ít dối số lượng, dvt
                    ) {
                        // Adds absolute values, so the merged quantity is never negative. For
                        // example, −2 and 3 give 5.
                        detailWrapper.quantity =
                            abs(detailWrapper.invoiceDetail?.quantity ?: 0.0) + abs(inventoryItem.quantity ?: 0.0)
                        // The merged path recalculates the line but does not run promotions.
                        SAInvoiceBL.getInstance().recalculateDetail(detailWrapper)
                        isMatched = true
                        break
                    }
                }
            }
        }

        if (!isMatched) {
            // A missing invoice refID is passed as an empty string.
            val invoiceDetail = InvoiceDetailUtils.createInvoiceDetail(
                inventoryItem,
                invoice.refID ?: "",
                refDetailType
            )
            // Takes the line count before the append, so the new line gets the next position.
            invoiceDetail.sortOrder = detailWrapperList.size + 1

            // The children are tied to the parent through its refDetailID and take its line type,
            // which falls back to ITEM.
            val children = InvoiceDetailUtils.createComboChildDetails(
                listComboChang,
                invoice.refID ?: "",
                invoiceDetail.refDetailType ?: ItemType.ITEM.value,
                invoiceDetail.refDetailID ?: ""
            )

            val newDetailWrapper = SAInvoiceDetailWrapper().apply {
                this.invoiceDetail = invoiceDetail
                this.listChildInCombo = children
                // A missing item quantity starts the line at 0.0, unlike mergeOrAddDetail, which
                // counts a missing incoming quantity as 1.0.
                this.quantity = inventoryItem.quantity ?: 0.0
            }

            detailWrapperList.add(newDetailWrapper)
            SAInvoiceBL.getInstance().recalculateDetail(newDetailWrapper)
            autoPromote(invoiceData, arrayListOf(newDetailWrapper), autoPromotionBL)
        }
    }

    /**
     * Counts the maps that resolve to several items and collects the sole item of each single-item
     * map; empty maps are ignored. For example, map sizes 2, 1, 0, 1 give (1, two items).
     */
    fun splitItemMaps(itemMaps: List<ItemMap>): Pair<Int, ArrayList<InventoryItem>> {
        val inventoryItems = arrayListOf<InventoryItem>()
        var count = 0
        itemMaps.forEach {
            if (it.listInventoryItems.size > 1) count++
            else if (it.listInventoryItems.size == 1) {
                inventoryItems.add(it.listInventoryItems.first())
            }
        }

        //mapped count, item

        return Pair(count, inventoryItems)
    }
}
