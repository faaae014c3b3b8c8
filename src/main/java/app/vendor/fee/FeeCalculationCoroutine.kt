/*
 * Fetches a fee through the presenter's interactor and, if one comes back and a view is attached,
 * hands it to submitServicesCoroutine.
 */
package app.vendor.fee

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.base.mvp.MvpView
import app.util.ExceptionLogger

suspend fun feeCalculationCoroutine(presenter: ShipInfoPresenter) {
    try {
        val serviceCharge = presenter.interactor.calculateFee(presenter.buildVendorInfoParam(true))
        if (serviceCharge != null) {
            presenter.view?.let { detailView ->
                withContext(Dispatchers.Main) {
                    submitServicesCoroutine(detailView as MvpView, serviceCharge, presenter)
                }
            }
        }
    } catch (error: Exception) {
        ExceptionLogger.logException(error)
    }
}
