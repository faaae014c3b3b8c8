package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import app.resources.AppResourceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.MessageType

class ListInvoiceFragment2 {

    /**
     * Every result branch hides the loading shown here, so a new result type needs its own
     * hideLoading call.
     */
    private suspend fun handleInvoice(invoice: SAInvoice, position: Int, refresh: Boolean) {
        withContext(Dispatchers.Main) { view?.showLoading() }
        val result = withContext(Dispatchers.IO) { DeliveryBL.getInstance().createShipping(invoice) }
        when (result) {
            is DeliveryBL.Result.Success -> {
                withContext(Dispatchers.Main) { view?.hideLoading() }
                // Runs in the caller's context, not on Main; loading is already hidden.
                onShippingCreated(result.value, position, refresh)
            }
            is DeliveryBL.Result.ErrorCode -> {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    showError()
                }
            }
            is DeliveryBL.Result.Message2 -> withContext(Dispatchers.Main) {
                view?.hideLoading()
                showResult(result)
            }
            is DeliveryBL.Result.Empty -> withContext(Dispatchers.Main) {
                view?.hideLoading()
                // Empty passes true and NotLoggedIn below passes false; a null partner name
                // becomes "".
                view?.onDeliveryUpdated(invoice.shippingPartnerName ?: "", true, invoice, position)
            }
            is DeliveryBL.Result.NotLoggedIn -> withContext(Dispatchers.Main) {
                view?.hideLoading()
                view?.onDeliveryUpdated(invoice.shippingPartnerName ?: "", false, invoice, position)
            }
        }
    }

    /**
     * Does not switch to Main itself; only called here from inside a Main block.
     */
    private suspend fun showResult(result: DeliveryBL.Result.Message2) {
        view?.showToast(result.message)
    }

    private suspend fun showError() = withContext(Dispatchers.Main) {
        view?.showToast(AppResourceManager.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
    }
}
