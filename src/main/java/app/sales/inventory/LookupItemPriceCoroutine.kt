/*
 * Asks the presenter's repository for inventory items that match detail's item, the presenter's
 * current price policy and the given coupon scope.
 */
package app.sales.inventory

import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.enums.CouponScope

class LookupItemPriceCoroutine(
    private val couponScope: CouponScope,
    private val presenter: SaleHomePresenter,
    private val detail: InventoryItemWrapper
) {
    suspend operator fun invoke(): List<InventoryItem> {
        // A null item or policy ID is sent as an empty string instead of skipping the query.
        return presenter.repository.getInventoryItems(
            detail.item?.inventoryItemID ?: "",
            presenter.pricePolicy.pricePolicyID ?: "",
            couponScope
        )
    }
}
