/*
 * Wraps a lambda so run() logs any thrown Exception instead of propagating it.
 */
package app.util

class SafeAction(private val action: () -> Unit) {

    fun run() {
        try {
            action()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
