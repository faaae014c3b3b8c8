/*
 * Ignores the entered number and only dismisses the numeric keyboard dialog it is given.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.logosetting

import app.input.types.NumericKeyboardDialog

internal object DialogDismissAction : (NumericKeyboardDialog, Double) -> Unit {
    override fun invoke(dialog: NumericKeyboardDialog, value: Double) {
        dialog.dismiss()
    }
}
