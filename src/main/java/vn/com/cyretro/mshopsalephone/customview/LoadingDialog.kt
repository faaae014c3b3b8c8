/*
 * Progress dialog using dialogStyle that shows the view_custom_progress_dialog layout once
 * created. It cannot be dismissed by back or by touching outside, so callers must dismiss it
 * themselves.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R

/**
 * - Loading dialog
 */
class LoadingDialog(context: Context?) : ProgressDialog(context, R.style.dialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.view_custom_progress_dialog)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
