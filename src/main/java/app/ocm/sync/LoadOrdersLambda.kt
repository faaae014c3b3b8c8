/*
 * Loads one page of orders and their totals off the main thread and merges the orders into
 * presenter.orderWrappers, keeping each order's earlier selection. It then passes the page and
 * totals to UpdateOrderTotalsLambda on the main thread. The append flag decides whether the page
 * replaces the list or is added after it. On any failure it resets presenter.requesting, logs the
 * exception and shows the generic error through ErrorMessageLambda.
 */
package app.ocm.sync

import app.util.ExceptionLogger
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

internal class LoadOrdersLambda(
    internal val presenter: OrderSyncPresenter,
    private val label: String,
    internal val append: Boolean,
) {
    suspend operator fun invoke() {
        try {
            // The totals are fetched first and the page second, one after the other; if either
            // throws, the wrapper list is left untouched.
            val amount =
                withContext(Dispatchers.IO) {
                    FetchAmountLambda(presenter, label).invoke()
                }
            val list =
                withContext(Dispatchers.IO) {
                    FetchOrdersLambda(presenter, label).invoke()
                }
            val gson = GsonHelper.instance.gson
            // Copy the current wrappers through JSON so the selection survives clearing the list
            val deepCopy: MutableList<SAOrderWrapper> =
                presenter.orderWrappers
                    .map {
                        gson.fromJson<SAOrderWrapper>(
                            gson.toJson(it),
                        )
                    }.toMutableList()
            // Selected orders are gathered from the copy before the list is cleared, so selection
            // can still be restored when append is false.
            val selectedIds = deepCopy.filter { it.isSelected }.map { it.order }
            if (!append) {
                presenter.orderWrappers.clear()
            }
            // Matching is by orderID alone. Example: if order 7 was selected and the new page
            // holds order 7 again, its new wrapper is created with isSelected true. With append
            // true, an order already in the list gets a second wrapper.
            presenter.orderWrappers.addAll(
                list.map { newOrder ->
                    SAOrderWrapper(
                        newOrder,
                        selectedIds.firstOrNull { it?.orderID == newOrder.orderID } != null,
                    )
                },
            )
            presenter.view?.also { view ->
                withContext(Dispatchers.Main) {
                    UpdateOrderTotalsLambda(view, this@LoadOrdersLambda, list, amount).invoke()
                }
            }
        } catch (ex: Exception) {
            // In this code the flag is reset only on this failure path.
            presenter.requesting = false
            ExceptionLogger.logException(ex)
            presenter.view?.also { view ->
                withContext(Dispatchers.Main) {
                    ErrorMessageLambda(view).invoke()
                }
            }
        }
    }
}
