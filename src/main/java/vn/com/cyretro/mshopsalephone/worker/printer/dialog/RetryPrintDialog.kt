/*
 * Shows a print-failure message with Retry and Skip buttons and forwards each tap to its optional
 * SafeAction; when the action is null, the tap does nothing.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.dialog

import android.view.View
import android.widget.TextView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.util.ResourceUtils
import app.util.SafeAction
import app.util.setSafeClickListener
import vn.com.cyretro.mshopsalephone.R

/**
Xử lý sự kiện khi in bị lỗi
 */
class RetryPrintDialog : BaseDialogFragment() {
    var retryListener: SafeAction? = null
    var skipListener: SafeAction? = null
    /**
     * Read from resources when the dialog object is created; assign other text before initViews to
     * show it instead.
     */
    var errorMessage = ResourceUtils.getString(R.string.retry_print_title_error_invoice)
    
    override fun getLayoutResId() = R.layout.dialog_retry_print
    
    override fun initViews() {
        requireView().findViewById<TextView>(ViewIds.tvContent).setText(errorMessage)

        requireView().findViewById<TextView>(ViewIds.tvRetry).setSafeClickListener(View.OnClickListener {
            retryListener?.run()
        })
        requireView().findViewById<TextView>(ViewIds.tvSkip).setSafeClickListener(View.OnClickListener {
            skipListener?.run()
        })
    }
}
