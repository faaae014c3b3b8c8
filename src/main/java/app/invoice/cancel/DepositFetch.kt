package app.invoice.cancel

/**
 * TOP-LEVEL FUNCTION: Gọi deleteInvoice của interactor và trả về kết quả
 */
suspend fun depositFetch(presenter: InvoiceDetailPresenter, sAInvoiceId: String): Any? {
    // Returns the interactor's result unchanged, and catches no exceptions here.
    return presenter.interactor.deleteInvoice(sAInvoiceId)
}
