/*
 * Declares the actions the notification list screen requests. These are loading pages, handling
 * taps on both kinds of notification, marking all read, opening settings, and reacting to order or
 * payment events.
 */
package vn.com.cyretro.mshopsalephone.view.notification.list

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService
import vn.com.cyretro.mshopsalephone.enums.SalesSource

interface NotificationListPresenter : Presenter {
    /**
     * The defaults give a plain first load. The fragment passes isLoadMore true near the list end
     * and isRefresh true on pull-to-refresh.
     */
    fun getNotifications(isLoadMore: Boolean = false, isRefresh: Boolean = false)
    fun onPaymentStatusUpdate(orderId: String)
    fun onNotificationClick(item: Notification, position: Int)
    fun onServiceNotificationClick(item: NotificationFromService, position: Int)
    fun onMarkAllReadClick()
    fun onOpenSettingsClick()
    fun onOrderOpened(orderId: String, orderSourceType: SalesSource)
}
