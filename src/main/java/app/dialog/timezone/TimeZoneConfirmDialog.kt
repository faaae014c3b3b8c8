/*
 * Asks the user to change the device date and time settings, showing a server time zone in the
 * message. The Factory stores that time zone in the arguments bundle under "SERVER_TIME_ZONE", and
 * initViews reads it back into the HTML content text. The close icon only dismisses; the accept
 * text opens the system date settings screen and then dismisses. The dialog is 80% of the screen
 * wide and cannot be dismissed by touching outside or pressing back. Each step logs exceptions
 * through ExceptionLogger instead of letting them propagate.
 */
package app.dialog.timezone

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class TimeZoneConfirmDialog : BaseDialogFragment() {

    companion object Factory {
        /**
         * Keeping the value in arguments lets it survive fragment recreation. A null time zone is
         * shown as an empty string.
         */
        fun newInstance(serverTimeZone: String?): TimeZoneConfirmDialog {
            val dialog = TimeZoneConfirmDialog()
            val args = Bundle()
            args.putString("SERVER_TIME_ZONE", serverTimeZone)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            if (dialog != null) {
                dialog?.setCanceledOnTouchOutside(false)
                if (dialog?.window != null) {
                    // An 80% width means a 1080 px screen gives 864, with the height wrapping the
                    // content; without an activity the width also wraps.
                    dialog?.window?.setLayout(
                        if (activity != null) (MISACommon.getScreenWidth(activity!!) * 0.80).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        // Together with setCanceledOnTouchOutside(false), this leaves ivClose and tvAccept as the
        // only ways to close the dialog.
        this.isCancelable = false
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_confirm_change_time_zone
    }

    override fun initViews() {
        try {
            ViewUtils.setHtmlText(
                requireView().findViewById(ViewIds.tvContent),
                ResourceUtils.getFormattedString(
                    R.string.confirm_change_timezone_lbl_content,
                    arguments?.getString("SERVER_TIME_ZONE") ?: ""
                )
            )
            requireView().findViewById<AppCompatImageView>(ViewIds.ivClose)?.setOnClickListener {
                try {
                    dismiss()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            requireView().findViewById<TextView>(ViewIds.tvAccept)?.setOnClickListener {
                try {
                    // openDateSettings catches its own failures, for example when no activity
                    // handles ACTION_DATE_SETTINGS, so dismiss still runs afterwards.
                    openDateSettings()
                    dismiss()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun openDateSettings() {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_DATE_SETTINGS
            // This uses the fragment's startActivity, which needs the fragment to be attached; a
            // failure is logged and not rethrown.
            startActivity(intent)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
