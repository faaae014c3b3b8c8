/*
 * Handles the forgot-password submit: it checks the store name and user name, splits the store
 * text with the domain pattern, then asks the service whether the store exists and, only if it
 * does, to send the password. submitForgetPassword runs on the caller's thread and hands off to
 * checkCompanyExists, which starts an IO coroutine that shows the loading view and, on success,
 * writes the environment and store into SessionCache before calling forgetPassword, which starts a
 * second IO coroutine. The loading view shown in checkCompanyExists stays on through the success
 * path and is hidden by forgetPassword; every other branch hides it itself. Inside the coroutines,
 * most view calls are switched to Dispatchers.Main, and their exceptions are logged instead of
 * thrown.
 */
package vn.com.cyretro.mshopsalephone.view.forgetpassword

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.base.mvp.BaseCoroutinePresenter
import app.util.ExceptionLogger

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.AppConstants
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Gets its launch scope and view through BaseCoroutinePresenter. When service is null, each
 * request yields a null response, so the only visible effect is that the loading view is hidden.
 */
class ForgetPasswordPresenter(view: ForgetPasswordView?, private var service: ForgetPasswordService?) :
    BaseCoroutinePresenter<ForgetPasswordView>(view), ForgetPasswordPresenterContract {

    /**
     * Kiểm tra sự tồn tại của tên cửa hàng
     * @param store: tên cửa hàng
     * @param companyCode: tên đăng nhập
     */
    private fun checkCompanyExists(store: String, companyCode: String) {
        // This outer catch only sees errors thrown while starting the coroutine. Failures inside
        // it are caught by the inner try blocks.
        try {
            launch(Dispatchers.IO) {
                // hiển thị vòng loading
                withContext(Dispatchers.Main) {
                    try {
                        view?.showLoading()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                try {
                    // The request runs on the IO dispatcher, so the network call stays off the
                    // main thread. Only the view updates switch to Main.
                    val response = service?.checkCompanyExists(store)
                    if (response != null) {
                        when (response.success) {
                            true -> {
                                // cache lại Environment
                                response.environment?.let { SessionCache.groupId = it }
                                // SessionCache is written before forgetPassword is called. When
                                // the response has no environment, the earlier groupId is left as
                                // it was.
                                SessionCache.companyCode = store
                                // Loading is not hidden on this branch. It stays on until
                                // forgetPassword's coroutine finishes.
                                forgetPassword(store, companyCode)
                            }
                            false -> {
                                // tên cửa hàng không tồn tại
                                withContext(Dispatchers.Main) {
                                    try {
                                        view?.showMessage(R.string.forgot_password_store_name_does_not_exist)
                                        view?.hideLoading()
                                    } catch (ex: Exception) {
                                        ExceptionLogger.logException(ex)
                                    }
                                }
                            }
                            // A response with no success flag shows no message and only removes
                            // the loading view.
                            null -> {
                                withContext(Dispatchers.Main) {
                                    try {
                                        view?.hideLoading()
                                    } catch (e: Exception) {
                                        ExceptionLogger.logException(e)
                                    }
                                }
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            try {
                                view?.hideLoading()
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                    view?.showMessage(R.string.forgot_password_store_name_does_not_exist)
                    withContext(Dispatchers.Main) {
                        try {
                            view?.hideLoading()
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }

            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    private fun forgetPassword(store: String, companyCode: String) {
        try {
            // This is a new coroutine, separate from the one in checkCompanyExists, which ends
            // right after calling this method.
            launch(Dispatchers.IO) {
                try {
                    // The store here is the group taken from the typed text, and companyCode is
                    // the user name from the form.
                    val response = service?.forgetPassword(store, companyCode)
                    if (response != null) {
                        // Only a success shows the sent screen; a refusal (or a missing flag) falls
                        // through to the error-type checks.
                        if (response.success == true) {
                            withContext(Dispatchers.Main) {
                                try {
                                    view?.hideLoading()
                                    // ẩn màn quên mật khẩu chuyển sang màn hình gửi thành công
                                    response.data?.let { view?.showPasswordSent(it) }
                                } catch (e: Exception) {
                                    ExceptionLogger.logException(e)
                                }
                            }
                        } else {
                            // kiểm tra lỗi khác nhau
                            when (response.errorType) {
                                // A wrong user name is reported as a message, while a missing
                                // email opens a dialog instead.
                                ForgetPasswordErrorCode.WRONG_ACCOUNT.value -> {
                                    withContext(Dispatchers.Main) {
                                        try {
                                            view?.hideLoading()
                                            view?.showMessage(R.string.forgot_password_wrong_username)
                                        } catch (ex: Exception) {
                                            ExceptionLogger.logException(ex)
                                        }
                                    }
                                }
                                ForgetPasswordErrorCode.NO_EMAIL_EXITS.value -> {
                                    withContext(Dispatchers.Main) {
                                        try {
                                            view?.hideLoading()
                                            view?.showNoEmailDialog()
                                        } catch (ex: Exception) {
                                            ExceptionLogger.logException(ex)
                                        }
                                    }
                                }
                                else -> {
                                    // Any other error type, including a null one, only hides the
                                    // loading view and shows no message.
                                    withContext(Dispatchers.Main) {
                                        try {
                                            view?.hideLoading()
                                        } catch (ex: Exception) {
                                            ExceptionLogger.logException(ex)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs after every non-null response as well, so hideLoading is called a
                    // second time on the branches above. This is the only step that clears loading
                    // when the response is null.
                    withContext(Dispatchers.Main) {
                        try {
                            view?.hideLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the request ends here: it is logged and loading is
                    // hidden, with no message shown.
                    ExceptionLogger.logException(e)
                    withContext(Dispatchers.Main) {
                        try {
                            view?.hideLoading()
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }

            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    /**
     * The checks run in order, so an empty store is reported even when the user name is empty too.
     * Only the first failing field gets focus, and no request is sent.
     */
    override fun submitForgetPassword(store: String, companyCode: String) {
        if (store.isEmpty()) {
            view?.showMessage(R.string.license_msg_invalid)
            view?.focusStoreName()
        } else if (companyCode.isEmpty()) {
            view?.showMessage(R.string.login_msge_validate_username)
            view?.focusUserName()
        } else {
            // regex check pattern
            val pattern = AppConstants.getDomainPattern()
            // The whole store text must match the domain pattern. Text that only partly matches is
            // rejected with the domain-invalid message.
            if (pattern.toRegex().matches(store)) {
                // A separate matcher is needed to read the capture groups, because the Regex check
                // above only answers yes or no.
                val matcher = pattern.matcher(store)
                // Each match that find returns starts its own request, so a match found more than
                // once would call checkCompanyExists more than once.
                while (matcher.find()) {
                    // Only a pattern with exactly three groups is used. Otherwise nothing is sent
                    // and no message or loading view appears.
                    if (matcher.groupCount() == 3) {
                        // lưu domain vào cache
                        MISACache.instance.putString("CACHE_SUB_DOMAIN", matcher.group(2))
                        // The clients are rebuilt so that the request goes to the typed store's domain.
                        MISACommon.clearNetworkState()
                        // Group 1 becomes the store name sent to the service, while group 2 was
                        // cached above as the sub-domain. If group 1 took no part in the match,
                        // the network state is still cleared but no request is made.
                        matcher.group(1)?.let { checkCompanyExists(it, companyCode) }
                    }
                }
            } else {
                view?.showMessage(R.string.msg_domain_invalid)
            }

        }
    }
}
