/*
 * A dialog that re-authenticates the user already held in the session cache. It shows the cached
 * user name, takes only a password, and passes company code, user name and trimmed password to a
 * LoginPresenter backed by a LoginServiceImpl. initViews runs initPasswordField first, which
 * creates the loading dialog and reads the cached user name and company code; bindButtons then
 * wires the login and logout buttons. Login can start from the login button or the keyboard's done
 * key, and both paths check connectivity and an empty password first. closeView finishes an
 * EnterPassCodeActivity host and otherwise dismisses the dialog.
 */
package app.login.remote

import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.core.ViewIds
import app.base.mvp.BasePresenterFragment
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.LoadingDialog
import vn.com.cyretro.mshopsalephone.customview.MSLoginEditText
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.settingpasscode.EnterPassCodeActivity
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class LoginDialog : BasePresenterFragment<LoginPresenter>(), LoginView {

    /**
     * Read from SessionCache in initPasswordField rather than typed by the user.
     */
    private var userName: String? = null

    private var companyCode: String? = null

    /**
     * Created in initPasswordField, so showLoading and hideLoading throw
     * UninitializedPropertyAccessException if called before initViews.
     */
    private lateinit var mLoadingDialog: LoadingDialog

    override fun getLayoutResId(): Int {
        return R.layout.dialog_login
    }

    override fun createPresenter(): LoginPresenter {
        // The presenter reports back through this fragment as its LoginView.
        return LoginPresenterImpl(this, LoginServiceImpl())
    }


    private fun initPasswordField() {
        try {
            mLoadingDialog = LoadingDialog(context)
            userName = SessionCache.loginObject?.userName
            companyCode = SessionCache.companyCode
            requireView().findViewById<TextView>(ViewIds.tvUserName).text = userName

            val edtPassword = requireView().findViewById<MSLoginEditText>(ViewIds.edtPassword)
            // Clears any earlier password each time the views are initialized, then focuses the
            // field and opens the keyboard.
            edtPassword.setText("")
            edtPassword.requestFocus()
            activity?.let {
                KeyboardUtils.showKeyboard(
                    it,
                    edtPassword.getEditText()
                )
            }
            edtPassword.findViewById<EditText>(ViewIds.edContent)
                .setHint(ResourceUtils.getString(R.string.login_hint_password))
            // Masks the typed characters.
            edtPassword.setTransformationMethod(PasswordTransformationMethod())
            val edtContent = edtPassword.findViewById<EditText>(ViewIds.edContent)
            // The "done" key on the keyboard submits the login
            edtContent.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        if (!MISACommon.isNetworkConnected()) {
                            val message =
                                AppResourceManager.getContext()
                                    .getString(R.string.common_msg_no_connection)
                            showToast(message, MessageType.WARNING)
                            // Returning false leaves the done action unconsumed, so the editor's
                            // default handling still runs.
                            return@setOnEditorActionListener false
                        }
                        if (hasEmptyPassword()) {
                            return@setOnEditorActionListener false
                        }
                        performLogin()
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
                // Every other path, including actions other than done and a started login, reports
                // the action as consumed.
                return@setOnEditorActionListener true
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    private fun bindButtons() {
        try {
            requireView().findViewById<TextView>(ViewIds.tvLogin)
                .setOnClickListener {
                    try {
                        if (!MISACommon.isNetworkConnected()) {
                            val message =
                                AppResourceManager.getContext()
                                    .getString(R.string.common_msg_no_connection)
                            showToast(message, MessageType.WARNING)
                        } else {
                            // hasEmptyPassword shows its own warning, so no message is needed
                            // here.
                            if (!hasEmptyPassword()) {
                                performLogin()
                            }
                        }
                    } catch (ex: Exception) {
                        MISACommon.logException(ex)
                    }
                }

            requireView().findViewById<TextView>(ViewIds.tvLogout)
                .setOnClickListener {
                    try {
                        // The loading dialog is shown and hidden around a synchronous post. If
                        // posting throws, the catch still hides it.
                        showLoading()
                        performLogout()
                        hideLoading()
                    } catch (e: Exception) {
                        hideLoading()
                        MISACommon.logException(e)
                    }
                }


        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    private fun performLogout() {
        try {
            // This dialog only announces the logout; subscribers to ForceLogoutEvent on the
            // default bus do the actual work.
            EventBus.getDefault().post(ForceLogoutEvent())
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    private fun performLogin() {
        try {
            context?.getString(R.string.login_msg_login)
            val userNameInput = userName
            // toString() turns a null company code or user name into the text "null" rather than
            // failing. The password is trimmed, so " abc " is sent as "abc".
            presenter?.login(
                companyCode.toString(),
                userNameInput.toString(),
                requireView().findViewById<MSLoginEditText>(ViewIds.edtPassword).getText().trim().toString()
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun hasEmptyPassword(): Boolean {
        try {
            val edtPassword =
                requireView().findViewById<MSLoginEditText>(ViewIds.edtPassword)
            // A password of only spaces trims to an empty string and counts as empty. For example,
            // "   " shows the validation warning and returns true.
            if (TextUtils.isEmpty(edtPassword.getText().trim().toString())) {
                val message =
                    AppResourceManager.getContext()
                        .getString(R.string.login_msge_validate_password)
                showToast(message, MessageType.WARNING)
                requireView().findViewById<EditText>(ViewIds.etPassword)
                    .requestFocus()
                return true
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
        // An exception during the check also yields false, so callers go on to log in.
        return false
    }

    override fun closeView() {
        try {
            // The keyboard is hidden before closing so it doesn't stay open over whatever is left
            // on screen.
            hideKeyboard()
            // Inside the pass-code screen, the whole activity finishes instead of only this
            // fragment.
            if (this.activity is EnterPassCodeActivity) {
                (this.activity as EnterPassCodeActivity).finish()
            } else {
                this.dismiss()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun hideKeyboard() {
        activity?.let {
            KeyboardUtils.hideKeyboard(
                it,
                requireView().findViewById<MSLoginEditText>(ViewIds.edtPassword).getEditText()
            )
        }
    }

    override fun showLoading() {
        mLoadingDialog.show()
    }

    override fun hideLoading() {
        mLoadingDialog.dismiss()
    }

    override fun onStart() {
        try {
            super.onStart()
            val dialog = dialog
            if (dialog != null) {
                val window: Window? = dialog.window
                // Only the width is set from the cached value; the height wraps the content.
                window?.setLayout(
                    (AppSession.cacheVersion * 0.9).toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }


    companion object Factory {
        fun create(): LoginDialog {
            // The bundle is empty, so the dialog takes all its data from SessionCache.
            val args = Bundle()
            val fragment = LoginDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews() {
        try {
            // Must come before bindButtons, because the logout handler uses the loading dialog
            // that this call creates.
            initPasswordField()
            bindButtons()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


}
