/*
 * Callback that closes a numeric keyboard dialog and ignores the amount typed into it.
 */
package app.invoice.returndetail

import app.input.types.NumericKeyboardDialog

object QuantityDialogDismissAction : (NumericKeyboardDialog, Double) -> Unit {
    override fun invoke(dialog: NumericKeyboardDialog, amount: Double) {
        dialog.dismiss()
    }
}
