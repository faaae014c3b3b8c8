package app.sales.inventory

class FindItemPricingCoroutine(
    private val presenter: SaleHomePresenter,
    private val detail: ItemDetail
) {
    /**
     * Keyed by the invoice's own pricePolicyID, not by presenter.pricePolicy.
     */
    suspend operator fun invoke() =
        presenter.repository.getUnitConverts(
            detail.item,
            presenter.invoiceData.saInvoice.pricePolicyID
        )
}
