/*
 * Callbacks the order list presenter uses to show order pages, totals and error messages.
 */
package app.order.list

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

interface OrderListView : MvpView {
    fun showTotals(totalAmount: Double, totalQuantity: Double)
    fun showError(message: String)
    fun showOrders(orders: List<SAOrder>, isLoadMore: Boolean)
}
