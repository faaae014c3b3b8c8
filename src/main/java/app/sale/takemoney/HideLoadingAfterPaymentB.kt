package app.sale.takemoney

/**
 * Hide the view's loading
 */
class HideLoadingAfterPaymentB(private val presenter: TakeMoneyPresenter) {
    /**
     * Returns null without hiding anything if the presenter has no view.
     */
    fun run(): Unit? {
        return presenter.view?.hideLoading()
    }
}
