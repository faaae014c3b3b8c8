package app.vendor.fee

import h.a.a.a.notice.ConfirmDialog

/**
 * Acción que cierra el [ConfirmDialog] recibido (permitiendo pérdida de estado).
 */
internal object DismissPopupAction : Function1<h.a.a.a.notice.ConfirmDialog, Unit> {

    private fun dismissDialog(dialog: h.a.a.a.notice.ConfirmDialog) {
        // Allows state loss so the dialog can still be closed after the host has saved its
        // instance state.
        dialog.dismissAllowingStateLoss()
    }

    override fun invoke(dialog: h.a.a.a.notice.ConfirmDialog) {
        dismissDialog(dialog)
    }
}
