/*
 * Two-argument handler for a numeric keyboard dialog: it dismisses the dialog and ignores the
 * Double value it receives.
 */
package h.a.a.a.invoice

import app.input.types.NumericKeyboardDialog
import kotlin.jvm.internal.Lambda

internal object DismissDialogWithValueAction : Lambda<Unit>(2),
    Function2<NumericKeyboardDialog, Double, Unit> {
    override fun invoke(numericKeyboardDialog: NumericKeyboardDialog, value: Double) {
        numericKeyboardDialog.dismiss()
    }
}
