/*
 * Turns a plain callback into a handler that receives the confirm dialog; the dialog is only
 * closed and is never passed to the callback.
 */
package h.a.a.a.invoice

import h.a.a.a.notice.ConfirmDialog
import kotlin.jvm.internal.Lambda

// Dismisses the dialog, then runs the callback.

internal class DismissDialogThenRunAction(
    private val onRun: () -> Unit,
) : Lambda<Unit>(1), Function1<ConfirmDialog, Unit> {
    override fun invoke(dialog: ConfirmDialog): Unit {
        dialog.dismissAllowingStateLoss()
        onRun()
    }
}
