/*
 * Delivers a debt print outcome to its listener on the main thread. PrintQueue sends a Message
 * whose obj is PrintOptions, and handleMessage forwards it together with the stored debt event.
 * The listener is held weakly, so a collected listener or a non-PrintOptions obj drops the result
 * silently.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.service

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.util.ExceptionLogger
import java.lang.ref.WeakReference
import vn.com.cyretro.mshopsalephone.entities.event.RequestPrintDebtEvent
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintOptions

class DebtPrintResultHandler(
    private val debtEvent: RequestPrintDebtEvent,
    listener: DebtPrintResultListener,
): Handler(Looper.getMainLooper()) {

    private val listenerRef: WeakReference<DebtPrintResultListener> = WeakReference(listener)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Exceptions thrown by the listener are logged, not rethrown.
        try {
            val listener = listenerRef.get()
            val result = msg.obj as? PrintOptions
            if (listener != null && result != null) {
                listener.onDebtPrintResult(debtEvent, result)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
