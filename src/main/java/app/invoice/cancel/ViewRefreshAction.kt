package app.invoice.cancel

/**
 * TOP-LEVEL FUNCTION: Gọi onLoadComplete() trên view của InvoiceDetailPresenter nếu có.
 */
suspend fun viewRefreshAction(presenter: InvoiceDetailPresenter) {
    // Skipped when getView() returns null; otherwise marks loading as complete.
    presenter.getView()?.onLoadComplete()
}
