/*
 * Fills the shared warning layout's content text in initViews and makes its close button dismiss
 * the dialog.
 */
package app.client.sale.main.screen.order.common.dialog

import android.widget.TextView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

/**
 * Tells the user the action needs a network connection; Close dismisses it.
 */
class NoNetworkDialog : BaseDialogFragment() {

    override fun getLayoutResId(): Int = R.layout.dialog_common_warning

    override fun initViews() {
        val root = requireView()
        // A view missing from the layout is skipped rather than throwing.
        root.findViewById<TextView>(ViewIds.tvContent)?.text =
            ResourceUtils.getString(R.string.common_no_internet)
        root.findViewById<TextView>(ViewIds.tvClose)?.setOnClickListener {
            // This closes the dialog even after the host has saved its state, where plain dismiss
            // would throw.
            dismissAllowingStateLoss()
        }
    }
}
