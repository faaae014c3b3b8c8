package vn.com.cyretro.ismaclibrary.listener

import vn.com.cyretro.ismaclibrary.notification.NotificationEntity

/**
 * Told of the notifications a pull from the notification server brought (ISMAC).
 */
interface OnReceivedNotification {

    /** [notifications] are the new ones, oldest first as the server sent them. */
    fun onReceiced(notifications: List<NotificationEntity>)
}
