package vn.com.cyretro.mshopsalephone.worker.util.permission

import app.util.ExceptionLogger

object PermissionCallbacks {

    /**
     * các hàm callback kết quả sau khi hàm requestPermission được gọi
     */
    private val callbacks = hashMapOf<Int, ((PermissionResult) -> Unit)>()

    /**
     *  bỏ callback ra khỏi callbacks
     */
    private fun removeCallback(requestCode: Int) {
        try {
            callbacks.remove(requestCode)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hàm gọi callback đúng request code
     */
    fun dispatchResult(requestCode: Int, result: PermissionResult) {
        try {
            // If the callback throws, the removal below is skipped and the entry stays; an unknown
            // code invokes nothing.
            val callback = callbacks[requestCode]
            callback?.invoke(result)
            removeCallback(requestCode)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun registerCallback(callback: ((PermissionResult) -> Unit), requestCode: Int) {
        try {
            // One callback per request code; a new registration overwrites a pending one.
            callbacks[requestCode] = callback
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
