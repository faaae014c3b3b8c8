/*
 * Saves receipt data through the presenter and reports the outcome to the view on the main thread.
 * The view's loading indicator is shown before the save and hidden after it, on both the normal
 * path and the exception path. The save itself runs on whatever dispatcher called run. Only calls
 * to the view are switched to Dispatchers.Main. A Success result is passed to
 * presenter.onSaveSuccess, and each other handled result variant is mapped to a message string
 * shown by the view.
 */
package app.invoice.save

import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.business.ISaveDataSuccess
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3

internal class SaveInvoiceTask(private val presenter: InvoicePointPresenter, private val receiptFlag: Boolean) {
    suspend fun run() {
        try {
            // If the view is null, no loading indicator is shown, but the save still goes ahead.
            presenter.view?.let {
                withContext(Dispatchers.Main) {
                    try {
                        it.showLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }

            val deliveryDepositInfo = presenter.deliveryDepositInfo
            val saInvoice = presenter.invoiceData.saInvoice
            val isDelivery = presenter.isDeliveryEnabled()

            // If this throws, result handling is skipped and control goes to the outer catch,
            // which still hides the loading indicator.
            val result: DeliveryBL.Result<ISaveDataSuccess> =
                presenter.saveReceiptData(deliveryDepositInfo, saInvoice, isDelivery, receiptFlag)

            // The view is read again here rather than reused from the earlier step, so if it is
            // null by now, even a Success result is not passed to onSaveSuccess.
            presenter.view?.let {
                withContext(Dispatchers.Main) {
                    try {
                        it.hideLoading()

                        if (result is DeliveryBL.Result.Success) {
                            presenter.onSaveSuccess(result.value)
                        } else if (result is DeliveryBL.Result.Empty) {
                            it.showMessage(ResourceUtils.getString2(R.string.common_msg_error))
                        } else if (result is DeliveryBL.Result.ErrorCode) {
                            it.showMessage(ResourceUtils.getString2(R.string.common_msg_error))
                        } else if (result is DeliveryBL.Result.StatusCode) {
                            // The raw code is compared with OrderStatus3 values. For example, a
                            // code equal to ORDER_REJECT.value shows order_msg_conflict_reject,
                            // and any code that matches none of the three falls back to
                            // common_msg_error.
                            val code = result.code

                            if (code == OrderStatus3.ORDER_EXECUTED.value)
                                it.showMessage(ResourceUtils.getString2(R.string.order_msg_conflict_receipt))
                            else if (code == OrderStatus3.ORDER_REJECT.value)
                                it.showMessage(ResourceUtils.getString2(R.string.order_msg_conflict_reject))
                            else if (code == OrderStatus3.ORDER_CANCELED.value)
                                it.showMessage(ResourceUtils.getString2(R.string.order_msg_conflict_cancel))
                            else
                                it.showMessage(ResourceUtils.getString2(R.string.common_msg_error))
                        } else if (result is DeliveryBL.Result.Idle) {
                            it.showMessage(ResourceUtils.getString2(R.string.coupon_msg_error))
                        } else if (result is DeliveryBL.Result.NotLoggedIn) {
                            it.showMessage(ResourceUtils.getString2(R.string.common_msg_no_connection))
                        } else if (result is DeliveryBL.Result.Waiting) {
                            it.showMessage(ResourceUtils.getString2(R.string.msg_warning_error_use_point))
                        }
                    } catch (e: Exception) {
                        // Exceptions from the view or from onSaveSuccess are logged here and do
                        // not reach the outer catch.
                        ExceptionLogger.logException(e)
                    }
                }
            }
        } catch (e: Exception) {
            // This covers failures in reading the inputs or in saveReceiptData. An error while
            // hiding the indicator is logged on its own, so the original exception is still logged
            // below.
            presenter.view?.let {
                withContext(Dispatchers.Main) {
                    try {
                        it.hideLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
            ExceptionLogger.logException(e)
        }
    }
}
