/*
 * Wraps ApiServiceImpl's notification endpoints and reduces each response envelope to a plain
 * value. Fetching yields a list of notifications, and marking as read yields only the success
 * flag.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService
import vn.com.cyretro.mshopsalephone.entities.request.GetNotificationsOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.ReadNotificationParam
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

/**
 * Repository gọi notification API
 */
object NotificationRepository {
    suspend fun fetchNotifications(param: GetNotificationsOnlineParam): List<NotificationFromService> {
        val response = ApiServiceImpl.getInstance().getNotificationsForConsultant(param)
        // A failed response and a successful one with null data both give an empty list, so
        // callers cannot tell an error from no notifications.
        return if (response.success) {
            response.data ?: emptyList()
        } else {
            emptyList()
        }
    }

    suspend fun markNotificationRead(param: ReadNotificationParam): Boolean {
        return ApiServiceImpl.getInstance().readNotification(param).success
    }
}
