/*
 * Like DialogDismissAction, this dismisses the given numeric keyboard dialog and ignores the
 * value.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.logosetting

import app.input.types.NumericKeyboardDialog

internal object DialogDismissActionAlt : (NumericKeyboardDialog, Double) -> Unit {
    override fun invoke(dialog: NumericKeyboardDialog, value: Double) {
        dialog.dismiss()
    }
}
