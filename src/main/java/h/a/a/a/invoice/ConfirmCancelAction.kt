/*
 * Handles the negative answer of an amount-warning dialog: the flag goes to the optional
 * no-callback first, and only then is the dialog dismissed.
 */
package h.a.a.a.invoice

import h.a.a.a.e.warning.AmountWarningDialog
import kotlin.jvm.internal.Lambda

internal class ConfirmCancelAction(
    private val dialog: AmountWarningDialog,
    fragment: SaleInvoiceBaseFragment<*>,
    private val onYesCallback: ((Boolean) -> Unit)?,
    private val onNoCallback: ((Boolean) -> Unit)?,
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(it: Boolean): Unit {
        onNoCallback?.invoke(it)
        dialog.dismiss()
    }
}
