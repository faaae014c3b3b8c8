/*
 * Debounces full synchronization: each scheduleSync call restarts a 30-second timer on the main
 * looper, and when it fires SyncTask asks SyncController to synchronize all data types.
 */
package sync.scheduler

import android.os.Handler
import android.os.Looper
import app.sync.callback.SyncController
import sync.model.DataType
import app.util.logException

class SyncScheduler {
    /**
     * A single shared object, so removeCallbacks always matches the same Runnable that was posted.
     */
    object SyncTask : Runnable {
        override fun run() {
            try {
                SyncController.getInstance().startSynchronize(DataType.ALL)
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    private val syncTask: Runnable = SyncTask
    private lateinit var handler: Handler

    init {
        Handler(Looper.getMainLooper()).post {
            handler = Handler(Looper.getMainLooper())
        }
    }

    fun scheduleSync() {
        try {
            // Removing the pending task first collapses repeated calls into one sync, run 30
            // seconds after the last call.
            handler.removeCallbacks(syncTask)
            handler.postDelayed(syncTask, 30000) // 30 seconds debounce
        } catch (e: Exception) {
            e.logException()
        }
    }

    /** Before the handler exists nothing can have been scheduled, so there is nothing to cancel. */
    fun cancelSync() {
        if (::handler.isInitialized) handler.removeCallbacks(syncTask)
    }
}
