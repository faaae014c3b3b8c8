/*
 * Implements UpgradeLicenseDialog.OnDialogClickListener with onIgnored deliberately doing nothing.
 */
package vn.com.cyretro.mshopsalephone.view.login

import app.dialog.license.UpgradeLicenseDialog

class EmptyLoginCallback : UpgradeLicenseDialog.OnDialogClickListener {
    override fun onIgnored() {}
}
