/*
 * Declares what the presenter can ask of the list screen. This covers replacing or redrawing the
 * list, marking a server notification read, and opening invoice, order, notification-detail or
 * shop-notification screens.
 */
package vn.com.cyretro.mshopsalephone.view.notification.list

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.SalesSource

interface NotificationListView : MvpView {
    fun openSaInvoice(saInvoice: SAInvoice)
    fun openNotificationDetail(id: String?, title: String?, detailUri: String?, isForceRead: Boolean)
    fun refreshList()
    /**
     * The fragment matches the argument by equality against the shown items, so an object that is
     * not shown changes nothing.
     */
    fun markServiceNotificationRead(notification: NotificationFromService)
    fun refreshItem(position: Int)
    fun openNotificationByType(notification: Notification)
    fun updateList(items: ItemList)
    fun openSaInvoiceById(saInvoiceId: String)
    fun openShopNotificationDetail(id: String?, title: String?)
    fun onOrderOpened(orderId: String, orderSourceType: SalesSource)
}
