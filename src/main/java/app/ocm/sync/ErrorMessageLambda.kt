/*
 * Shows the generic error string on the given order view, and logs any exception raised by the
 * view or the resource lookup instead of rethrowing it.
 */
package app.ocm.sync

import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

internal class ErrorMessageLambda(
    private val view: OrderView,
) {
    operator fun invoke() {
        try {
            view.showErrorMessage(
                ResourceUtils.getString2(R.string.common_msg_error),
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
