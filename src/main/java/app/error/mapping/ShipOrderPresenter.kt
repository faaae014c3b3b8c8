/*
 * Keeps a working list of orders read from a Bundle and splits it by the isReadyToShip flag into
 * orders still to accept and orders ready to ship. acceptAll and readyToShip each pass one group
 * to updateOrders, which syncs it through OrderService in a coroutine. For each returned order,
 * updateOrders either removes it from the shared list or stores a message in its
 * processResponseName. onOrderProcessed and onOrderSkipped shrink the same list, and after each
 * change the view either shows success (list empty) or reloads. initWithArguments must run first,
 * or the list stays empty.
 */
package app.error.mapping

import android.os.Bundle
import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.MessageType

class ShipOrderPresenter(
    view: ProcessResultView,
    private val repository: ProcessOrderMarker
) : BaseCoroutinePresenter<ProcessResultView>(view), ProcessOrderView {

    /**
     * Shared by every action; how many orders remain decides between showing success and
     * reloading.
     */
    private var orders = ArrayList<SAOrder>()

    override fun initWithArguments(bundle: Bundle) {
        try {
            // A missing key leaves the current list in place rather than setting it to null.
            val list = bundle.getParcelableArrayList<SAOrder>("LIST_ORDER")
            if (list != null) orders = list
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getOrders(): java.util.ArrayList<SAOrder> {
        return orders
    }

    override fun getAcceptOrders(): List<SAOrder> {
        // The two getters split the list by one flag, so every order falls in exactly one of them.
        return orders.filter { !it.isReadyToShip }
    }

    override fun getReadyToShipOrders(): List<SAOrder> {
        return orders.filter { it.isReadyToShip }
    }

    override fun acceptAll() {
        try {
            // Same filter as getAcceptOrders; with 3 orders of which 1 is ready, the other 2 are
            // synced.
            val orderReadyToShip = orders.filter { !it.isReadyToShip }
            updateOrders(orderReadyToShip)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onOrderProcessed(order: SAOrder) {
        try {
            // Matched by orderID rather than object identity; if nothing matches, the list is
            // unchanged but the view is still refreshed.
            val item = orders.firstOrNull { it.orderID == order?.orderID }
            if (item != null) orders.remove(item)
            if (orders.isEmpty()) {
                view?.showProcessSuccess()
            } else {
                view?.reload()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onOrderSkipped(order: SAOrder) {
        try {
            // indexOfFirst gives -1 when nothing matches, removeAt then throws, the catch logs it
            // and reload is not called.
            val index = orders.indexOfFirst { it.orderID == order.orderID }
            orders.removeAt(index)
            view?.reload()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun readyToShip() {
        val readyToShip = orders.filter { it.isReadyToShip }
        updateOrders(readyToShip)
    }

    override fun updateOrders(list: List<SAOrder>) {
        // Both the normal path and the outer catch hide this again.
        view?.showLoading()
        launch {
            try {
                val result = OrderService.syncOrders(list)
                withContext(Dispatchers.Main) {
                    try {
                        view?.hideLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                var successCount = 0
                // Each pair holds a sent order and its outcome, matched back to the working list
                // by orderID.
                result.forEach { pair ->
                    val order = orders.firstOrNull { it.orderID == pair.first.orderID }
                    if (order != null) {
                        // Only OrderResultPolicyError removes the order and counts it; other
                        // outcomes keep it with a message. Syncing 3 orders with 2 of that kind
                        // and 1 conflict leaves 1 order, so reload and showSuccessCount(2) follow.
                        when (val r = pair.second) {
                            is OrderService.OrderResult.OrderResultPolicyError -> {
                                successCount += 1
                                orders.remove(order)
                            }

                            is OrderService.OrderResult.OrderErrorResult -> {
                                when (r.value) {
                                    InvoiceValidator.ValidationError.NOT_OPEN_SHIFT -> {
                                        view?.showToast(
                                            AppResourceManager.getInstance()
                                                .getString(R.string.take_bill_msg_open_shift_delivery),
                                            MessageType.DEFAULT
                                        )
                                        view?.openFailedDialog()
                                        // Ends the whole coroutine: later pairs are not handled
                                        // and the final success or reload step is skipped, while
                                        // earlier removals stay.
                                        return@launch
                                    }

                                    InvoiceValidator.ValidationError.NOT_ENOUGH_POST_OFFICE_BRANCH_ID_FOR_SHOPEE,
                                    InvoiceValidator.ValidationError.NOT_ENOUGH_PICK_UP_ADDRESS_ID_FOR_SHOPEE -> {
                                        // Hands the view a copy of the whole submitted list, not
                                        // only this order, and stops the same way.
                                        view?.showFailedOrders(java.util.ArrayList(list))
                                        return@launch
                                    }

                                    else -> {
                                        // A null title clears any earlier message on the order.
                                        order.processResponseName = r.value?.title
                                    }
                                }
                            }

                            is OrderService.OrderResult.OrderConflictResult -> {
                                order.processResponseName =
                                    ResourceUtils.getString(R.string.coupon_msg_error)
                            }

                            is OrderService.OrderResult.OrderSaveWarning -> {
                                order.processResponseName = ResourceUtils.getFormattedString(
                                    R.string.msg_warning_item_exceed_in_stock,
                                    r.lotResult?.lots?.map { it.inventoryItemName }
                                        ?.joinToString(",") ?: ""
                                )
                            }
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    try {
                        // Empty means every order was removed, here or by the earlier callbacks.
                        if (orders.isEmpty()) {
                            view?.showProcessSuccess(successCount)
                        } else {
                            view?.reload()
                            view?.showSuccessCount(successCount)
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            } catch (e: Exception) {
                // Any failure in syncing or matching ends here; orders already removed stay
                // removed and the view is not reloaded.
                withContext(Dispatchers.Main) {
                    try {
                        view?.hideLoading()
                    } catch (e1: Exception) {
                        ExceptionLogger.logException(e1)
                    }
                }
                ExceptionLogger.logException(e)
            }
        }
    }

}
