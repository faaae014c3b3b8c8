/*
 * A confirmation dialog whose checkbox turns the COD warning off in MISACache as soon as it
 * changes. The checkbox does not wait for a button press. Yes dismisses the dialog and then calls
 * onConfirm, and No only dismisses it.
 */
package h.a.a.a.e.warning

import android.view.View
import android.widget.CompoundButton
import kotlinx.android.synthetic.main.dialog_warning_cod.*
import app.base.BaseDialogFragment
import app.util.setSafeClickListener
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class CodWarningDialog : BaseDialogFragment() {
    override fun initViews() {
        cbWarning.setOnCheckedChangeListener(WarningCheckListener)
        tvYes.setSafeClickListener(View.OnClickListener {
            dismiss()
            onConfirm?.invoke()
        })
        tvNo.setSafeClickListener(View.OnClickListener {
            dismiss()
        })
    }

    /**
     * The listener is a singleton object, so it holds no reference to a dialog instance. Ticking
     * the box stores false, meaning do not warn.
     */
    private object WarningCheckListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            MISACache.getInstance().setWarningCod(!isChecked)
        }

    }

    /**
     * If onConfirm is null, Yes only closes the dialog.
     */
    var onConfirm: (() -> Unit)? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_warning_cod
    }
}
