package app.invoice.cancel

/**
 * TOP-LEVEL FUNCTION: Gọi onLoadComplete() trên view của InvoiceDetailPresenter nếu có.
 */
suspend fun viewDismissAction(presenter: InvoiceDetailPresenter) {
    // No-op when getView() is null; otherwise calls onLoadComplete.
    presenter.getView()?.onLoadComplete()
}
