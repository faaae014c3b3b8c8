/*
 * Declares what an invoice detail screen can display: the invoice, its data and payments, a
 * summary panel, and empty, hidden and error states.
 */
package app.invoice.list

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

interface InvoiceDetailView : MvpView {
    fun showInvoice(invoice: SAInvoice?, isEtime: Boolean)
    fun showSummaryPanel()
    fun showInvoiceData(data: SAInvoiceData)
    fun hideDetail()
    fun showDetailEmpty()
    fun showInvoiceWithRef(data: SAInvoiceData, text: String?, text2: String?)
    fun showPayments(data: SAInvoiceData)
    fun showDetailError()
    /**
     * The summary may be null, so implementations must cope with a missing summary.
     */
    fun showSummary(data: SummaryData?)
    fun showMessage(text: String)
}
