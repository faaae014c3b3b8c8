package app.invoice.cancel

/**
 * TOP-LEVEL FUNCTION: Gọi onLoadStart() trên view của InvoiceDetailPresenter nếu có.
 */
suspend fun viewOpenAction(presenter: InvoiceDetailPresenter) {
    // Skipped when getView() returns null; otherwise marks loading as started.
    presenter.getView()?.onLoadStart()
}
