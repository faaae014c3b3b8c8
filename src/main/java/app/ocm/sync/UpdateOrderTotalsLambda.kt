/*
 * Applies a loaded batch of orders to the presenter's paging state, then refreshes the view and
 * shows the totals from amount.
 */
package app.ocm.sync

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.other.GetOrderAmount

/**
 * Cập nhật view với trang đơn hàng vừa tải.
 */
internal class UpdateOrderTotalsLambda(
    private val view: MvpView,
    private val loadOrders: LoadOrdersLambda,
    private val orders: MutableList<SAOrder>,
    private val amount: GetOrderAmount
) {
    operator fun invoke() {
        try {
            // A failed cast is logged before any presenter state changes.
            with(view as OrderView) {
                loadOrders.presenter.requesting = false
                refreshList()
                loadOrders.presenter.pageIndex += orders.size
                // loaded becomes true only for a batch of 20 or more orders: 20 gives true and 19
                // gives false.
                loadOrders.presenter.loaded = orders.size >= 20
                showOrders(loadOrders.presenter.orderWrappers, loadOrders.append)
                updateLocation(amount.totalQuantity, amount.totalAmount)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
