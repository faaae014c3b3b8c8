/*
 * Extends Presenter with the calls the invoice cancel screen needs: showing warnings, toasts and
 * the invoice, reading and binding invoice data, setting the reason text and returning pick-list
 * entries.
 */
package app.invoice.cancel

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

interface SAInvoiceView : Presenter {
    fun showWarning(message: String)
    fun showInvoice(invoice: SAInvoice, isInvoiceEdit: Boolean)
    fun hideLoading()
    fun getInvoiceData(): SAInvoiceData?
    fun showToast(message: String?)
    fun setReasonText(message: String?)
    fun bindInvoiceData(saInvoiceData: SAInvoiceData?)
    fun getPickList(): List<CommonPickListBase>
}
