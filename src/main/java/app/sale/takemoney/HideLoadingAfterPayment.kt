package app.sale.takemoney

/**
 * Hide the view's loading
 */
class HideLoadingAfterPayment(private val presenter: TakeMoneyPresenter) {
    /**
     * Does nothing and returns null when the presenter's view is null.
     */
    fun run(): Unit? {
        return presenter.view?.hideLoading()
    }
}
