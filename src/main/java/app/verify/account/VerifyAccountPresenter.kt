/*
 * Checks the first verification form, sends it to a remote service and turns the reply into a
 * toast or a screen change on the view. submitVerifyInfo runs its checks in a fixed order and
 * stops at the first one that fails. It then fills a VerifyAccountStep1Param and starts a
 * coroutine that calls the repository. Inside that coroutine, every view update after the reply
 * runs on the main dispatcher. The reply's validateType picks a duplicate, invalid-field or error
 * message, or a move to the OTP or completed screen. Exceptions are logged at two levels, before
 * the coroutine starts and inside it.
 */
package app.verify.account

import account.verify.presenter.MisaIdError
import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.request.VerifyAccountStep1Param
import vn.com.cyretro.mshopsalephone.entities.response.EMISAIDVerifyUserType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.AppConstants
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Its launch call relies on BaseCoroutinePresenter being a coroutine scope, and view is read
 * through the nullable view property, so every view call is skipped when it is null.
 */
class VerifyAccountPresenter(view: VerifyAccountStep1View,  repository: VerifyAccountApi) :
    BaseCoroutinePresenter<VerifyAccountStep1View>(view), VerifyAccountStep1Presenter {
    /**
     * Public property that keeps the constructor argument; it is the only route to the service
     * call in this class.
     */
    val repository = repository

    /**
     * Only the first failing check reaches the user. For example, a blank phone number together
     * with a malformed email shows only the phone message. All local checks run before the network
     * check, so bad input gets its own message even when offline.
     */
    override fun submitVerifyInfo(fullName: String, phoneNumber: String, email: String, password: String) {
        try {
            if (phoneNumber.isNullOrBlank()) {
                view?.showToast(ResourceUtils.getString(R.string.add_customer_msg_validate_phone_number))
                view?.hideKeyboardOnPhone()
                return
            }

            // An empty email skips the pattern test and is sent as is. A non-empty one is tested
            // after trimming, so only surrounding whitespace is ignored by the check.
            if (email!!.isNotEmpty() && !AppConstants.getEmailPattern().matcher(email.trim()).find()) {
                view?.showToast(ResourceUtils.getString(R.string.feedback_msg_email_is_invalid))
                view?.hideKeyboardOnEmail()
                return
            }

            if (password.isNullOrBlank()) {
                view?.showToast(ResourceUtils.getString(R.string.verify_code_validate_password_blank))
                view?.hideKeyboardOnPassword()
                return
            }

            // This is the only message here passed with MessageType.ERROR; the other toasts use
            // the view's default type.
            if (!MISACommon.isNetworkConnected()) {
                view?.showToast(
                    AppResourceManager.getContext()
                        .getString(R.string.common_no_internet), MessageType.ERROR
                )
                return
            }

            // Loading is shown before the coroutine starts; both the success block and the
            // coroutine's catch call hideLoading.
            view?.showLoading()
            val param = VerifyAccountStep1Param()
            // The service receives the Base64 form of the password, while the text as typed is
            // what later goes to navigateToVerifyOtp.
            param.password = StringUtils.toBase64(password)
            param.phoneNumber = phoneNumber
            param.email = email
            if (fullName.isNullOrBlank()) {
                // Fall back to the logged-in user's full name
                param.firstName = SessionCache.loginObject?.fullName
                param.lastName = SessionCache.loginObject?.fullName
            } else {
                // The whole name goes into both firstName and lastName; it is never split into
                // parts.
                param.firstName = fullName
                param.lastName = fullName
            }
            // Device type and OS name are fixed literals; only the device name comes from the
            // session cache.
            param.deviceType = "1"
            param.deviceName = SessionCache.deviceName
            param.osName = "Android"
            // Only the main-thread block is pinned with withContext(Dispatchers.Main); the
            // repository call runs on whatever dispatcher the base scope supplies.
            launch {
                try {
                    val response = repository.verifyAccountStep1(param)
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        val dataObject = response?.data
                        // A null response, a false or null success flag, or missing data all fall
                        // to the generic error toast in the else branch.
                        if (response?.success == true && dataObject != null) {
                            // Each branch compares validateType with one enum's value, and the
                            // first match wins. Any value not listed goes to the final else.
                            when (dataObject.validateType) {
                                // The duplicate-phone text is formatted with the phone number and
                                // existsName, or with an empty string when existsName is null.
                                EMISAIDVerifyUserType.MSHOP_PHONE.value -> {
                                    view?.showToast(
                                        ResourceUtils.getFormattedString(
                                            R.string.verify_information_validate_duplicate_phone_number,
                                            phoneNumber, dataObject.existsName ?: ""
                                        )
                                    )
                                    view?.hideKeyboardOnPhone()
                                }
                                EMISAIDVerifyUserType.MSHOP_EMAIL.value -> {
                                    view?.showToast(
                                        ResourceUtils.getString(R.string.verify_information_validate_duplicate_email)
                                    )
                                    view?.hideKeyboardOnEmail()
                                }
                                EMISAIDVerifyUserType.MISA_ID_PHONE.value -> {
                                    // Only an explicit false selects VERIFY_CODE_MISAID. A null
                                    // flag fails the == false test and takes the PASSWORD_MISAID
                                    // path, just as true does. Both calls pass the same phone,
                                    // misaid, password and server time; the device's current time
                                    // stands in when serverTime is null.
                                    if(dataObject.isAllowLoginWidthMISAID == false){
                                        view?.navigateToVerifyOtp(
                                                param.phoneNumber?:"",
                                                dataObject.misaid?:"",
                                                dataObject.serverTime?: Date(),
                                                password?:"",
                                            MisaIdError.VERIFY_CODE_MISAID)
                                    }else{
                                        view?.navigateToVerifyOtp(
                                            param.phoneNumber?:"",
                                            dataObject.misaid?:"",
                                            dataObject.serverTime?: Date(),
                                            password?:"",
                                            MisaIdError.PASSWORD_MISAID)
                                    }
                                }

                                // This MISA ID email case shows the same duplicate-email text as
                                // MSHOP_EMAIL.
                                EMISAIDVerifyUserType.MISA_ID_EMAIL.value -> {
                                    view?.showToast(
                                        ResourceUtils.getString(R.string.verify_information_validate_duplicate_email)
                                    )
                                    view?.hideKeyboardOnEmail()
                                }
                                EMISAIDVerifyUserType.INVALID_PHONE.value -> {
                                    view?.showToast(
                                        ResourceUtils.getString(R.string.verify_information_validate_phone_number)
                                    )
                                    view?.hideKeyboardOnPhone()
                                }
                                EMISAIDVerifyUserType.INVALID_EMAIL.value -> {
                                    view?.showToast(
                                        ResourceUtils.getString(R.string.add_vendor_msg_validate_email)
                                    )
                                    view?.hideKeyboardOnEmail()
                                }
                                // A wrong password only shows a toast; no hideKeyboardOn method is
                                // called.
                                EMISAIDVerifyUserType.MSHOP_WRONG_PASSWORD.value -> {
                                    view?.showToast(
                                        ResourceUtils.getString(
                                            R.string.incorrect_password
                                        )
                                    )
                                }
                                EMISAIDVerifyUserType.MSHOP_INTERNAL_SERVER_ERROR.value -> {
                                    view?.showToast(
                                        ResourceUtils.getString(
                                            R.string.common_msg_error
                                        )
                                    )
                                }
                                // Both server-error codes map to the same generic message as a
                                // failed response.
                                EMISAIDVerifyUserType.MISAID_SERVER_ERROR.value -> {
                                    view?.showToast(
                                        ResourceUtils.getString(
                                            R.string.common_msg_error
                                        )
                                    )
                                }
                                else -> {
                                    // Here a true flag goes to the completed screen with
                                    // misaidUserName, or an empty string if it is null; otherwise
                                    // the OTP screen opens in REGISTER_MISAID mode.
                                    if (dataObject.isAllowLoginWidthMISAIDSuccess) {
                                        view?.navigateToVerifyCompleted(
                                            dataObject.misaidUserName?:""
                                        )
                                    }
                                    else{
                                        view?.navigateToVerifyOtp(
                                            param.phoneNumber?:"",
                                            dataObject.misaid?:"",
                                            dataObject.serverTime?: Date(),
                                            password?:"",MisaIdError.REGISTER_MISAID)
                                    }
                                }
                            }
                        } else {
                            view?.showToast(
                                ResourceUtils.getString(
                                    R.string.common_msg_error
                                )
                            )
                        }
                    }
                } catch (ex: Exception) {
                    // A failure in the request or in the reply handling is logged, then the
                    // loading is hidden and the generic error toast is shown.
                    ExceptionLogger.logException(ex)
                    view?.hideLoading()
                    view?.showToast(ResourceUtils.getString(R.string.common_msg_error))
                }
            }
        }
        catch(e:Exception){
            // This catch covers only the checks and parameter building before launch. It logs the
            // error and shows nothing to the user.
            ExceptionLogger.logException(e)
        }
    }
}
