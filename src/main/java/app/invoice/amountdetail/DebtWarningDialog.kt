/*
 * Shows a debt warning dialog built from dialog_warning_take_customer_debt. Each change to its
 * checkbox is written to MISACache under "CACHED_WARNING_DEBT_INFO". The close text dismisses the
 * dialog first and then runs dismissCallback.
 */
package app.invoice.amountdetail

import android.widget.CheckBox
import android.widget.TextView
import app.base.BaseDialogFragment
import app.util.setSafeClickListener
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class DebtWarningDialog : BaseDialogFragment() {

    /**
     * Set by whoever shows the dialog; when null, close only dismisses.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_warning_take_customer_debt
    }

    override fun initViews() {
        requireView().findViewById<CheckBox>(R.id.cbWarning)
            .setOnCheckedChangeListener { _, isChecked ->
                MISACache.getInstance().putBoolean("CACHED_WARNING_DEBT_INFO", isChecked)
            }
        requireView().findViewById<TextView>(R.id.tvClose).apply {
            setSafeClickListener {
                dismiss()
                dismissCallback?.invoke()
            }
        }
    }
}
