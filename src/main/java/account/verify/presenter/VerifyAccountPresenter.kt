/*
 * Drives the second account-verification step: checking a code together with a password, asking
 * the server to resend the code, or verifying by logging in with a password. initFlow stores the
 * flow type, account, user id and server time, which every later request reads, so it should run
 * before the others; until then account and userId stay empty. Each request checks connectivity
 * first, calls the API on the IO dispatcher, then switches to Main to update the view. Any
 * exception is logged and shown as the generic error.
 */
package account.verify.presenter

import app.base.mvp.BaseCoroutinePresenter
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.model.ErrorCode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.request.EConfirmType
import vn.com.cyretro.mshopsalephone.entities.request.MISAIDLoginParam
import vn.com.cyretro.mshopsalephone.entities.request.ResendVerifyCodeParam
import vn.com.cyretro.mshopsalephone.entities.request.VerifyAccountStep2Param
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import java.util.Date

/**
 * The view is nullable, so every view call below is a safe call and becomes a no-op once the view
 * is gone.
 */
class VerifyAccountPresenter(
    view: VerifyAccountStep2View?,
    val apiService: VerifyAccountApi
) : BaseCoroutinePresenter<VerifyAccountStep2View>(view), VerifyAccountView {

    // Lưu lại flow hiện tại
    private var verifyType: MisaIdError? = MisaIdError.REGISTER_MISAID
    /**
     * Used as the recipient identity for code checks and resends, and as the user name for
     * password login.
     */
    private var account: String? = ""
    private var userId: String? = ""
    /**
     * Starts as the device time at construction; initFlow and each successful resend replace it,
     * and it is sent back with the next resend request.
     */
    private var serverTime: Date? = Date()

    /**
     * Stays REGISTER_MISAID until initFlow sets another value.
     */
    override val flow: MisaIdError?
        get() = verifyType

    /**
     * Overwrites all four fields at once; no field is changed on its own elsewhere except
     * serverTime after a resend.
     */
    override fun initFlow(verifyType: MisaIdError, account: String, userId: String, serverTime: Date) {
        this.verifyType = verifyType
        this.account = account
        this.userId = userId
        this.serverTime = serverTime
    }

    override fun submitVerifyCode(password: String, code: String) {
        // The code is validated before the connectivity check, so a blank code gives the
        // validation message even when offline.
        if (!validateCode(code)) return

        if (!MISACommon.isNetworkConnected()) {
            view?.showError(ResourceUtils.getString2(R.string.common_no_internet))
            return
        }

        val param = VerifyAccountStep2Param().apply {
            this.userID = userId
            this.phoneNumberOrEmail = account
            this.code = code
            // The password is Base64-encoded before it is sent.
            this.password = password?.let { StringUtils.toBase64(it) }
        }

        // Loading is shown before launching, and every exit path below (success, failure,
        // exception) hides it again.
        view?.showLoading()
        launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    apiService.verifyAccountStep2(param)
                }

                withContext(Dispatchers.Main) {
                    view?.hideLoading()

                    // Both flags are compared with == true, so a null counts as false; success
                    // with data false means a wrong code, which is shown inline rather than as an
                    // error dialog.
                    if (response.success == true) {
                        if (response.data == true) {
                            // Đúng mã xác thực
                            view?.setInvalidCodeVisible(false)
                            view?.onVerifySucceeded()
                        } else {
                            // Sai mã xác thực
                            view?.setInvalidCodeVisible(true)
                        }
                    } else {
                        // Only ERROR_OLD_PASSWORD_INCORRECT maps to the incorrect-password
                        // message; any other error type, including null, gets the generic message.
                        if (response.errorType != ErrorCode.ERROR_OLD_PASSWORD_INCORRECT.value) {
                            view?.showError(ResourceUtils.getString2(R.string.common_msg_error))
                        } else {
                            view?.showError(ResourceUtils.getString2(R.string.incorrect_password))
                        }
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showError(ResourceUtils.getString2(R.string.common_msg_error))
                }
            }
        }
    }

    /**
     * No loading indicator is shown here; the resend control is re-enabled on each failure path so
     * the user can retry, but not after a successful send.
     */
    override fun onResendCode() {
        if (!MISACommon.isNetworkConnected()) {
            view?.showError(ResourceUtils.getString2(R.string.common_no_internet))
            view?.showResendEnabled()
            return
        }

        val param = ResendVerifyCodeParam().apply {
            this.value = account
            this.serverTime = this@VerifyAccountPresenter.serverTime
            // Only the REGISTER_MISAID flow sends REGISTER; any other flow, including null, sends
            // ACTIVE.
            confirmType = if (verifyType == MisaIdError.REGISTER_MISAID)
                EConfirmType.REGISTER.getValue()
            else
                EConfirmType.ACTIVE.getValue()
        }

        launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    // Only the data payload is read, so the response's success flag plays no part
                    // in the outcome.
                    apiService.resendVerifyCode(param).data
                }
                withContext<Unit>(Dispatchers.Main) {
                    if (data != null) {
                        // Gửi mã xác thực thành công
                        if (data.sendSuccess) {
                            // Keeps the server's new time so the following resend sends it back.
                            serverTime = data.serverTime
                        } else {
                            // When the send failed and isValidTime is false, nothing is shown and
                            // the resend control is not re-enabled here.
                            if (data.isValidTime) {
                                view?.showResendEnabled()
                                view?.showError(ResourceUtils.getString2(R.string.common_msg_error))
                            }
                        }
                    } else {
                        view?.showResendEnabled()
                        view?.showError(ResourceUtils.getString2(R.string.common_msg_error))
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                withContext(Dispatchers.Main) {
                    view?.showResendEnabled()
                    view?.showError(ResourceUtils.getString2(R.string.common_msg_error))
                }
            }
        }
    }

    /**
     * Verifies by logging in with the stored account and the given password; unlike
     * submitVerifyCode, there is no input validation before the network check.
     */
    override fun submitPassword(password: String) {
        if (!MISACommon.isNetworkConnected()) {
            view?.showError(ResourceUtils.getString2(R.string.common_no_internet))
            return
        }

        val param = MISAIDLoginParam().apply {
            this.userName = account
            this.password = password?.let { StringUtils.toBase64(it) }
        }

        view?.showLoading()
        launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    apiService.verifyLoginMISAID(param)
                }
                withContext(Dispatchers.Main) {
                    view?.hideLoading()

                    // success is read directly as a Boolean here, unlike the == true comparison in
                    // submitVerifyCode.
                    if (response.success) {
                        view?.onVerifySucceeded()
                    } else {
                        if (response.errorType != ErrorCode.ERROR_OLD_PASSWORD_INCORRECT.value) {
                            view?.showError(ResourceUtils.getString2(R.string.common_msg_error))
                        } else {
                            view?.showError(ResourceUtils.getString2(R.string.incorrect_password))
                        }
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showError(ResourceUtils.getString2(R.string.common_msg_error))
                }
            }
        }
    }

    /**
     * Returns false for null, empty or whitespace-only input such as "  ", after showing the
     * blank-code message and focusing the code field; otherwise returns true without any view
     * change.
     */
    fun validateCode(code: String?): Boolean {
        if (code.isNullOrBlank()) {
            view?.showError(ResourceUtils.getString2(R.string.verify_code_validate_verify_code_blank))
            view?.focusCodeInput()
            return false
        }
        return true
    }
}
