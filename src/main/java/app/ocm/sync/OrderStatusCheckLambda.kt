/*
 * Rejects an order with a reason, then starts a sync and reports the reject outcome on the
 * presenter's view once the sync callback fires. invoke first calls OrderService.rejectOrder. On a
 * policy error it also processes the order notification and tries to recover the deposit, and it
 * switches to the main dispatcher only for the deposit failure toast. The callback picks the view
 * reaction from the reject result captured before the sync. Any exception along the way shows the
 * generic error on the view and is logged.
 */
package app.ocm.sync

import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import sync.model.DataType
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

/**
 * Đổi trạng thái đơn hàng rồi đăng ký callback đồng bộ để báo kết quả lên view.
 */
internal class OrderStatusCheckLambda(
    val presenter: OrderSyncPresenter,
    private val reason: String,
    private val reasonId: Int?,
    private val order: SAOrder
) {
    suspend operator fun invoke() {
        try {
            val result = OrderService.rejectOrder(reason, reasonId, order)

            // On a policy error the order notification is processed and the deposit recovered.
            // Only DELETE_DEPOSIT_FAIL shows the deposit message.
            if (result is OrderService.OrderResult.OrderResultPolicyError) {
                NotificationSync.processOrderNotification(
                    order.orderID ?: "", SalesSource.fromValue(order.orderSourceType)
                )
                val err = OrderService.recoverDeposit(order)
                if (err is OrderService.OrderResult.OrderErrorResult
                    && err.value == InvoiceValidator.ValidationError.DELETE_DEPOSIT_FAIL
                ) {
                    // The toast touches the view, so it runs on Dispatchers.Main while the rest of
                    // invoke stays on the caller's dispatcher.
                    withContext(Dispatchers.Main) { DeleteDepositFailLambda(this@OrderStatusCheckLambda).invoke() }
                }
            }

            // The first lambda receives codes but ignores them. It always hides loading first,
            // then branches on the earlier reject result.
            val callback = SyncCallbackHolder(
                "OCM_REJECT",
                    { codes ->
                        presenter.view?.hideLoading()
                        when {
                            result is OrderService.OrderResult.OrderResultPolicyError ->
                                presenter.view?.openOrderEditor(order)

                            result is OrderService.OrderResult.OrderErrorResult ->
                                presenter.view?.showToast(ResourceUtils.getString(R.string.common_msg_error))

                            // The toast follows result.status. For example, ORDER_REJECT.value
                            // gives the conflict-reject message, and a status matching none of the
                            // three values gives the generic error.
                            result is OrderService.OrderResult.OrderConflictResult -> {
                                presenter.view?.also { view ->
                                    when (result.status) {
                                        OrderStatus3.ORDER_EXECUTED.value -> view.showToast(
                                            ResourceUtils.getString(R.string.order_msg_conflict_receipt)
                                        )

                                        OrderStatus3.ORDER_REJECT.value -> view.showToast(
                                            ResourceUtils.getString(R.string.order_msg_conflict_reject)
                                        )

                                        OrderStatus3.ORDER_CANCELED.value -> view.showToast(
                                            ResourceUtils.getString(R.string.order_msg_conflict_cancel)
                                        )

                                        else -> view.showToast(ResourceUtils.getString(R.string.common_msg_error))
                                    }
                                }
                            }

                            else -> {}
                        }
                    },
                    {
                        // The second lambda only hides loading and shows the generic error,
                        // whatever the reject result was.
                        presenter.view?.also { view ->
                            view.hideLoading()
                            view.showToast(ResourceUtils.getString(R.string.common_msg_error))
                        }
                    }
            )
            // hideLoading is called only from the callback lambdas or the catch below, so loading
            // stays shown until one of them runs.
            SyncController.getInstance().startSynchronize(DataType.ALL, callback)
        } catch (e: Exception) {
            presenter.view?.also {
                // As with the deposit toast, this view update runs on Dispatchers.Main. A null
                // view skips it, but the exception is still logged.
                withContext(Dispatchers.Main) { ShowErrorOnViewLambda(it).invoke() }
            }
            ExceptionLogger.logException(e)
        }
    }
}
