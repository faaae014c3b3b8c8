/*
 * Turns the error of a save-invoice response into a toast for the user, then hides the loading
 * indicator; any exception along the way is only logged.
 */
package app.sale.takemoney

import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceError
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceResponse
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3

/**
 * Handle errors after saving a invoice
 */
class SaveInvoiceErrorHandler(
    private val presenter: TakeMoneyPresenter,
    private val response: SaveInvoiceResponse?
) {
    fun run() {
        try {
            // A null response or a null error falls to the else branch, so the user sees the
            // generic failure toast.
            when (response?.error) {
                is SaveInvoiceError.NoInternet -> {
                    // Only this branch and the else branch pass a MessageType; the other branches
                    // use the one-argument showToast.
                    presenter.view?.showToast(ResourceUtils.getString2(R.string.common_no_internet), MessageType.ERROR)
                }
                is SaveInvoiceError.UpdateOrderFailed -> {
                    // The error code is matched against OrderStatus3 values; for example, a code
                    // equal to ORDER_REJECT.value shows the reject-conflict message, and any
                    // unmatched code shows the generic error.
                    when (response?.error?.code) {
                        OrderStatus3.ORDER_EXECUTED.value -> presenter.view?.showToast(
                            ResourceUtils.getString2(R.string.order_msg_conflict_receipt)
                        )
                        OrderStatus3.ORDER_REJECT.value -> presenter.view?.showToast(
                            ResourceUtils.getString2(R.string.order_msg_conflict_reject)
                        )
                        OrderStatus3.ORDER_CANCELED.value -> presenter.view?.showToast(
                            ResourceUtils.getString2(R.string.order_msg_conflict_cancel)
                        )
                        else -> presenter.view?.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                    }
                }
                is SaveInvoiceError.UseCouponFailed -> {
                    presenter.view?.showToast(ResourceUtils.getString2(R.string.coupon_msg_error))
                }
                is SaveInvoiceError.UsePointFailed -> {
                    presenter.view?.showToast(ResourceUtils.getString2(R.string.msg_warning_error_use_point))
                }
                else -> {
                    presenter.view?.showToast(
                        AppResourceManager.getInstance().getString(R.string.take_money_msg_failed),
                        MessageType.DEFAULT
                    )
                }
            }
            // Runs after whichever toast was shown; if a toast call throws, this call is skipped.
            presenter.view?.hideLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
