/*
 * Separates the sources of notifications. Server notifications are fetched and marked read through
 * suspend calls, while stored notifications are read synchronously.
 */
package vn.com.cyretro.mshopsalephone.view.notification.list

import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService
import vn.com.cyretro.mshopsalephone.entities.request.GetNotificationsOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.ReadNotificationParam

interface NotificationRepository {
    /**
     * Because this suspends, it must be called from a coroutine.
     */
    suspend fun getNotificationsOnline(param: GetNotificationsOnlineParam): List<NotificationFromService>
    fun getLocalNotifications(): List<Notification>
    suspend fun markNotificationRead(param: ReadNotificationParam): Boolean
}
