package app.invoice.cancel

/**
 * TOP-LEVEL FUNCTION: Gọi onLoadComplete() trên view của InvoiceDetailPresenter nếu có.
 */
suspend fun viewHideAction(presenter: InvoiceDetailPresenter) {
    // Does nothing without a view; otherwise ends the loading state.
    presenter.getView()?.onLoadComplete()
}
