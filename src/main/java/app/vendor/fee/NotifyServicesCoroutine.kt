/*
 * Forwards the post office list and the given Android View to the presenter's detail view; nothing
 * happens when no view is attached, and exceptions are logged.
 */
package app.vendor.fee

import android.view.View
import app.util.ExceptionLogger
import java.util.ArrayList
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice

suspend fun notifyServicesCoroutine(
    presenter: ShipInfoPresenter,
    postOffices: ArrayList<PostOffice>,
    view: View
) {
    try {
        val detailView = presenter.view
        detailView?.showPostOffices(postOffices, view)
    } catch (error: Exception) {
        ExceptionLogger.logException(error)
    }
}
