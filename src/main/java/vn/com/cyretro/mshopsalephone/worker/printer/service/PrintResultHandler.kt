/*
 * Delivers a print outcome to PrintResultListener on the main thread, paired with the
 * RequestPrintEvent given at construction. PrintQueue posts a Message with a PrintOptions obj. If
 * the weakly held listener has been collected, or obj is of another type, nothing is delivered,
 * and any exception thrown by the listener is logged.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.service

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.util.ExceptionLogger
import java.lang.ref.WeakReference
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintEvent
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintOptions

class PrintResultHandler(
    private val event: RequestPrintEvent,
    listener: PrintResultListener,
    ) : Handler(Looper.getMainLooper()) {

    private val listenerRef: WeakReference<PrintResultListener> = WeakReference(listener)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        try {
            val listener = listenerRef.get()
            val result = msg.obj as? PrintOptions
            if (listener != null && result != null) {
                listener.onPrintResult(event, result)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
