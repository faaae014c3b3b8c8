/*
 * Refreshes the unread notification count through the shared notification sync instance.
 */
package vn.com.cyretro.mshopsalephone.view.main

import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

suspend fun MainPresenterImpl.refreshNotificationCountCoroutine() {
    NotificationSync.instance.refreshUnreadCount()
}
