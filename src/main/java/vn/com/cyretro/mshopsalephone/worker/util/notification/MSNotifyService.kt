/*
 * Service that receives a notification through its start intent and shows it through
 * LocalNotifyManager on the main thread. onStartCommand reads the "NOTIFICATION" and
 * "RESULT_RECEIVER" extras and posts a message with what = 1 to ServiceHandler. The handler then
 * calls showLocalNotification. When the user taps the notification, the service sends code 101 to
 * the stored ResultReceiver, with the notification in the bundle under "RESULT_RECEIVER_DATA".
 */
package vn.com.cyretro.mshopsalephone.worker.util.notification

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.ResultReceiver
import vn.com.cyretro.mshopsalephone.worker.util.LanguageHelper
import vn.com.cyretro.mshopsalephone.entities.MSNotification
import app.util.ExceptionLogger
import java.lang.ref.WeakReference

/**
 * Ứng dụng dịch vụ quản lý thông báo
 */
class MSNotifyService : Service() {
	private var serviceHandler: ServiceHandler? = null
	private var resultReceiver: ResultReceiver? = null

	override fun attachBaseContext(newBase: Context?) {
		// Applies the app language to the base context so that views built with this service as
		// context use that locale.
		val context = newBase?.let { LanguageHelper.getInstance().applyLocale(it) }
		super.attachBaseContext(context)
	}

	override fun onBind(intent: Intent?): IBinder {
		return LocalBinder()
	}

	override fun onCreate() {
		super.onCreate()

		LocalNotifyManager.initWindow()
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		try {
			// A new handler and receiver are stored on each start. The click callback reads the
			// field when the click happens, so it reports to the most recent receiver.
			serviceHandler = ServiceHandler(this)

			resultReceiver = intent?.getParcelableExtra("RESULT_RECEIVER")

			// A missing extra gives null here; the handler drops a null message object.
			val notification: MSNotification? = intent?.getParcelableExtra("NOTIFICATION")

			val msg: Message = Message()
			msg.what = 1
			msg.obj = notification
			serviceHandler?.sendMessage(msg)

		} catch (e: Exception) {
			ExceptionLogger.logException(e)
		}

		return super.onStartCommand(intent, flags, startId)
	}

	/**
	 * Hiển thị thông báo
	 *
	 * @param d Thông báo
	 */
	private fun showLocalNotification(d: MSNotification) {
		LocalNotifyManager.show(this, d) {
			val resultReceiver = this@MSNotifyService.resultReceiver
			if (resultReceiver != null) {
				val bundle = Bundle()
				bundle.putParcelable("RESULT_RECEIVER_DATA", d)
				resultReceiver.send(101, bundle)
			}
		}
	}

	/**
	 * Holds the service weakly, so a pending message does not keep a destroyed service alive; if
	 * it has been collected, the message is ignored.
	 */
	class ServiceHandler(service: MSNotifyService) : Handler(Looper.getMainLooper()) {
		private val serviceRef: WeakReference<MSNotifyService> = WeakReference(service)

		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)

			try {
				if (msg.what == 1) {
					val service = serviceRef.get()
					val notification = msg.obj as? MSNotification
					if (notification != null && service != null) {
						service.showLocalNotification(notification)
					}
				}
			} catch (e: Exception) {
				ExceptionLogger.logException(e)
			}
		}
	}

	/**
	 * Bound clients get a binder that exposes no methods.
	 */
	class LocalBinder : Binder()
}
