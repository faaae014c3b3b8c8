/*
 * Hides loading and gives the invoice list view a copy of the invoice data instead of the caller's
 * instance.
 */
package app.enummap.phoneresult

import app.util.ExceptionLogger
import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

internal suspend fun invoiceCopyCoroutine(view: MvpView, data: SAInvoiceData) {
    // InvoiceDataType supplies the type Gson needs to rebuild SAInvoiceData, and exceptions are
    // only logged.
    try {
        (view as InvoiceListView).hideLoading()
        // Deep copy of the invoice through a JSON round trip
        view.showInvoiceList(GsonHelper.getInstance().fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(data), InvoiceDataType().type))
    } catch (e: Exception) { ExceptionLogger.logException(e) }
}
