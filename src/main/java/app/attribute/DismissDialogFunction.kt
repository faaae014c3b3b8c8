/*
 * This dialog callback ignores the number and closes the dialog, logging any exception instead of
 * letting it propagate.
 */
package app.attribute

import app.input.types.NumericKeyboardDialog
import app.util.ExceptionLogger

internal object DismissDialogFunction : Function2<NumericKeyboardDialog, Double, Unit> {
    override fun invoke(dialog: NumericKeyboardDialog, value: Double) {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
