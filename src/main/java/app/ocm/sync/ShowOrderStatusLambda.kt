/*
 * Turns a failed order operation into feedback for the user. It hides loading, then maps the
 * OrderError carried by the result to a toast, dialog, screen change or state on the presenter's
 * view. If the error is null or not matched, it falls back to the generic error toast. Every
 * matched branch returns early, so the fallback runs only for the unmatched cases. Any exception
 * is logged, not thrown.
 */
package app.ocm.sync

import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.OrderErrors.OrderError
import vn.com.cyretro.mshopsalephone.business.OrderService.OrderResult
import vn.com.cyretro.mshopsalephone.business.OrderService.OrderResult.OrderErrorResult
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.MessageType

internal class ShowOrderStatusLambda(
    private val presenter: OrderSyncPresenter,
    private val order: SAOrder,
    private val result: OrderResult<*>,
) {
    operator fun invoke() {
        try {
            presenter.view?.hideLoading()
            // Only an OrderErrorResult gets through. Any other OrderResult throws
            // ClassCastException, which the catch at the bottom logs, so no message is shown.
            val errorResult = result as OrderErrorResult<*>
            // A null error value skips the when and goes straight to the generic toast at the end.
            if (errorResult.value != null) {
                when (errorResult.value) {
                    // Warns that an item is not mapped, and still reports the order to the view as
                    // updated.
                    OrderError.PaymentItemNotExist -> {
                        presenter.view?.also { nvView ->
                            nvView.showToast(
                                ResourceUtils.getString2(
                                    R.string.order_detail_warning_item_not_mapped,
                                ),
                            )
                            nvView.onOrderUpdated(order)
                        }
                        return
                    }

                    // Shows the empty state without any message.
                    OrderError.CannotChangeStatusWhenOrderHasBeforeStatusMissing -> {
                        presenter.view?.also { nvView ->
                            nvView.showEmptyState()
                        }
                        return
                    }

                    // Both of these statuses lead to the order's detail screen instead of a
                    // message.
                    OrderError.CannotChangeStatusWhenOrderInStatusAttemptedDelivery, OrderError.CannotChangeStatusWhenOrderInStatusReturned -> {
                        presenter.view?.also { nvView ->
                            nvView.openOrderDetail(order)
                        }
                        return
                    }

                    // This toast reads its text from the application context and passes
                    // MessageType.DEFAULT, unlike the ResourceUtils toasts.
                    OrderError.CreateOrderMustOpenShift -> {
                        presenter.view?.also { nvView ->
                            nvView.showToast(
                                AppResourceManager
                                    .AppResourcesHolder
                                    .getContext()
                                    .getString(R.string.take_bill_msg_open_shift_delivery),
                                MessageType.DEFAULT,
                            )
                            // Loading is hidden once more after the toast.
                            nvView.hideLoading()
                        }
                        return
                    }

                    // The dialog text comes from result.errorMessage. A null or empty message
                    // shows no dialog, and because of the return, no fallback toast either.
                    OrderError.OrderStatusWasChangedByAnotherUser, OrderError.OrderStatusWasChangedByAnotherUserWithoutReason -> {
                        val msg = result.errorMessage
                        msg?.takeIf { it.isNotEmpty() }?.also {
                            presenter.view?.showMessageDialog(it)
                        }
                        return
                    }

                    // Warns that money must be taken before the status can change.
                    OrderError.OrderTakePaymentsWhenChangeStatus -> {
                        presenter.view?.also { nvView ->
                            nvView.showToast(
                                AppResourceManager
                                    .AppResourcesHolder
                                    .getContext()
                                    .getString(R.string.sale_msg_validate_take_money),
                                MessageType.DEFAULT,
                            )
                        }
                        return
                    }

                    // The shipping variant asks the user to enter an amount, using the take-debt
                    // string.
                    OrderError.OrderTakePaymentsWhenChangeStatusShipping -> {
                        presenter.view?.also { nvView ->
                            nvView.showToast(
                                ResourceUtils.getString2(
                                    R.string.take_debt_msg_enter_amount,
                                ),
                            )
                        }
                        return
                    }

                    // Only closes the current dialog, with no message.
                    OrderError.RefundOrderResponse -> {
                        presenter.view?.also { nvView ->
                            nvView.hideDialog()
                        }
                        return
                    }

                    // Each of the following branches shows a single toast whose string matches its
                    // error, then returns.
                    OrderError.SecurityCodeInvall -> {
                        presenter.view?.also { nvView ->
                            nvView.showToast(
                                ResourceUtils.getString2(R.string.update_order_status_msg_error),
                            )
                        }
                        return
                    }

                    OrderError.CouponLimitExceeded -> {
                        presenter.view?.also { nvView ->
                            nvView.showToast(ResourceUtils.getString2(R.string.coupon_msg_error))
                        }
                        return
                    }

                    OrderError.ResponseDisconnected -> {
                        presenter.view?.also { nvView ->
                            nvView.showToast(
                                ResourceUtils.getString2(R.string.common_no_internet),
                            )
                        }
                        return
                    }

                    OrderError.CashierCannotApplyPricePolicy -> {
                        presenter.view?.also { nvView ->
                            nvView.showToast(
                                ResourceUtils.getString2(
                                    R.string.msg_warning_cashier_can_not_apply_price_policy,
                                ),
                            )
                        }
                        return
                    }

                    else -> {}
                }
            }
            // Reached when the error value is null or matches no branch above.
            presenter.view?.also { nvView ->
                nvView.showToast(ResourceUtils.getString2(R.string.common_msg_error))
            }
        } catch (ex: Exception) {
            // Failures in the view calls or the cast are logged only, so the user may see no
            // feedback.
            ExceptionLogger.logException(ex)
        }
    }
}
