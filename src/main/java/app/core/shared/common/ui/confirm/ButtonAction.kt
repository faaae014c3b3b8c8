package app.core.shared.common.ui.confirm

import app.base.BaseActivity
import h.a.a.a.notice.ConfirmDialog

/**
 * What a [ConfirmDialog] button does, as a named class: it runs with the activity showing the
 * dialog, and can be passed as a button's callback.
 */
interface ButtonAction : (ConfirmDialog) -> Unit {

    fun run(activity: BaseActivity, dialog: ConfirmDialog)

    /** Runs the action with the dialog's activity; does nothing once the dialog is detached. */
    override fun invoke(dialog: ConfirmDialog) {
        (dialog.activity as? BaseActivity)?.let { run(it, dialog) }
    }
}
