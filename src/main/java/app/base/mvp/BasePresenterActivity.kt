/*
 * Base activity that builds and attaches its presenter in onCreate, then runs the subclass's
 * initViews and then initData, and detaches the presenter in onDestroy. It also gives toast and
 * alert helpers that match MvpView. Each helper logs its exceptions instead of throwing them.
 */
package app.base.mvp

import android.os.Bundle
import app.base.BaseActivity
import app.util.ExceptionLogger
import app.util.ResourceUtils
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.enums.MessageType

abstract class BasePresenterActivity<P : Presenter> : BaseActivity() {
    /**
     * Unlike the fragment base, the setter is not private, so subclasses may replace the
     * presenter.
     */
    protected var presenter: P? = null

    protected val getPresenter: P?
        get() = presenter

    open fun showToastRes(msgId: Int, toastType: MessageType = MessageType.DEFAULT) {
        try {
            // An unknown resource id makes getString throw; the catch logs it and no toast is
            // shown.
            val msg = getString(msgId)
            CustomToast.show(this, msg, toastType)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    open fun showToast(message: String, toastType: MessageType = MessageType.DEFAULT) {
        try {
            CustomToast.show(this, message, toastType)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The same alert as BaseMessageFragment.showMessageDialog, for activities that implement
     * MvpView.
     */
    open fun showMessageDialog(mess: String) {
        try {
            ConfirmDialog().apply {
                setMode(DialogMode.Alert)
                setMessage(mess)
                addButtons(ConfirmButton(ResourceUtils.getString(R.string.common_btn_done), ButtonType.Normal) { it.dismissAllowingStateLoss() })
            }.show(supportFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter exists before initViews and initData run, so both can use it.
        this@BasePresenterActivity.presenter = createPresenter()
        this@BasePresenterActivity.presenter?.attach()
        // If initViews throws, initData is skipped, but onCreate still finishes and the exception
        // is only logged.
        try {
            initViews()
            initData()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after the framework's own teardown has run.
        presenter?.detach()
    }

    protected abstract fun initData()
    abstract fun createPresenter(): P
    protected abstract fun initViews()

}
