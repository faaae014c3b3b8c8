/*
 * Asks for a manager's credentials before an invoice or deposit is edited or deleted, and reports
 * back only when the account has the admin role. setArguments picks the flow, and initViews uses
 * it to choose the prompt text and to wire the Login and Cancel buttons. A login click checks the
 * network, then validateAndLogin checks the fields, shows the loading view and runs the login
 * request on the Default dispatcher. Results are handled on Main: admins dismiss the dialog and
 * trigger loginCallback, other users get a warning dialog, and failures go to handleLoginError.
 * Every coroutine is a child of parentJob, and those children are cancelled in onDestroyView.
 */
package app.login.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.LoginError
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.network.authentication.AuthenticationService
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class ManagerLoginDialog : BaseDialogFragment(), CoroutineScope {

    /**
     * The numeric codes let a caller pass the flow as an Int in a Bundle under KEY_FLOW, so they
     * must match what fromValue decodes.
     */
    enum class LoginFlow(val value: Int) {
        EDIT_INVOICE(0),
        DELETE_INVOICE(1),
        EDIT_DEPOSIT(2),
        DELETE_DEPOSIT(3);

        companion object {
            /**
             * Codes 0 to 3 map to their constants and any other code gives DELETE_INVOICE. A
             * Bundle without KEY_FLOW yields getInt's default of 0, which gives EDIT_INVOICE and
             * not DELETE_INVOICE.
             */
            fun fromValue(value: Int): LoginFlow {
                return when (value) {
                    0 -> EDIT_INVOICE
                    1 -> DELETE_INVOICE
                    2 -> EDIT_DEPOSIT
                    3 -> DELETE_DEPOSIT
                    else -> DELETE_INVOICE
                }
            }
        }
    }

    /**
     * initViews reads this to pick the prompt, so setArguments has to run before the view is built
     * for the chosen flow to show.
     */
    private var flow: LoginFlow = LoginFlow.DELETE_INVOICE
    /**
     * Invoked only after a successful login with the admin role, after dismiss, with the userId
     * and userName from the login result.
     */
    var loginCallback: ((userId: String?, userName: String?) -> Unit)? = null
    /**
     * Invoked by the Cancel button just before the dialog dismisses itself.
     */
    var cancelCallback: (() -> Unit)? = null

    private val parentJob = Job()
    /**
     * Coroutines start on Default, so the login request runs off the main thread, and each UI
     * change switches to Main explicitly.
     */
    override val coroutineContext = parentJob + Dispatchers.Default

    override fun getLayoutResId(): Int = R.layout.dialog_manager_login

    override fun initViews() {
        requireView().findViewById<TextView>(ViewIds.tvContent).text =
            when (flow) {
                LoginFlow.DELETE_INVOICE -> ResourceUtils.getString(R.string.manager_login_label_content_delete)
                LoginFlow.DELETE_DEPOSIT -> ResourceUtils.getString(R.string.manager_login_label_content_delete_deposit)
                LoginFlow.EDIT_DEPOSIT -> ResourceUtils.getString(R.string.manager_login_label_content_edit_deposit)
                LoginFlow.EDIT_INVOICE -> ResourceUtils.getString(R.string.manager_login_label_content_edit)
            }

        // Exceptions thrown while handling the click are logged instead of propagating. Errors
        // inside the launched request are caught within validateAndLogin.
        requireView().findViewById<TextView>(ViewIds.tvLogin).setOnClickListener {
            try {
                if (!MISACommon.isNetworkConnected()) {
                    showToast(AppResourceManager.getContext().getString(R.string.common_no_internet), MessageType.ERROR)
                } else {
                    validateAndLogin()
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }

        // The keyboard is hidden from the user name field before the cancel callback runs and the
        // dialog dismisses.
        requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
            context?.let {
                KeyboardUtils.hideKeyboard(it, requireView().findViewById<EditText>(ViewIds.etUserName))
            }
            cancelCallback?.invoke()
            dismiss()
        }

        context?.let {
            KeyboardUtils.showKeyboard(it, requireView().findViewById<EditText>(ViewIds.etUserName))
        }
    }

    /**
     * A null Bundle leaves flow at its current value.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args != null) {
            flow = LoginFlow.fromValue(args.getInt("KEY_FLOW"))
        }
    }

    override fun onDestroyView() {
        // Only the children are cancelled, so parentJob stays active and later launches on this
        // scope still start.
        parentJob.cancelChildren()
        super.onDestroyView()
    }

    override fun getDialogWidth(): Int {
        // Uses the screen width while attached to an activity, and MATCH_PARENT otherwise.
        return activity?.let { MISACommon.getScreenWidth(it) } ?: ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onStart() {
        super.onStart()
        try {
            dialog?.let {
                it.setCanceledOnTouchOutside(false)
                it.window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT)
                it.setCanceledOnTouchOutside(true)
            }

            this.isCancelable = true
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Checks run in order and stop at the first empty field, so an empty user name returns before
     * the password is read.
     */
    private fun validateAndLogin() {
        val userName = requireView().findViewById<EditText>(ViewIds.etUserName).text
        if (userName != null && userName.isEmpty()) {
            showToast(getString(R.string.login_msge_validate_username), MessageType.ERROR)
            return
        }

        val password = requireView().findViewById<EditText>(ViewIds.etPassword).text
        if (password != null && password.isEmpty()) {
            showToast(getString(R.string.login_msge_validate_password), MessageType.ERROR)
            return
        }

        // Loading is shown on the main thread before the launch, and each result path below hides
        // it again on Main.
        showLoading()
        launch {
            try {
                // Sends the company code from SessionCache with the raw text of both fields and
                // null as the last argument.
                val apiResult = AuthenticationService.getService().login(
                    SessionCache.instance.companyCode,
                    requireView().findViewById<EditText>(ViewIds.etUserName).text.toString(),
                    requireView().findViewById<EditText>(ViewIds.etPassword).text.toString(),
                    null
                )

                withContext(Dispatchers.Main) {
                    // A result without a userId is treated as wrong credentials rather than as an
                    // error.
                    if (apiResult.userId != null) {
                        val branchInfo = apiResult.listBranchInfo
                        hideLoading()
                        // Admins close this dialog before the callback runs. Other users keep it
                        // open and see a warning.
                        if (RolePermissions.hasAdminRole(apiResult.listRole, branchInfo)) {
                            dismiss()
                            loginCallback?.invoke(apiResult.userId, apiResult.userName)
                        } else {
                            // The warning has a single Close button that dismisses only the
                            // warning. It is shown through childFragmentManager, so it belongs to
                            // this dialog.
                            val confirmDialog = ConfirmDialog()
                            confirmDialog.setTitle(getString(R.string.common_label_warning))
                            confirmDialog.setMode(DialogMode.Alert)
                            confirmDialog.setSpannableMessage(buildPermissionMessage())
                            confirmDialog.addButtons(
                                ConfirmButton(
                                    name = AppResourceManager.getContext().getString(R.string.common_btn_close),
                                    type = ButtonType.Normal,
                                    callback = { dialog -> dialog.dismiss() }
                                )
                            )

                            confirmDialog.show(childFragmentManager, null)
                        }
                    } else {
                        hideLoading()
                        showToast(getString(R.string.login_msg_wrong_info), MessageType.ERROR)
                    }
                }
            } catch (ex: java.lang.Exception) {
                // Any failure, including HTTP errors, is reported on Main first and then logged
                // from the background coroutine.
                withContext(Dispatchers.Main) {
                    hideLoading()
                    handleLoginError(ex)
                }

                ExceptionLogger.logException(ex)
            }
        }
    }

    /**
     * Joins five message strings with single spaces and makes the second and fourth bold. For
     * parts A to E it gives "A B C D E" with B and D in bold.
     */
    private fun buildPermissionMessage(): SpannableStringBuilder {
        val mess1 = getString(R.string.manager_login_msg_permission_mess1)
        val spMess2 = SpannableString(getString(R.string.manager_login_msg_permission_mess2)).apply { setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE) }
        val mess3 = getString(R.string.manager_login_msg_permission_mess3)
        val spMess4 = SpannableString(getString(R.string.manager_login_msg_permission_mess4)).apply { setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE) }
        val mess5 = getString(R.string.manager_login_msg_permission_mess5)

        return SpannableStringBuilder(mess1).append(" ").append(spMess2).append(" ").append(mess3).append(" ").append(spMess4).append(" ").append(mess5)
    }

    private fun handleLoginError(ex: java.lang.Exception) {
        try {
            // A 400 response is turned into a specific message here. Any other exception shows the
            // general error message and is logged by the caller.
            if (ex is HttpException && ex.code() == 400) {
                // The error body is read into a string, parsed as LoginError with Gson, and only
                // its error field is used.
                val reader = ex.response()?.errorBody()?.string()
                val errorMessage = reader?.let { GsonHelper.gson.fromJson<LoginError>(it) }?.error

                if (errorMessage != null) {
                    // The three known codes are compared ignoring case, so "INVALID_GRANT" also
                    // shows the wrong-info message. Any other code gets the general error.
                    if (errorMessage.equals("invalid_companycode", ignoreCase = true)) {
                        showToast(AppResourceManager.getContext().getString(R.string.login_msg_wrong_domain), MessageType.ERROR)
                    } else if (errorMessage.equals("invalid_grant", ignoreCase = true)) {
                        showToast(AppResourceManager.getContext().getString(R.string.login_msg_wrong_info), MessageType.ERROR)
                    } else if (errorMessage.equals("access_denied", ignoreCase = true)) {
                        showToast(AppResourceManager.getContext().getString(R.string.license_msg_user_forbidden), MessageType.ERROR)
                    } else {
                        showToast(AppResourceManager.getContext().getString(R.string.common_msg_error), MessageType.ERROR)
                    }
                } else {
                    showToast(AppResourceManager.getContext().getString(R.string.common_msg_error), MessageType.ERROR)
                }
            } else {
                showToast(AppResourceManager.getContext().getString(R.string.common_msg_error), MessageType.ERROR)
            }
        } catch (ex: Exception) {
            // Reading or parsing the body can throw. That case also ends with the general error,
            // and it is logged here.
            showToast(AppResourceManager.getContext().getString(R.string.common_msg_error), MessageType.ERROR)
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * requireView throws once the view is gone, so this must be called from the main thread while
     * the view exists.
     */
    fun showLoading() {
        requireView().findViewById<View>(ViewIds.vLoading).visibility = View.VISIBLE
    }

    fun hideLoading() {
        // Any exception, for example after the view is destroyed, is logged instead of thrown.
        try {
            requireView().findViewById<View>(ViewIds.vLoading).visibility = View.GONE
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
