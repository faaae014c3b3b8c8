/*
 * Stateless cancel handler for the numeric keyboard that closes the dialog and ignores the entered
 * quantity.
 */
package app.delivery.packageinfo

import app.input.types.NumericKeyboardDialog

// Callback for dismissing the dialog
internal object DismissCallback : (NumericKeyboardDialog, Double) -> Unit {
    override fun invoke(dialog: NumericKeyboardDialog, quantity: Double) {
        dialog.dismiss()
    }
}
