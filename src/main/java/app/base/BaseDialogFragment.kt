/*
 * Base dialog fragment that inflates the subclass layout into an untitled, transparent window. In
 * onStart it sizes the window to a computed width and blocks cancelling by outside touch or back.
 * initViews runs from onViewCreated, and any exception there is logged instead of thrown. The
 * private shown flag is set after show and cleared after either dismiss path.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.util.ExceptionLogger
import app.util.UiHelper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * BaseDialogFragment: Là abstract class cho việc init các item của 1 dialogFragment
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Reflects only the show and dismiss overrides below. Closing the dialog any other way leaves
     * it unchanged.
     */
    fun isShown(): Boolean {
        return shown
    }

    private var shown = false

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    protected abstract fun initViews()

    open fun showToast(
        message: String, toastType: MessageType
    ) {
        context?.apply {
            CustomToast.show(this, message, toastType)
        }
    }



    override fun dismiss() {
        super.dismiss()
        shown = false
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        shown = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return try {
            // requestFeature runs here, before any content is set on the window, as the framework
            // requires.
            dialog?.window?.let { window ->
                window.requestFeature(Window.FEATURE_NO_TITLE)
                window.setBackgroundDrawableResource(R.drawable.bg_common_transparent)
            }
            inflater.inflate(getLayoutResId(), container, false)?.apply {
                // The empty listener makes the root clickable, so taps on it are consumed there.
                setOnClickListener(BaseDialogClickListener)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // Returning null leaves the fragment without a view, so onViewCreated and initViews
            // are not called.
            null
        }
    }

    override fun onDetach() {
        activity?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        try {
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.window?.let { window ->
                window.setLayout(getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
                UiHelper.enableEdgeToEdge(window)
            }
        } catch (e: java.lang.Exception) {
            ExceptionLogger.logException(e)
        }
        // Besides outside touches, this also blocks the back button.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            initViews()
        } catch (e: java.lang.Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Uses 80% of screen width, truncated: a 1080 px screen gives 864. Without an activity the
     * width falls back to MATCH_PARENT.
     */
    open fun getDialogWidth(): Int {
        return activity?.let { activity ->
            (MISACommon.getScreenWidth(activity) * 0.8).toInt()
        } ?: WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The flag is set after super.show commits the transaction. The dialog may not yet be on
        // screen at this point.
        shown = true
    }

    private object BaseDialogClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }
}
