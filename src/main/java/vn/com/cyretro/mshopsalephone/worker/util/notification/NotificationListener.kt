package vn.com.cyretro.mshopsalephone.worker.util.notification

import vn.com.cyretro.mshopsalephone.entities.MSNotification

/**
 * Interface lắng nghe thông báo
 */
interface NotificationListener {
    /**
     * Called on the main thread by NotificationHandler with the message's notification.
     */
    fun onNotification(notification: MSNotification)
}
