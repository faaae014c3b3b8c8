/*
 * Shows a short toast that can carry HTML text, from any thread, by posting a ShowToastTask to the
 * context's main looper. The task cancels the toast held in the shared currentToast field before
 * it builds and shows a new one, so at most one toast from this class is visible at a time.
 * Construction inflates the custom_toast_info layout and sets the message text. Every failure
 * along the way is logged rather than thrown.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * - Toast default
 */
class CustomToast private constructor(context: Context?, message: String?, type: MessageType?) :
    Toast(context) {
    companion object {
        /**
         * Last toast shown. It is read and replaced only inside ShowToastTask.run, which runs on
         * the main looper.
         */
        private var currentToast: Toast? = null

        /**
         * Shows a toast
         *
         * @param context
         * @param message
         * @param type
         */
        @JvmStatic
        @JvmOverloads
        fun show(context: Context?, message: String?, type: MessageType? = MessageType.DEFAULT) {
            try {
                // A null context throws here; the exception is caught and logged, so no toast
                // appears.
                val handler = Handler(context!!.mainLooper)
                handler.post(ShowToastTask(context, message, type))
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }

        /**
         * Show task for handler
         */
        private class ShowToastTask(
            private val context: Context?,
            private val message: String?,
            private val messageType: MessageType?
        ) : Runnable {
            override fun run() {
                try {
                    if (currentToast != null) {
                        currentToast!!.cancel()
                    }
                    // A null context or message makes the constructor throw. The catch below logs
                    // it, and currentToast keeps the toast that was just cancelled.
                    currentToast = CustomToast(context, message, messageType)
                    // This call replaces the gravity set in configure, so the toast sits 200 px
                    // below the top rather than at toast_margin_top.
                    currentToast?.setGravity(Gravity.TOP, 0, 200)
                    currentToast?.show()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }
    }

    //region Constructors
    init {
        configure(context!!, message!!, 0)
    }
    //endregion

    //region Methods
    /**
     * Configures
     *
     * @param context
     * @param message
     */
    private fun configure(context: Context, message: String, yOffset: Int) {
        val inflater = LayoutInflater.from(context)
        val marginTop = context.resources.getDimension(R.dimen.toast_margin_top).toInt()
        val view = inflater.inflate(R.layout.custom_toast_info, null)
        val textView = view.findViewById<View>(R.id.cus_toast_info_txtMessage) as TextView
        //check if message have style
        ViewUtils.setHtmlText(textView, message)
        setView(view)
        setGravity(Gravity.TOP, 0, yOffset + marginTop)
        duration = Toast.LENGTH_SHORT
    }
    //endregion
}
