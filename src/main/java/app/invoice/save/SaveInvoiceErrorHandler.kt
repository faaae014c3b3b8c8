/*
 * Turns a failed save response into a user message chosen by the error's type, then hides loading.
 * Order-update failures are mapped by status code to conflict messages. Coupon and point failures
 * have fixed toasts. Any other error type falls back to a failure message. Exceptions are logged
 * and swallowed, and hideLoading runs only if showing the message did not throw.
 */
package app.invoice.save

import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceError
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceResponse
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3
import app.resources.AppResourceManager

class SaveInvoiceErrorHandler(
    private val presenter: InvoicePointPresenter,
    private val response: SaveInvoiceResponse
) {

    suspend operator fun invoke() {
        try {
            // Binding the error to a val lets the branch below read code through a smart cast.
            when (val error = response.error) {
                is SaveInvoiceError.NoInternet -> {
                    // NoInternet and the fallback use showMessage. The other errors use a toast.
                    presenter.view?.showMessage(
                        ResourceUtils.getString2(R.string.common_no_internet)
                    )
                }
                is SaveInvoiceError.UpdateOrderFailed -> {
                    // Codes other than the executed, rejected and canceled statuses fall through
                    // to the generic error toast.
                    val code: Int = error.code
                    when {
                        code == OrderStatus3.ORDER_EXECUTED.value -> {
                            presenter.view?.showToast(
                                ResourceUtils.getString2(R.string.order_msg_conflict_receipt)
                            )
                        }
                        code == OrderStatus3.ORDER_REJECT.value -> {
                            presenter.view?.showToast(
                                ResourceUtils.getString2(R.string.order_msg_conflict_reject)
                            )
                        }
                        code == OrderStatus3.ORDER_CANCELED.value -> {
                            presenter.view?.showToast(
                                ResourceUtils.getString2(R.string.order_msg_conflict_cancel)
                            )
                        }
                        else -> {
                            presenter.view?.showToast(
                                ResourceUtils.getString2(
                                    R.string.common_msg_error
                                )
                            )
                        }
                    }
                }
                is SaveInvoiceError.UseCouponFailed -> {
                    presenter.view?.showToast(
                        ResourceUtils.getString2(R.string.coupon_msg_error)
                    )
                }
                is SaveInvoiceError.UsePointFailed -> {
                    presenter.view?.showToast(
                        ResourceUtils.getString2(
                            R.string.msg_warning_error_use_point
                        )
                    )
                }
                else -> {
                    // This covers every error type not matched above. Unlike the other branches,
                    // it reads the string through AppResourceManager rather than ResourceUtils.
                    presenter.view?.showMessage(
                        AppResourceManager.getInstance().getString(R.string.take_money_msg_failed)
                    )
                }
            }
            // Loading is hidden only after the message call returns, and not at all when
            // presenter.view is null.
            presenter.view?.hideLoading()
        } catch (ex: Exception) {
            // Logged and swallowed, so the caller never sees a failure from error reporting.
            ExceptionLogger.logException(ex)
        }
    }
}
