package app.vendor.fee

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

suspend fun submitServicesCoroutine(view: MvpView, response: VendorConnectedService, presenter: ShipInfoPresenter) {
    try {
        val detailView = view as ShipInfoDetailView
        // Only selected extras are copied into a new list. A null extraServices gives null
        // extraServices in the ServiceExtend.
        detailView.showServiceExtend(ServiceExtend(serviceExtendVTP = response, extraServices = presenter.extraServices?.filterTo(ArrayList()) { it.isSelected }))
    } catch (error: Exception) {
        ExceptionLogger.logException(error)
    }
}
