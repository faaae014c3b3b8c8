/*
 * Fetches unit conversions for detail's item under the price policy ID currently set on the
 * presenter's invoice, using the presenter's repository.
 */
package app.sales.inventory

import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper

class FindItemPricingCoroutine(
    private val presenter: SaleHomePresenter,
    private val detail: InventoryItemWrapper
) {
    suspend operator fun invoke() =
        presenter.repository.getUnitConverts(
            detail.item,
            presenter.invoiceData.saInvoice.pricePolicyID
        )
}
