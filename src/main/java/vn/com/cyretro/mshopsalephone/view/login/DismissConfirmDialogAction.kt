/*
 * Wraps dialog dismissal as a (ConfirmDialog) -> Unit, so invoking it dismisses the passed dialog.
 */
package vn.com.cyretro.mshopsalephone.view.login

import h.a.a.a.notice.ConfirmDialog

class DismissConfirmDialogAction : (ConfirmDialog) -> Unit {
    private fun dismissDialog(it: ConfirmDialog) {
        it.dismiss()
    }

    override fun invoke(it: ConfirmDialog) {
        dismissDialog(it)
    }
}
