/*
 * Shared function object that closes a numeric keyboard dialog and ignores the entered value; the
 * take-debt screen passes it as the keyboard's first callback.
 */
package app.ui.invoice.edit

import app.input.types.NumericKeyboardDialog

internal class DismissDialogAction private constructor() : (NumericKeyboardDialog, Double) -> Unit {

    override fun invoke(dialog: NumericKeyboardDialog, value: Double) {
        dismissDialog(dialog, value)
    }

    fun dismissDialog(dialog: NumericKeyboardDialog, value: Double) {
        dialog.dismiss()
    }

    companion object {
        val instance = DismissDialogAction()
    }
}
