package app.invoice.cancel

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

/**
 * TOP-LEVEL FUNCTION: Gọi saveInvoice của interactor và trả về kết quả.
 */
suspend fun invoiceSaveAction(
    presenter: InvoiceDetailPresenter,
    data: SAInvoiceData
): Any? {
    // Passes data straight to the interactor; exceptions propagate to the caller.
    return presenter.interactor.saveInvoice(data)
}
