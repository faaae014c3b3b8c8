/*
 * Turns Firebase data messages into tappable system notifications that open MainActivity, and
 * re-registers the device when Firebase issues a new token. onMessageReceived reads the "alert",
 * "Data" and "ReportType" fields and passes them to dispatchNotification. That method packs the
 * parsed reference, branch and type into intent extras, then postNotification builds the
 * notification. createChannel is called on every post, and the type's numeric value, as a string,
 * is both the channel id and the builder's channel id, so the two must stay in step. onNewToken
 * sends the token to the server only when a session is logged in, and creates two channels ahead
 * of time.
 */
package vn.com.cyretro.mshopsalephone.worker.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.github.salomonbrys.kotson.fromJson
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.util.ExceptionLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromServiceData
import vn.com.cyretro.mshopsalephone.entities.request.RegisterDeviceParam
import vn.com.cyretro.mshopsalephone.enums.OrderSourceType
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class FirebaseNotificationMessageService : FirebaseMessagingService() {

    /**
     * Handle incoming messages
     *
     * @param remoteMessage remote message
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Any exception, such as a non-numeric ReportType or malformed Data JSON, is logged and
        // the message is dropped without a notification.
        try {

            val strNotificationContent = remoteMessage.data["alert"]
            val strNotificationData = remoteMessage.data["Data"]
            // A missing ReportType key gives null here, and fromValue is still called with it.
            val reportType = remoteMessage.data["ReportType"]?.toInt()
            dispatchNotification(strNotificationContent, strNotificationData, OrderSourceType.fromValue(reportType))
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Fills a Bundle of extras for MainActivity and posts a notification only when there is alert
     * text.
     */
    private fun dispatchNotification(strNotificationContent: String?, strNotificationData: String?, notificationType: OrderSourceType) {
        val bundle = Bundle()
        var notificationFromServiceData: NotificationFromServiceData?

        bundle.putInt("KEY_NOTIFICATION_TYPE", notificationType.value)
        // Without a Data field, only KEY_NOTIFICATION_TYPE reaches the activity.
        if (strNotificationData != null) {
            notificationFromServiceData = GsonHelper.gson.fromJson<NotificationFromServiceData>(strNotificationData)

            if (notificationFromServiceData != null) {
                bundle.putString("KEY_REF_ID", notificationFromServiceData.refID)
                bundle.putString("KEY_BRANCH_ID", notificationFromServiceData.branchID)
                // The order source extra is added for NEW_ORDER only, so other types leave
                // KEY_ORDER_SOURCE_TYPE unset.
                if (notificationType == OrderSourceType.NEW_ORDER) {
                    bundle.putInt("KEY_ORDER_SOURCE_TYPE", notificationFromServiceData.orderSourceInfo)
                }
            }
        }

        val intent = Intent(this@FirebaseNotificationMessageService, MainActivity::class.java)
        intent.putExtras(bundle)
        // A message without alert text posts nothing, even though the extras were already built.
        if (strNotificationContent != null) {
            // Each notification gets its own request code from the clock, so it keeps its own
            // PendingIntent and extras; FLAG_UPDATE_CURRENT only refreshes an identical one.
            val pendingIntent = PendingIntent.getActivity(
                    this@FirebaseNotificationMessageService,
                    System.currentTimeMillis().toInt(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            postNotification(this@FirebaseNotificationMessageService,  notificationType, strNotificationContent, pendingIntent)
        }
    }


    /**
     * Channels exist only from Android O, so older versions skip this and ignore the builder's
     * channel id; creating a channel whose id already exists does not change its importance or
     * sound.
     */
    private fun createChannel(notificationManager: NotificationManager, channelId: String, channelName: String, description: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.description = description
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            channel.enableVibration(true)

            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The channel id comes from the type value, so a type with value 3 posts to channel "3", the
     * same id that createChannel registers just below.
     */
    private fun postNotification(ctx: Context, notificationType: OrderSourceType, notificationContent: String, pendingIntent: PendingIntent) {
        val builder = NotificationCompat.Builder(ctx, notificationType.value.toString())
                .setSmallIcon(R.drawable.ic_new_launcher)
                .setColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                .setLargeIcon(BitmapFactory.decodeResource(ctx.resources, R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentTitle(notificationType.getNotificationChannelName())
                .setContentText(notificationContent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationContent))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
        // If the system returns no NotificationManager, the cast yields null and the notification
        // is silently skipped.
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        if (notificationManager != null) {
            createChannel(notificationManager, notificationType.value.toString(), notificationType.getNotificationChannelName(), notificationType.getNotificationChannelDescription())
            // The id comes from the clock and is truncated to Int, so each post normally gets a
            // new id and does not replace earlier notifications; two posts in the same millisecond
            // share an id and the second replaces the first.
            notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
        }
    }

    /**
     * Exceptions from the channel setup are logged here; the registration runs in its own
     * coroutine, outside this try block.
     */
    override fun onNewToken(newToken: String) {
        try {
            if (SessionCache.isLoggedIn) {
                // The registration runs on the IO dispatcher, away from the service thread, and
                // the token is cached under KEY_DEVICE_TOKEN only when the server reports success.
                CoroutineScope(Dispatchers.IO).launch {
                    val apiService = ApiServiceImpl.getInstance()
                    val response = apiService.registerDevice(RegisterDeviceParam(deviceToken = newToken))
                    if (response.success) {
                        MISACache.getInstance().putString("KEY_DEVICE_TOKEN", newToken)
                    }
                }
                // Pre-creates the process-order and reject-order channels with localized names and
                // descriptions, using the same type-value ids that postNotification later uses.
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                if (notificationManager != null) {
                    var notificationChannelId = OrderSourceType.PROCESS_ORDER.value.toString()
                    var notificationChannelName = getString(R.string.notification_channel_process_order)
                    var notificationChannelDescription = getString(R.string.notification_channel_process_order_description)
                    createChannel(notificationManager, notificationChannelId, notificationChannelName, notificationChannelDescription)

                    notificationChannelId = OrderSourceType.REJECT_ORDER.value.toString()
                    notificationChannelName = getString(R.string.notification_channel_reject_order)
                    notificationChannelDescription = getString(R.string.notification_channel_reject_order_description)
                    createChannel(notificationManager, notificationChannelId, notificationChannelName, notificationChannelDescription)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
