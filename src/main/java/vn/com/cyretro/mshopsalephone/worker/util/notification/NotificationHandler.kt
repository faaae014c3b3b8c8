/*
 * Main-thread Handler that forwards a message to a NotificationListener. It forwards only when
 * message.what maps to a known EnumMSNotification type and obj is an MSNotification. The listener
 * is held weakly, so once it has been collected, messages are dropped silently. Exceptions from
 * the listener are logged rather than thrown.
 */
package vn.com.cyretro.mshopsalephone.worker.util.notification

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.util.ExceptionLogger
import java.lang.ref.WeakReference
import vn.com.cyretro.mshopsalephone.entities.EnumMSNotification
import vn.com.cyretro.mshopsalephone.entities.MSNotification

/**
 * Bộ xử lý thông báo
 */
class NotificationHandler(listener: NotificationListener) : Handler(Looper.getMainLooper()) {
    private val listenerRef: WeakReference<NotificationListener> = WeakReference(listener)

    override fun handleMessage(message: Message) {
        super.handleMessage(message)

        try {
            if (EnumMSNotification.getMSNotificationType(message.what) != null) {
                val listener = listenerRef.get()
                val notification = message.obj as? MSNotification
                if (listener != null && notification != null) {
                    listener.onNotification(notification)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
