/*
 * Dialog callback that closes the numeric keyboard dialog and ignores the quantity it receives.
 */
package app.sale.returnbinder

import app.input.types.NumericKeyboardDialog

object DismissQuantityAction : (NumericKeyboardDialog, Double) -> Unit {
    override fun invoke(selector: NumericKeyboardDialog, quantity: Double) {
        selector.dismiss()
    }
}
