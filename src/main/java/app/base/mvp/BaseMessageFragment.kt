/*
 * Base fragment that builds its presenter on each attach, calls attach on it, and calls detach
 * when the fragment detaches. It also shows a one-button alert dialog and a toast, and logs any
 * exception from either instead of letting it escape.
 */
package app.base.mvp

import android.content.Context
import app.base.BaseFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.enums.MessageType

abstract class BaseMessageFragment<P : Presenter> : BaseFragment() {
    protected var presenter: P? = null
        /**
         * Only this class assigns the presenter, in onAttach; subclasses can only read it.
         */
        private set

    /** Same as presenter, for the callers that ask through a function (a screen's helpers too). */
    @JvmName("presenterOf")
    fun getPresenter(): P? = presenter

    open fun showMessageDialog(mess: String) {
        try {
            ConfirmDialog().apply {
                setMode(DialogMode.Alert)
                setMessage(mess)
                // With dismissAllowingStateLoss the Done button can close the dialog even after
                // the fragment's state has been saved.
                addButtons(ConfirmButton(ResourceUtils.getString(R.string.common_btn_done), ButtonType.Normal) { it.dismissAllowingStateLoss() })
            }.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    open fun showToast(message: String, toastType: MessageType = MessageType.DEFAULT) {
        try {
            // Before attach or after detach, context is null and no toast is shown.
            context?.let { CustomToast.show(it, message, toastType) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each attach builds a new presenter, so re-attaching replaces the one that was detached
        // before.
        presenter = createPresenter()
        presenter?.attach()
    }

    override fun onDetach() {
        super.onDetach()
        // The presenter is detached but kept, so getPresenter still returns it until the next
        // attach.
        presenter?.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun createPresenter(): P
}
