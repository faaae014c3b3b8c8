package app.enummap.saleflowpromo

import h.a.a.a.invoice.SaleInvoiceDialogView
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

interface InvoiceActionView : SaleInvoiceDialogView {
    fun showInvoice2(invoiceData: SAInvoiceData)
    fun hideProgress()
    fun closeView()
    /**
     * Takes no message, so the view decides what error to show.
     */
    fun showError2()
    /** Tells the screen that the return (and its delivery) was saved. */
    fun onSaveCompleted()
    /** Warns that the invoice holds no line to return. */
    fun showNoReturnItemsWarning()
}
