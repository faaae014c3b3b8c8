/*
 * Asks for a cancellation reason in dialog_cancel_order. Cancel only closes the dialog. Done
 * closes it and passes the entered reason text to onConfirm, and that text may be an empty string.
 */
package app.order.cancel.dialog

import android.widget.EditText
import android.widget.TextView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Dialog hủy đơn hàng
 *
 * onConfirm has a default, so the system can recreate the dialog (the callback is not kept).
 */
class CancelOrderDialog(private val onConfirm: (reason: String) -> Unit = {}) : BaseDialogFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.dialog_cancel_order
    }

    override fun initViews() {
        try {
            requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
                try {
                    dismissAllowingStateLoss()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            requireView().findViewById<TextView>(ViewIds.tvDone).setOnClickListener {
                try {
                    dismissAllowingStateLoss()
                    // The reason is read from etReason after dismissAllowingStateLoss, in the same
                    // click handler, and is passed untrimmed.
                    onConfirm.invoke(requireView().findViewById<EditText>(ViewIds.etReason).text.toString())
                    // This runs after onConfirm, so if the callback throws, the exception is
                    // logged and this call is skipped.
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
