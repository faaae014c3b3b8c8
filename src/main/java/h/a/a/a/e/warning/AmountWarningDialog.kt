/*
 * A warning dialog that asks yes or no and also offers a "not show again" choice. onStart sets the
 * window size and stops the dialog from being cancelled, and initViews wires the buttons. Both
 * buttons hand the current state of rbNotShowAgain to a caller-supplied callback. The caller must
 * set those callbacks and close the dialog itself, because no click handler here dismisses it.
 */
package h.a.a.a.e.warning

import android.app.Activity
import android.view.ViewGroup
import kotlinx.android.synthetic.main.dialog_item_amount_warning.*
import app.base.BaseDialogFragment
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Class cảnh báo tồn kho
 */
class AmountWarningDialog : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        try {
            val dialog = dialog
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false)
                // The height follows the content, and the width comes from the branch below.
                val height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.window?.apply {
                    // 90% of the screen width when attached to an activity
                    val width = if (activity != null) {
                        (MISACommon.getScreenWidth(activity as Activity) * 0.9).toInt()
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    setLayout(width, height)
                }
                dialog.setCanceledOnTouchOutside(true)
            }
            // With this false, the back button cannot dismiss the dialog, so the caller must close
            // it from one of the callbacks.
            isCancelable = false
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun initViews() {
        try {
            tvNo.setOnClickListener {
                try {
                    // If no callback is set, the click does nothing, because the dialog does not
                    // dismiss itself.
                    getOnNoListener()?.apply {
                        // The Boolean is whether "not show again" is ticked at the moment of the
                        // click, so the caller can save that choice.
                        invoke(rbNotShowAgain.isChecked)
                    }
                    ViewUtils.disableForDelay(it)
                } catch (ex: Exception) {
                    ex.logException()
                }
            }
            tvYes.setOnClickListener {
                try {
                    getOnYesListener()?.apply {
                        invoke(rbNotShowAgain.isChecked)
                    }
                    ViewUtils.disableForDelay(it)
                } catch (ex: Exception) {
                    ex.logException()
                }
            }
            llNotShowAgain.setOnClickListener {
                try {
                    // Tapping the whole row flips the radio button, so a choice that is already
                    // ticked can be cleared; tapping a radio button alone cannot clear it.
                    rbNotShowAgain.isChecked = !rbNotShowAgain.isChecked
                    ViewUtils.disableForDelay(it)
                } catch (ex: Exception) {
                    ex.logException()
                }
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * Both callbacks start as null and are not kept in the arguments or the saved state.
     */
    private var onYesCallback: ((Boolean) -> Unit)? = null
    private var onNoCallback: ((Boolean) -> Unit)? = null
    fun getOnNoListener(): ((Boolean) -> Unit)? {
        return onNoCallback
    }

    fun getOnYesListener(): ((Boolean) -> Unit)? {
        return onYesCallback
    }

    fun setOnNoListener(callback: ((Boolean) -> Unit)?) {
        onNoCallback = callback
    }

    fun setOnYesListener(callback: ((Boolean) -> Unit)?) {
        onYesCallback = callback
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_item_amount_warning
    }
}
