package app.changepassword

import app.base.mvp.BaseCoroutinePresenter
import app.util.logException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Validates the three inputs on the caller's thread, then calls the change-password API in a
 * coroutine.
 */
class ChangePasswordPresenterImpl(view: PasswordResultView) :
    BaseCoroutinePresenter<PasswordResultView>(view),
    PasswordChangeView {

    /**
     * Regex mật khẩu mạnh:
     * ^               : bắt đầu
     * (?=.*[a-z])     : phải có ít nhất 1 chữ thường
     * (?=.*[A-Z])     : phải có ít nhất 1 chữ hoa
     * (?=.*[0-9])     : phải có ít nhất 1 chữ số
     * (?=.*[!@#$&*])  : phải có ít nhất 1 ký tự đặc biệt trong tập !@#$&*
     * \S{8,}          : không chứa khoảng trắng, và có >= 8 ký tự
     * $               : kết thúc
     */
    private val passwordPattern = "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[!@#\$&*])\\S{8,}\$"


    // --- Hàm kiểm tra input ---
    private fun validateInputs(oldPassword: String, newPassword: String, confirmPassword: String): Boolean {
        // Only the first failing check is reported. Empty fields are checked in form order before
        // any rule on the new password's content.
        when {
            oldPassword.isEmpty() -> {
                getView()?.showError(PasswordErrorType.OLD_PASS_EMPTY)
                return false
            }
            newPassword.isEmpty() -> {
                getView()?.showError(PasswordErrorType.NEW_PASS_EMPTY)
                return false
            }
            confirmPassword.isEmpty() -> {
                getView()?.showError(PasswordErrorType.CONFIRM_PASS_EMPTY)
                return false
            }
            // Checked before the pattern so a space gets its own message, even though \S in the
            // pattern also rejects spaces.
            newPassword.contains(" ") -> {
                getView()?.showError(PasswordErrorType.NEW_PASS_COTAIN_SPACE)
                return false
            }
            // Example: "Abcdef1!" passes; "abcdef1!" fails for lacking an uppercase letter; "Ab1!"
            // fails for being shorter than 8 characters.
            newPassword.length < 8 || !newPassword.matches(passwordPattern.toRegex()) -> {
                // validate mạnh: tối thiểu 8 ký tự, không khoảng trắng, đủ chữ thường, chữ hoa, số và ký tự đặc biệt
                getView()?.showError(PasswordErrorType.NEW_PASS_VALIDATE)
                return false
            }
            // A mismatch is only reported once the new password itself is valid.
            newPassword != confirmPassword -> {
                getView()?.showError(PasswordErrorType.CONFIRM_PASS_NOT_MATCH)
                return false
            }
        }
        return true
    }

    // --- Hàm gọi API khi validate OK ---
    override fun submitPasswordChange(oldPassword: String, newPassword: String, confirmPassword: String) {
        // On a validation failure, no loading indicator is shown and no request is made.
        if (!validateInputs(oldPassword, newPassword, confirmPassword)) return

        getView()?.showLoading()

        launch {
            // Starts as false, so an exception from the API call is reported as a failure.
            var isSuccess = false
            try {
                val apiService = ApiServiceImpl.getInstance()
                val response = apiService.changePassword(oldPassword, newPassword)

                isSuccess = response.success
                if (isSuccess) {
                    // After a successful change, the cached login params take the new password so
                    // later logins use the current credentials. If no params are cached, null is
                    // passed back unchanged.
                    val paramLogin = SessionCache.loginParams
                    paramLogin?.password = newPassword
                    SessionCache.loginParams = paramLogin
                }
            } catch (ex: Exception) {
                ex.logException()
            } finally {
                // Runs in finally so the loading indicator is always hidden, even after an
                // exception; view calls are switched to the main thread.
                withContext(Dispatchers.Main) {
                    getView()?.hideLoading()
                    getView()?.showProgress(isSuccess)
                }
            }
        }
    }
}
