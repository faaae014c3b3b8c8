/*
 * Implements the repository by delegation. Online fetch and mark-read go to the business-layer
 * NotificationRepository, imported under another name because it clashes with this package's
 * interface. Local reads go to the NotificationDL instance.
 */
package vn.com.cyretro.mshopsalephone.view.notification.list

import app.database.dl.NotificationDL
import vn.com.cyretro.mshopsalephone.business.NotificationRepository as BusinessNotificationRepository
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService
import vn.com.cyretro.mshopsalephone.entities.request.GetNotificationsOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.ReadNotificationParam

class NotificationRepositoryImpl : NotificationRepository {
    override suspend fun getNotificationsOnline(param: GetNotificationsOnlineParam): List<NotificationFromService> {
        // There is no catch here, so any exception from the business call reaches the caller
        // unchanged.
        return BusinessNotificationRepository.fetchNotifications(param)
    }

    override fun getLocalNotifications(): List<Notification> {
        return NotificationDL.instance.getNotifications()
    }

    override suspend fun markNotificationRead(param: ReadNotificationParam): Boolean {
        return BusinessNotificationRepository.markNotificationRead(param)
    }
}
