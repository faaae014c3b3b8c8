package h.a.a.a.e.warning

import kotlinx.android.synthetic.main.dialog_common_warning.*
import app.base.BaseDialogFragment
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Every parameter has a default, so the system can recreate the dialog (its message and callback
 * are not kept).
 */
class MessageDialog(private val message: String? = null, private val onCloseCallback: (() -> Unit)? = null) :
    BaseDialogFragment() {

    override fun initViews() {
        try {
            // Any exception while binding the message or button is logged rather than thrown.
            ViewUtils.setHtmlText(tvContent, message)
            // The close callback runs before dismiss(). With no callback, the button only closes
            // the dialog.
            tvClose.setOnClickListener {
                onCloseCallback?.invoke()
                dismiss()
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_common_warning
    }
}
