package app.invoice.cancel

/**
 * TOP-LEVEL FUNCTION: Gọi onLoadStart() trên view của InvoiceDetailPresenter nếu có.
 */
suspend fun viewShowAction(presenter: InvoiceDetailPresenter) {
    // Does nothing without a view; otherwise begins the loading state.
    presenter.getView()?.onLoadStart()
}
