/*
 * Shows notification views in a system overlay window, one at a time, and queues any that arrive
 * while one is visible. show builds the view and hands it to addToWindow, which adds it, plays the
 * default ringtone and arms a 4000 ms timer to remove it. removeFromWindow waits 200 ms, clears
 * isShowing and adds the next queued view. The isShowing flag, activeViews and pendingViews are
 * shared by these steps, and show runs initWindow first if no window manager is set yet.
 */
package vn.com.cyretro.mshopsalephone.worker.util.notification

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.util.ExceptionLogger
import java.util.LinkedList
import java.util.Queue
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.customview.notification.NotificationView
import vn.com.cyretro.mshopsalephone.entities.MSNotification
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RingtonePlayer
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * BẢn quản lý hiển thị ghi chú local
 */
object LocalNotifyManager {
	private var windowManager: WindowManager? = null
	private var isShowing: Boolean = false
	/**
	 * Shared by every added view and filled once by initWindow; it must be set before any view is
	 * added.
	 */
	private val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
	/**
	 * Holds views that are on screen, so a second removal of the same view (by timer, dismiss or
	 * click) is a no-op.
	 */
	private val activeViews: MutableList<View> = mutableListOf()
	/**
	 * FIFO of views waiting for the current one to leave; it is drained one view per removal.
	 */
	private val pendingViews: Queue<View> = LinkedList<View>()


	/**
	 * Xoá khỏi cửa sổ
	 *
	 * @param view View
	 */
	private fun removeFromWindow(view: View) {
		try {
			// remove returns false when the view is already gone, which skips the window call and
			// stops a second dequeue for the same view.
			if (activeViews.remove(view)) {
				windowManager?.removeView(view)

				MISACommon.reserved("LocalNotify", "mWindowManager?.removeView(${view}): ${pendingViews.size}")

				// The next view only appears 200 ms after the removal, and isShowing stays true
				// until then, so views shown during that gap are queued.
				Handler(Looper.getMainLooper()).postDelayed({
					isShowing = false
					val nextView = pendingViews.poll()
					if (nextView != null) {
						addToWindow(nextView)
					}
				}, 200)
			}
		} catch (e: Exception) {
			ExceptionLogger.logException(e)
		}
	}


	/**
	 * Thêm vào cửa sổ
	 *
	 * @param view View
	 */
	private fun addToWindow(view: View) {
		try {
			if (!isShowing) {
				isShowing = true
				activeViews.add(view)
				RingtonePlayer.playDefaultRingtone()

				// On failure the view is taken out of activeViews and isShowing is reset so later
				// views are not blocked forever; the exception is rethrown to the outer catch,
				// which logs it.
				try {
					windowManager?.addView(view, layoutParams)
				} catch (e: Exception) {
					activeViews.remove(view)
					isShowing = false
					throw e
				}

				MISACommon.reserved("LocalNotify", "mWindowManager.add(${view}): ${pendingViews.size}")

				// Auto-hide after 4000 ms; if the user already dismissed or clicked the view, this
				// call finds it missing and does nothing.
				Handler(Looper.getMainLooper()).postDelayed({ removeFromWindow(view) }, 4000)
			} else {
				pendingViews.add(view)

				MISACommon.reserved("LocalNotify", "queue.add(${view}): ${pendingViews.size}")

			}
		} catch (e: Exception) {
			ExceptionLogger.logException(e)
		}
	}


	/**
	 * Khởi tạo cửa sổ
	 */
	fun initWindow() {
		try {
			windowManager = MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
			layoutParams.apply {
				width = WindowManager.LayoutParams.MATCH_PARENT
				height = WindowManager.LayoutParams.WRAP_CONTENT
				gravity = Gravity.TOP
				format = PixelFormat.TRANSLUCENT
				// TYPE_APPLICATION_OVERLAY is required from API 26 (O); older versions use
				// TYPE_PHONE.
				type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
				// Not focusable, so the overlay does not take key focus from the app beneath;
				// NO_LIMITS lets it be laid out past the screen edges.
				flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				windowAnimations = R.style.WindowAnimation_Notification
			}
		} catch (e: Exception) {
			ExceptionLogger.logException(e)
		}
	}


	/**
	 * Hiển thị ghi chú
	 *
	 * @param context Context
	 * @param notification Ghi chú
	 * @param onClick Sự kiện click (Giống tap)
	 */
	fun show(context: Context,
			 notification: MSNotification,
			 onClick: (() -> Unit)?) {
		try {
			if (windowManager == null) {
				initWindow()
			}

			val view = NotificationView(context)

			// Setup view
			notification.content?.let {
				ViewUtils.instance.setHtmlText(view.findViewById<TextView>(R.id.tvContent), it)
			}
			notification.title?.let {
				ViewUtils.instance.setHtmlText(view.findViewById<TextView>(R.id.tvTitle), it)
			}
			notification.icon?.let { view.setIcon(it) }

			// Setup events
			view.setOnDismiss {
				try {
					removeFromWindow(it)
				} catch (e: Exception) {
					ExceptionLogger.logException(e)
				}
			}
			// The view is removed before onClick runs, so a click closes the notification even if
			// the callback throws.
			view.setOnClickListener {
				try {
					removeFromWindow(it)
					onClick?.invoke()
				} catch (e: Exception) {
					ExceptionLogger.logException(e)
				}
			}

			addToWindow(view)
		} catch (e: Exception) {
			ExceptionLogger.logException(e)
		}
	}
}
