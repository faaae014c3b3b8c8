/*
 * Exposes the selected InvoiceFlow, the invoice data, draft and e-commerce flags and the connected
 * service, and takes calls to show content, errors or warnings, set the mode or data, and refresh.
 */
package app.invoice.detail

import app.base.mvp.Presenter

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

interface InvoiceDetailView : Presenter {
    val selectedItem: InvoiceDetailFragment.InvoiceFlow
    val invoiceData: SAInvoiceData?
    fun isEcomEnabled(): Boolean
    fun isDraftMode(): Boolean
    val connectedService: VendorConnectedService?

    fun showContent()
    fun showError(msg: String)
    fun showWarning(msg: String)
    fun setViewMode(mode: InvoiceDetailFragment.InvoiceFlow)
    fun setInvoiceData(invoice: SAInvoiceData)
    fun refreshView()
}
