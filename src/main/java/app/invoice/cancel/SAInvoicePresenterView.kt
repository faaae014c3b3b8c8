/*
 * Callbacks through which a view learns the results of saving and deleting an invoice and follows
 * loading progress.
 */
package app.invoice.cancel

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

interface SAInvoicePresenterView : MvpView {

    fun onInvoiceSaved(data: SAInvoice, message: String)

    fun onInvoiceDeleted()

    fun onLoadStart()

    fun onLoadError()

    fun onLoadComplete()
}
