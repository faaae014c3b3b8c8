/*
 * Closes the given confirm dialog with plain dismiss, unlike the sibling handlers that allow state
 * loss.
 */
package h.a.a.a.invoice

import h.a.a.a.notice.ConfirmDialog
import kotlin.jvm.internal.Lambda

internal object DismissDialogInstantAction : Lambda<Unit>(1),
    Function1<ConfirmDialog, Unit> {
    override fun invoke(dialog: ConfirmDialog): Unit {
        dialog.dismiss()
    }
}
