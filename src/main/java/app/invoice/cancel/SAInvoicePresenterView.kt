package app.invoice.cancel

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

interface SAInvoicePresenterView : MvpView {

    /**
     * Both the saved invoice and the message may be null.
     */
    fun onInvoiceSaved(data: SAInvoice?, message: String?)

    fun onInvoiceDeleted()

    fun onLoadStart()

    fun onLoadError()

    fun onLoadComplete()
}
