/*
 * Lists the requests the order detail screen makes of its presenter: load, toggle a section at a
 * row position, and reject, accept or cancel.
 */
package app.order.detail.presenter

import app.base.mvp.Presenter

interface OrderDetailPresenter : Presenter {
    fun loadOrder(orderId: String)
    fun setOrderInfoExpanded(expanded: Boolean, position: Int)
    fun setDeliveryInfoExpanded(expanded: Boolean, position: Int)
    fun rejectOrder(reason: String)
    fun acceptOrder()
    fun getRejectReasons():MutableList<String>
    fun cancelOrder(reason: String)
}
