package app.vendor.fee

import app.input.types.NumericKeyboardDialog

/**
 * Acción que cierra el [NumericKeyboardDialog] recibido, ignorando el valor introducido.
 */
internal object DismissNumericKeyboardAction : Function2<app.input.types.NumericKeyboardDialog, Double, Unit> {

    private fun dismissPopup(dialog: app.input.types.NumericKeyboardDialog, value: Double) {
        // The entered value is ignored, so any keyboard result only closes the dialog and applies
        // nothing.
        dialog.dismiss()
    }

    override fun invoke(dialog: app.input.types.NumericKeyboardDialog, value: Double) {
        dismissPopup(dialog, value)
    }
}
