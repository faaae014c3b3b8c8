/*
 * Shows a dialog with HTML content read from an asset file, whose path comes from a string
 * resource, and closes it only through its understood button. onStart sizes the window and turns
 * off both outside-touch and back-press cancellation. initViews fills the content view and wires
 * the button. getLayoutResId supplies the layout those views are looked up in.
 */
package app.login.dialog

import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.AssetFiles
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class WhatNewDialog : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        try {
            val dialog = dialog
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false)
                val window: Window? = dialog.window
                if (window != null) {
                    // 80% of the screen width when the activity is available
                    val width = if (activity != null) {
                        (MISACommon.getScreenWidth(activity!!) * 0.8).toInt()
                    } else {
                        // Without an attached activity the screen width can't be measured, so the
                        // dialog wraps its content instead.
                        WindowManager.LayoutParams.WRAP_CONTENT
                    }
                    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        // Set after the window setup and outside the try, so back-press cancellation is off even
        // when sizing throws.
        isCancelable = false
    }

    override fun initViews() {
        try {
            val whatNewData: String? =
                AssetFiles.readAssetFile(ResourceUtils.getString(R.string.path_what_new_update_file_name))
            // When the asset can't be read, the content view keeps its layout's default text, and
            // the button is still wired below.
            if (whatNewData != null) {
                val textView = requireView().findViewById<TextView>(ViewIds.tvContent)
                ViewUtils.setHtmlText(textView, whatNewData)
            }

            val tvUnderstood = requireView().findViewById<TextView>(ViewIds.tvUnderstood)
            // The safe call skips wiring when the layout has no view with this id.
            tvUnderstood?.setOnClickListener { view ->
                try {
                    dismiss()
                    ViewUtils.disableForDelay(view)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    companion object Factory {
        /**
         * Takes no arguments, so the dialog carries no state beyond what it reads in initViews.
         */
        fun create(): WhatNewDialog {
            return WhatNewDialog()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_what_new_update
    }
}
