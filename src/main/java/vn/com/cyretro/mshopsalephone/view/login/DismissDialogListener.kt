/*
 * Confirming in an AccessTimeDialog dismisses that same dialog, with nothing else done.
 */
package vn.com.cyretro.mshopsalephone.view.login

import app.dialog.accesstime.AccessTimeDialog

class DismissDialogListener : AccessTimeDialog.OnAccessTimeConfirmListener {
    override fun onAccessTimeConfirmed(dialog: AccessTimeDialog) {
        dialog.dismiss()
    }
}
