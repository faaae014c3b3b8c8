/*
 * Dialog-fragment base that pairs a presenter with the attach lifecycle. It builds and attaches a
 * new presenter on each onAttach and detaches it on onDetach. Its alert dialog is the one-button
 * dialog of the other bases, shown through the child fragment manager and with failures logged.
 */
package app.base.mvp

import android.content.Context
import app.base.BaseDialogFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import vn.com.cyretro.mshopsalephone.R

abstract class BasePresenterFragment<P : Presenter> : BaseDialogFragment() {
    protected var presenter: P? = null

    protected val getPresenter: P?
        get() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any earlier presenter was detached in onDetach; the new one simply replaces it.
        presenter = createPresenter()
        presenter?.attach()
    }


    override fun onDetach() {
        super.onDetach()
        // The reference stays set after detach until the next onAttach.
        presenter?.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The same alert as BaseMessageFragment.showMessageDialog, for dialogs that implement MvpView.
     */
    open fun showMessageDialog(mess: String) {
        try {
            ConfirmDialog().apply {
                setMode(DialogMode.Alert)
                setMessage(mess)
                addButtons(ConfirmButton(ResourceUtils.getString(R.string.common_btn_done), ButtonType.Normal) { it.dismissAllowingStateLoss() })
            }.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    abstract fun createPresenter(): P
}
