/*
 * Stateless handler that dismisses the passed confirm dialog through dismissAllowingStateLoss and
 * returns Unit.
 */
package h.a.a.a.invoice

import h.a.a.a.notice.ConfirmDialog
import kotlin.jvm.internal.Lambda

internal object DismissDialogLaterAction : Lambda<Unit>(1),
    Function1<ConfirmDialog, Unit> {
    override fun invoke(dialog: ConfirmDialog): Unit {
        dialog.dismissAllowingStateLoss()
    }
}
