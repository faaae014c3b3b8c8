package vn.com.cyretro.mshopsalephone.worker.util.notification

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

import app.database.dl.NotificationDL
import app.database.dl.OrderDal
import app.util.ExceptionLogger

import vn.com.cyretro.ismaclibrary.ISMAC
import vn.com.cyretro.ismaclibrary.listener.OnReceivedNotification
import vn.com.cyretro.ismaclibrary.notification.NotificationEntity
import vn.com.cyretro.mshopsalephone.business.NotificationRepository
import vn.com.cyretro.mshopsalephone.entities.event.NotificationCountChangedEvent
import vn.com.cyretro.mshopsalephone.entities.event.NotificationEvent
import vn.com.cyretro.mshopsalephone.entities.event.OrderCountChangedEvent
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.request.ReadNotificationParam
import vn.com.cyretro.mshopsalephone.enums.OrderSourceType
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Keeps the notification bell and the order badges in step with the local notifications and
 * orders. Counts are posted on the EventBus: [NotificationCountChangedEvent] for unread
 * notifications, [OrderCountChangedEvent] for orders waiting (consultant and website); the main
 * screen and the slide menu show them.
 */
object NotificationSync {

    /** Same object, for callers that go through an instance. */
    val instance: NotificationSync
        get() = this

    @Volatile
    private var unreadCount = 0

    @Volatile
    private var consultantOrderCount = 0

    @Volatile
    private var websiteOrderCount = 0

    /** Unread local notifications, as last counted. */
    fun getNotificationCount(): Int = unreadCount

    /** Consultant (mobile) orders waiting, as last counted. */
    fun getOrderCount(): Int = consultantOrderCount

    fun hasPendingNotifications(): Boolean = unreadCount > 0

    /**
     * Counts the unread local notifications of the branch again and posts the count.
     */
    fun refreshUnreadCount() {
        try {
            unreadCount = NotificationDL.instance.getNotifications().count { !it.isRead }
            EventBus.getDefault().post(NotificationCountChangedEvent(unreadCount))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Marks [notification] read locally and, for a notification of the shop's server, on the
     * server too (in the background), then posts the new unread count.
     */
    fun markNotificationRead(notification: Notification) {
        markRead(notification)
        refreshUnreadCount()
    }

    /** [markNotificationRead] for each of [notifications], with one count at the end. */
    fun markNotificationsRead(notifications: List<Notification>) {
        notifications.forEach { markRead(it) }
        refreshUnreadCount()
    }

    private fun markRead(notification: Notification) {
        try {
            notification.isRead = true
            NotificationDL.instance.markNotificationRead(notification.notificationID)
            if (notification.notificationType == OrderSourceType.MSHOP.value) {
                val param = ReadNotificationParam(notification.notificationID ?: "", SessionCache.userId ?: "")
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        NotificationRepository.markNotificationRead(param)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Stores notifications that arrived (push or socket). Returns whether all were saved; the
     * unread count is posted again when they were.
     */
    fun saveNotifications(notifications: List<Notification>): Boolean {
        val saved = NotificationDL.instance.saveNotifications(InvoiceDetailUtils.toNotificationBases(notifications))
        if (saved) {
            refreshUnreadCount()
        }
        return saved
    }

    /**
     * An order was accepted, rejected or turned into an invoice: its notification is no longer
     * pending, and the order badges change.
     */
    fun processOrderNotification(orderId: String, salesSource: SalesSource) {
        orderHandled(orderId, salesSource)
    }

    /**
     * The status of an order was sent to the server: same effect as [processOrderNotification].
     */
    fun updateOrderStatus(orderId: String, salesSource: SalesSource) {
        orderHandled(orderId, salesSource)
    }

    private fun orderHandled(orderId: String, salesSource: SalesSource) {
        try {
            // Order notifications carry the order's id as their own.
            if (orderId.isNotEmpty()) {
                NotificationDL.instance.markNotificationRead(orderId)
            }
            refreshUnreadCount()
            refreshOrderCounts(salesSource)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The sync brought orders ([orders]: the SAOrder rows, as JSON). Each order with no
     * notification yet gets a "new order" one, saved and posted as a [NotificationEvent]; then the
     * badges are counted again from the database.
     */
    fun syncOrderNotifications(orders: String) {
        try {
            val list = GsonHelper.getGson().fromJson(orders, Array<SAOrder>::class.java)?.toList().orEmpty()
            val known = NotificationDL.instance.getNotifications().mapNotNull { it.notificationID }.toSet()
            val created = list
                .filter { !it.orderID.isNullOrEmpty() && it.orderID !in known }
                .map { InvoiceDetailUtils.createNewOrderNotification(it) }
            if (created.isNotEmpty() && saveNotifications(created)) {
                created.forEach { EventBus.getDefault().post(NotificationEvent(it)) }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        refreshOrderCounts(null)
    }

    /**
     * An order list has counted its orders ([quantity], for the source it shows): the badges are
     * counted again from the database, so each source keeps its own count.
     */
    fun postOrderTotalQuantity(@Suppress("UNUSED_PARAMETER") quantity: Int) {
        refreshOrderCounts(null)
    }

    /**
     * Sets the waiting consultant ([mobile]) and website orders, and posts them.
     */
    fun updateOrderCounts(mobile: Int, website: Int) {
        consultantOrderCount = mobile
        websiteOrderCount = website
        EventBus.getDefault().post(OrderCountChangedEvent(countOrderFromConsultant = mobile, countOrderFromWebsite = website))
    }

    /**
     * Counts the waiting orders again: those of [salesSource] only, or of both consultant and
     * website when null. Marketplace (OCM) orders are counted by their own screens.
     */
    private fun refreshOrderCounts(salesSource: SalesSource?) {
        try {
            var mobile = consultantOrderCount
            var website = websiteOrderCount
            if (salesSource == null || salesSource == SalesSource.MOBILE) {
                mobile = OrderDal.getTotalOrderInfo("").totalQuantity.toInt()
            }
            if (salesSource == null || salesSource == SalesSource.WEBSITE) {
                website = OrderDal.getTotalWebOrderInfo("", SalesSource.WEBSITE).totalQuantity.toInt()
            }
            updateOrderCounts(mobile, website)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Pulls the notifications of the notification server for this user in the background; those
     * that arrive are stored for the branch. Does nothing until the app has
     * an application id for that server (ISMAC.SetAppID).
     */
    fun startNotificationSync(activity: Activity) {
        try {
            val appId = ISMAC.GetAppID(activity)
            if (appId.isNullOrEmpty()) return
            ISMAC.setOnReceivedNotification(object : OnReceivedNotification {
                override fun onReceiced(notifications: List<NotificationEntity>) {
                    saveNotifications(InvoiceDetailUtils.toNotifications(notifications))
                }
            })
            ISMAC.getNotificationFromISMAC(activity, null, activity.javaClass.simpleName, appId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
