package vn.com.cyretro.mshopsalephone.view.main

import android.annotation.SuppressLint
import app.base.mvp.MvpView
import app.util.ExceptionLogger
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.model.LoginError
import vn.com.cyretro.mshopsalephone.entities.request.GetListSurveyForUserParam
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.entities.response.SurveyResult
import vn.com.cyretro.mshopsalephone.enums.DeviceType
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class MainPresenterImpl(view: MainScreenView, scope: CoroutineScope) :
    BaseCorPresenterImpl<MainInteractor, MainScreenView>(
        view, MainInteractor(scope), scope
    ),
    MainPresenter {

    @SuppressLint("CheckResult")
    override fun getLicenseInfo(
        licenseInfo: String,
        loginObject: ResponseLoginObject,
        token: String,
    ) {
        try {
            // An empty license string is ignored.
            if (licenseInfo.isNotEmpty()) {
                val licenseInfoObject = MISACommon.parseToObject<LicenseInfo>(
                    licenseInfo,
                    LicenseInfoTypeToken(),
                    LicenseInfo::class.java
                )
                // If the text does not parse as a LicenseInfo, the same text is parsed as a
                // LoginError. Loading is dismissed before the error is shown.
                if (licenseInfoObject == null) {
                    //Nếu lỗi trả lỗi về cho client
                    val loginError =
                        MISACommon.parseToObject(licenseInfo, LoginErrorTypeToken(), null)
                    dismissLoading()
                    view?.showErrorGetServer(loginError)
                } else {
                    presenterScope.launch {
                        SaveLoginInfoCoroutine(
                            view = view,
                            info = licenseInfoObject,
                            loginObject = loginObject,
                            token = token
                        ).execute()
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun checkAccountStatus() {
        presenterScope.launch {
            CheckAccountStatusCoroutine(
                presenter = this@MainPresenterImpl
            ).execute()
        }
    }

    override fun loadSurvey(param: GetListSurveyForUserParam) {
        presenterScope.launch {
            LoadSurveyCoroutine(
                presenter = this@MainPresenterImpl,
                param = param
            ).execute()
        }
    }

    /**
     * This runs on the caller's thread, not in presenterScope.
     */
    override fun fetchServiceData(): DBOption? =
        FetchServiceDataCoroutine(this@MainPresenterImpl).execute()

    override fun sendServiceRequest(phoneNumber: String?, shiftNumber: String?) =
        SendServiceRequestCoroutine(this@MainPresenterImpl, phoneNumber, shiftNumber).execute()
}

private class SaveLoginInfoCoroutine(
    private val view: MvpView?,
    private val info: LicenseInfo?,
    private val loginObject: ResponseLoginObject,
    private val token: String,
) {
    fun execute() {
        try {
            // A null view or one of another type throws here, and the catch below logs it.
            val mainView = view as MainScreenView
            if (info != null) {
                mainView.showLicenseInfo(info, loginObject.roles, token)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}

private class CheckAccountStatusCoroutine(
    private val presenter: MainPresenterImpl,
) {
    suspend fun execute() {
        try {
            // The request runs on the IO dispatcher. A null user id is sent as an empty string.
            val response = withContext(Dispatchers.IO) {
                val service = ApiServiceImpl.provide()
                service.getAllowMISAIDStatus(SessionCache.userId ?: "")
            }
            if (response.success) {
                val newStatus = response.data?.accountStatus
                if (newStatus != null) {
                    val cache = MISACache.getInstance()
                    // A default of -1 means the first check treats any real status as a change.
                    // The new value is stored and the view is notified only when it differs from
                    // the stored value.
                    val oldStatus = cache.getInt("PREFIX_LOGOUTCACHE_ACCOUNT_STATUS", -1)
                    if (oldStatus != newStatus) {
                        cache.putInt("PREFIX_LOGOUTCACHE_ACCOUNT_STATUS", newStatus)
                        withContext(Dispatchers.Main) {
                            presenter.getView()?.onAccountStatusChanged()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}

private class LoadSurveyCoroutine(
    private val presenter: MainPresenterImpl,
    private val param: GetListSurveyForUserParam,
) {
    suspend fun execute() {
        try {
            val response = presenter.getInteractor().getListSurveyForUser(param)
            val surveyResult = response.data?.surveyResult?.let {
                GsonHelper.gson.fromJson<SurveyResult>(it) as? SurveyResult
            }
            val urlPerformSurvey = response.data?.urlPerformSurvey
            // Without a URL nothing is shown, even if survey results were parsed.
            if (urlPerformSurvey != null) {
                withContext(Dispatchers.Main) {
                    // The inner catch logs errors from the main-thread part without leaving the
                    // outer block.
                    try {
                        //Lấy ra chi tiết khảo sát
                        val surveyDetail = surveyResult?.data?.firstOrNull {
                            // deviceType holds ids separated by ";", so "2;5" becomes ["2","5"]
                            // and must contain the exact id, not a substring. The first unfinished
                            // survey for this device wins.
                            it.deviceType?.split(";")?.contains(DeviceType.ANDROID_PHONE.value.toString()) == true && !it.isFinishServey
                        }
                        if (surveyDetail != null) {
                            // The "##serveyID##" placeholder in the URL is replaced with the
                            // survey's id, or with an empty string when it has none.
                            presenter.getView()?.showSurvey(
                                urlPerformSurvey.replace(
                                    "##serveyID##", surveyDetail.serveyID ?: ""
                                ), surveyDetail
                            )
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}

private class FetchServiceDataCoroutine(
    private val presenter: MainPresenterImpl,
) {
    fun execute(): DBOption? = presenter.getInteractor().getDBOptionValue()
}

private class SendServiceRequestCoroutine(
    private val presenter: MainPresenterImpl,
    private val phoneNumber: String?,
    private val shiftNumber: String?,
) {
    fun execute() = presenter.getInteractor().getShiftRecord(
        phoneNumber = phoneNumber ?: "", shiftNumber = shiftNumber ?: ""
    )
}

/**
 * These subclasses keep the generic type for Gson at runtime.
 */
private class LicenseInfoTypeToken : TypeToken<LicenseInfo?>()
private class LoginErrorTypeToken : TypeToken<LoginError>()
