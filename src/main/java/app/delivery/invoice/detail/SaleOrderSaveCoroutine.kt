/*
 * Saves a delivery invoice order and reports the result on the presenter's view. save() copies the
 * presenter's order and each of its details through Gson, converts the details with
 * InvoiceDetailUtils, and passes them with the promotion list to OrderService.save. The type of
 * the returned result picks a branch. Each branch switches to the main dispatcher, hides the
 * loading indicator and then shows a summary, a promotion dialog, a specific message or a generic
 * error toast. UI exceptions are caught and logged rather than rethrown, and nothing is shown
 * while presenter.view is null.
 */
package app.delivery.invoice.detail

import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.resources.AppResourceManager
import app.util.getString
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.business.SyncBusiness.SyncError
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * Reads the order, its details and the view from presenter. items may be null and is passed to
 * OrderService.save unchanged.
 */
internal class SaleOrderSaveCoroutine(
    private val presenter: DeliveryInvoicePresenter,
    private val items: List<SAPromotion>?
) {

    /**
     * Only the view calls switch to Dispatchers.Main. The copying and the service call run on
     * whatever dispatcher the caller uses. An exception from them reaches the outer catch, which
     * shows the generic error toast.
     */
    suspend fun save() = coroutineScope {
        try {
            // Deep copies of the order and its details are sent to the service
            val gson = GsonHelper.instance.gson
            val saOrder = gson.fromJson<SAOrder>(gson.toJson(presenter.orderValue))
            val saOrderDetailArray = arrayListOf<SAOrderDetailWrapper>()
            // Each detail is copied on its own, so the list keeps the presenter's order. An empty
            // orderDetailsField gives an empty list to the service rather than failing here.
            presenter.orderDetailsField.forEach {
                val saOrderDetail = gson.fromJson<SAOrderDetailWrapper>(gson.toJson(it))
                saOrderDetailArray.add(saOrderDetail)
            }
            val details = InvoiceDetailUtils.toOrderDetails(saOrderDetailArray)

            // The four branches below cover the three known result types plus a fallback for any
            // other type.
            when (val result = OrderService.save(saOrder, details, items)) {
                is OrderService.OrderResult.OrderSuccess -> {
                    withContext(Dispatchers.Main) {
                        // This inner try stops a failing view call from reaching the outer catch.
                        // Without it, a successful save could still end with the generic error
                        // toast.
                        try {
                            presenter.view?.let {
                                it.hideLoading5()
                                // The summary uses presenter.orderValue, not the saOrder copy that
                                // was sent to the service.
                                it.showOrderSummary(presenter.orderValue)
                            }
                        } catch (e: Exception) {
                            e.logException()
                        }
                    }
                }
                is OrderService.OrderResult.OrderErrorResult -> {
                    withContext(Dispatchers.Main) {
                        try {
                            presenter.view?.let {
                                it.hideLoading5()
                                // Every listed error returns true. Only errors that fall to else
                                // leave handled false and get the generic toast below.
                                val handled = when(result.error) {
                                    SyncError.LOGIN -> {
                                        it.hideRefreshing()
                                        true
                                    }
                                    SyncError.ALLOW_MULTI_REFRESH -> {
                                        it.showNoOrders()
                                        true
                                    }
                                    SyncError.EXITED -> {
                                        // EXITED and DELETED both reopen the detail screen with
                                        // the presenter's own order.
                                        it.showOrderDetail(presenter.orderValue)
                                        true
                                    }
                                    SyncError.DELETED -> {
                                        it.showOrderDetail(presenter.orderValue)
                                        true
                                    }
                                    SyncError.EXISTED_DISPLAY_OPENING_DAY -> {
                                        it.showToast(
                                            AppResourceManager.sharedInstance.getString(R.string.take_bill_msg_open_shift_delivery),
                                            MessageType.DEFAULT
                                        )
                                        // After the toast, the dialog is hidden, so the user sees
                                        // the open-shift message without the dialog behind it.
                                        it.hideDialog()
                                        true
                                    }
                                    SyncError.MAX_BIL -> {
                                        // The message is shown only when it is neither null nor
                                        // empty. Otherwise only the loading indicator is hidden,
                                        // and because handled stays true no fallback toast
                                        // appears.
                                        result.message.let { s ->
                                            if (!s.isNullOrEmpty())
                                                it.showErrorMessage(s)
                                        }
                                        true
                                    }
                                    SyncError.WARNING -> {
                                        // WARNING behaves like MAX_BIL: a null or empty message
                                        // leaves the screen without any text.
                                        result.message.let { s ->
                                            if (!s.isNullOrEmpty())
                                                it.showErrorMessage(s)
                                        }
                                        true
                                    }
                                    SyncError.ACCOUNT -> {
                                        it.showToast(
                                            AppResourceManager.sharedInstance.getString(R.string.sale_msg_validate_take_money),
                                            MessageType.DEFAULT
                                        )
                                        true
                                    }
                                    SyncError.ENTER_TAKE_MONEY -> {
                                        it.showToast(R.string.take_debt_msg_enter_amount.getString())
                                        true
                                    }
                                    SyncError.EMPTY_ORDER -> {
                                        it.showEmptyView()
                                        true
                                    }
                                    SyncError.ERROR_NEED_UPDATE_ORDER -> {
                                        it.showToast(R.string.update_order_status_msg_error.getString())
                                        true
                                    }
                                    SyncError.COUPON_ERROR -> {
                                        it.showToast(R.string.coupon_msg_error.getString())
                                        true
                                    }
                                    SyncError.NETWORK -> {
                                        it.showToast(R.string.common_no_internet.getString())
                                        true
                                    }
                                    else -> false
                                }
                                // This fallback applies only when the error matched none of the
                                // listed cases.
                                if (!handled) {
                                    it.showToast(R.string.common_msg_error.getString())
                                }
                            }
                        } catch (e: Exception) {
                            e.logException()
                        }
                    }
                }
                is OrderService.OrderResult.OrderSaveWarning -> {
                    withContext(Dispatchers.Main) {
                        try {
                            presenter.view?.let {
                                it.hideLoading5()
                                // A promotion dialog opens only when lotResult is present. With a
                                // null lotResult this branch just hides the loading indicator.
                                result.lotResult?.let { lotResult ->
                                    it.showPromotionDialog(lotResult)
                                }
                            }
                        } catch (e: Exception) {
                            e.logException()
                        }
                    }
                }
                else -> {
                    // Any other result type is treated as a failure and gets the generic error
                    // toast.
                    withContext(Dispatchers.Main) {
                        try {
                            presenter.view?.let {
                                it.hideLoading5()
                                it.showToast(R.string.common_msg_error.getString())
                            }
                        } catch (e: Exception) {
                            e.logException()
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // The view is read before switching to Main. If it is null here, no UI work is done,
            // but the exception is still logged below.
            presenter.view?.let {
                withContext(Dispatchers.Main) {
                    try {
                        it.hideLoading5()
                        it.showToast(R.string.common_msg_error.getString())
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            }
            // The original failure is logged after any UI handling, even when the view was null.
            e.logException()
        }
    }
}
