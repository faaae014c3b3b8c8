package app.vendor.fee

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import java.util.ArrayList

suspend fun notifyServicesCoroutine(
    presenter: ShipInfoPresenter,
    postOffices: ArrayList<PostOffices>,
    view: MvpView
) {
    try {
        // The presenter's view shows the offices. The view parameter is only passed along.
        val detailView = presenter.view
        detailView?.showPostOffices(postOffices, view)
    } catch (error: Exception) {
        ExceptionLogger.logException(error)
    }
}
