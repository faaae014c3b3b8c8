/*
 * Closes the numeric keyboard dialog it receives, ignores the value and logs any failure. It holds
 * no state, so a single shared instance serves every caller.
 */
package app.dialog.partner

import app.input.types.NumericKeyboardDialog
import app.util.logException

internal class PartnerAmountDismiss : (NumericKeyboardDialog, Double) -> Unit {
    companion object {
        val instance = PartnerAmountDismiss()
    }

    override fun invoke(keyboard: NumericKeyboardDialog, value: Double) {
        try {
            keyboard.dismiss()
        } catch (e: Exception) {
            e.logException()
        }
    }
}
