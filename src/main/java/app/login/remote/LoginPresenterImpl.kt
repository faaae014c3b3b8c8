/*
 * Runs a login attempt for a view. login shows a loading indicator and then calls requestLogin on
 * the main dispatcher. requestLogin builds the request parameter, calls the service on the IO
 * dispatcher and accepts the response only when its error field is empty. On success the view is
 * closed and the application lock-screen flag is set. Service exceptions are logged and turned
 * into toasts by handleLoginError, so login's own catch only sees failures outside requestLogin's
 * try block, such as reading the device id.
 */
package app.login.remote

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.entities.model.LoginError
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.RequestLoginParam
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class LoginPresenterImpl(view : LoginView, val service : LoginService) : BaseCoroutinePresenter<LoginView>(view), LoginPresenter {

    override fun login(companyCode: String,username: String, password: String) {
        getView()?.showLoading()
        launch(Dispatchers.Main) {
            try {
                val response = requestLogin(companyCode, username, password)
                // A null result means requestLogin has already hidden the loading indicator and
                // shown any message on every failure path, so nothing more is done here.
                if (response != null) {
                    MyApplication.isLockScreenShown = true
                    getView()?.closeView()
                    getView()?.hideLoading()
                }

            } catch (e : Exception) {
                getView()?.showToast(ResourceUtils.getString(R.string.common_msg_error))
                getView()?.hideLoading()
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Returns the response only when checkLoginResponse accepts it. Otherwise it returns null
     * after hiding loading, and after logging the exception when one was thrown.
     */
    suspend fun requestLogin(companyCode: String, username: String, password: String) : ResponseLoginObject? {
        // This id is passed to the service as a separate first argument, and is also read again
        // into the parameter object below.
        val androidId = MISACommon.getDeviceId()
        val param = RequestLoginParam()
        param.username = username
        param.password = password
        param.companyCode = companyCode
        param.androidId = MISACommon.getDeviceId()

        return try {
            val response = withContext(Dispatchers.IO) {
                service.login(androidId, param, null)
            }
            // When the check fails, showExistingPhoneError has already hidden loading, so this run
            // block repeats that call before yielding null.
            response.takeIf {
                checkLoginResponse(it)
            } ?: run {
                getView()?.hideLoading()
                null
            }
        } catch (e : Exception) {
            ExceptionLogger.logException(e)
            handleLoginError(e)
            null
        }
    }

    private fun checkLoginResponse(response : ResponseLoginObject) : Boolean {
        // TextUtils.isEmpty treats both null and "" as empty, so a response without an error
        // string counts as success.
        return if (TextUtils.isEmpty(response?.error)) {
            true
        } else {
            showExistingPhoneError(response)
            false
        }
    }

    /**
     * Any error other than the existing-phone code only hides loading and shows no toast.
     */
    private fun showExistingPhoneError(response : ResponseLoginObject) {
        getView()?.hideLoading()
        // The comparison ignores case, so "EXISTED_PHONENUMBER" shows the same warning.
        if (response.error.equals(existingPhoneError, ignoreCase = true)) {
            getView()?.showToast(AppResourceManager.factory.getResourceManager().getString(R.string.msg_existed_phone_number), MessageType.WARNING)
        }
    }

    private val existingPhoneError = "existed_phonenumber"

    private fun handleLoginError(e : Exception) {
        try {
            var string2 : String?
            getView()?.hideLoading()
            // An HTTP 400 is turned into a specific message here. Any other failure hides the
            // loading indicator and shows a general error message.
            if (e is HttpException && e.code() == 400) {
                val errorBody = e.response()?.errorBody()
                val loginError =
                    if (errorBody != null) {
                         // The error body can be read only once. A body that is not valid JSON
                         // throws, and the outer catch then shows the general message.
                         string2 = errorBody.string()
                         GsonHelper.instance.gson.fromJson<LoginError>(string2)
                    } else {
                        null
                    }
                // Each code is compared without regard to case. For example, "INVALID_GRANT" shows
                // the incorrect-password message, while an unknown code falls through to the
                // general message.
                loginError?.error?.let {
                    when {
                        it.equals("invalid_companycode", ignoreCase = true) -> {
                            getView()?.showToast(AppResourceManager.factory.getResourceManager().getString(R.string.login_msg_wrong_domain), MessageType.ERROR)
                        }
                        it.equals("invalid_grant", ignoreCase = true) -> {
                            getView()?.showToast(AppResourceManager.factory.getResourceManager().getString(R.string.incorrect_password), MessageType.ERROR)
                        }
                        it.equals("access_denied", ignoreCase = true) -> {
                            getView()?.showToast(AppResourceManager.factory.getResourceManager().getString(R.string.license_msg_user_forbidden), MessageType.ERROR)
                        }
                        else -> {
                            getView()?.showToast(AppResourceManager.factory.getResourceManager().getString(R.string.common_msg_error), MessageType.ERROR)
                        }
                    }
                } ?: run {
                        getView()?.showToast(AppResourceManager.factory.getResourceManager().getString(R.string.common_msg_error), MessageType.ERROR)
                    }
            } else {
                getView()?.showToast(AppResourceManager.factory.getResourceManager().getString(R.string.common_msg_error), MessageType.ERROR)
            }
        } catch (e1 : Exception) {
            getView()?.showToast(AppResourceManager.factory.getResourceManager().getString(R.string.common_msg_error), MessageType.ERROR)
            ExceptionLogger.logException(e1)
        }
    }
}
