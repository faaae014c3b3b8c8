/*
 * Predicate that checks whether a sub invoice line and the main invoice line both match one
 * promotion detail. The promotion's buyItemCondition picks the identifier to compare. For category
 * scope it is the category ID, and for item scope it is the item ID. For model scope it is the
 * model ID, or the item ID when the model ID is null. For item and model scope, only the main
 * line's unitID must also equal the detail's.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.enums.ProductScope

/**
 * Lọc ra các mặt hàng subSAInvoiceDetail[] có danh mục | model |  mặt hàng giống với chương trình khuyến mãi
 */
internal class PromotionDetailMatcher(promotion: Promotion?, invoiceDetail: SAInvoiceDetail?, promotionDetail: PromotionDetail?) :
    Function1<SAInvoiceDetail?, Boolean> {
    private val promotion: Promotion? = promotion
    private val invoiceDetail: SAInvoiceDetail? = invoiceDetail
    private val promotionDetail: PromotionDetail? = promotionDetail

    override fun invoke(subSaInvoiceDetail: SAInvoiceDetail?): Boolean {
        // The promotion and its parsed scope must be non-null, or the assertions throw. In item
        // scope with detail item "ab", IDs "AB" and "ab" both match. A null ID matches only when
        // the detail ID is also null.
        return when (ProductScope.Companion.fromValue(promotion!!.buyItemCondition)!!) {
            ProductScope.CATEGORY -> listOf(
                subSaInvoiceDetail?.inventoryItemCategoryID,
                invoiceDetail!!.inventoryItemCategoryID
            ).all { it.equals(promotionDetail!!.inventoryItemCategoryID, ignoreCase = true) }
            ProductScope.ITEM -> listOf(
                subSaInvoiceDetail?.inventoryItemID,
                invoiceDetail!!.inventoryItemID
            ).all { it.equals(promotionDetail!!.inventoryItemID, ignoreCase = true) }
                    && promotionDetail!!.unitID == invoiceDetail.unitID
            // Ưu tiên mã model, không có thì dùng mã mặt hàng
            ProductScope.MODEL -> listOf(
                subSaInvoiceDetail?.modelID ?: subSaInvoiceDetail?.inventoryItemID,
                invoiceDetail!!.modelID ?: invoiceDetail.inventoryItemID
            ).all { it.equals(promotionDetail!!.inventoryItemID, ignoreCase = true) }
                    && promotionDetail!!.unitID == invoiceDetail.unitID
        }
    }
}
