/*
 * Screen contract a discount presenter drives: it shows invoice data or one detail line, reports
 * messages, success and errors, and closes the dialog.
 */
package app.sale.promotion

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

interface DiscountView : MvpView {
    fun showInvoiceData(saInvoiceData: SAInvoiceData)
    fun closeDialog()
    fun showDetailWrapper(saInvoiceDetailWrapper: SAInvoiceDetailWrapper)
    fun showMessage(message: String)
    fun showSuccess(message: String)
    fun showError(mess: String)
}
