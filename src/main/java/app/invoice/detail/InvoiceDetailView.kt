package app.invoice.detail

import app.base.mvp.Presenter

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

/**
 * Read-only flags such as isDraftMode are decided by the view. The presenter only reads them.
 */
interface InvoiceDetailView : Presenter {
    var selectedItem: InvoiceDetailPresenter.InvoiceFlow
    var invoiceData: SAInvoiceData?
    val isEcomEnabled: Boolean
    val isDraftMode: Boolean
    val connectedService: VendorConnectedService?

    fun showContent()
    fun loadData()
    fun showError(msg: String)
    fun showWarning(msg: String)
}
