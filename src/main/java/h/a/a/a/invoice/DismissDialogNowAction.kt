/*
 * Calls plain dismiss on the given confirm dialog, the same single step as
 * DismissDialogInstantAction.
 */
package h.a.a.a.invoice

import h.a.a.a.notice.ConfirmDialog
import kotlin.jvm.internal.Lambda

internal object DismissDialogNowAction : Lambda<Unit>(1),
    Function1<ConfirmDialog, Unit> {
    override fun invoke(dialog: ConfirmDialog): Unit {
        dialog.dismiss()
    }
}
