/*
 * Dismisses a confirm dialog, then opens the buy-now link in a viewer, formatting the
 * license_link_buy_now string with code; no activity is started if the dialog has no activity.
 */
package vn.com.cyretro.mshopsalephone.view.login

import android.content.Intent
import android.net.Uri
import h.a.a.a.notice.ConfirmDialog
import vn.com.cyretro.mshopsalephone.R

class OpenBuyLinkAction(val code : String) : (ConfirmDialog) -> Unit {
    private fun openBuyLink(it: ConfirmDialog) {
        it.dismiss()
        val buyNowIntent = Intent(Intent.ACTION_VIEW, Uri.parse(
                it.context?.run { getString(R.string.license_link_buy_now)
                        .format(code) }))
        it.activity?.startActivity(buyNowIntent)
    }

    override fun invoke(it: ConfirmDialog) {
        openBuyLink(it)
    }
}
