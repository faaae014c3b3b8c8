/*
 * Stateless single-argument handler that closes whatever confirm dialog it receives, via
 * dismissAllowingStateLoss.
 */
package h.a.a.a.invoice

import h.a.a.a.notice.ConfirmDialog
import kotlin.jvm.internal.Lambda

internal object DismissDialogAction : Lambda<Unit>(1),
    Function1<ConfirmDialog, Unit> {
    override fun invoke(dialog: ConfirmDialog): Unit {
        dialog.dismissAllowingStateLoss()
    }
}
