package vn.com.cyretro.mshopsalephone.view.login

import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.ismaclibrary.MISAISMACCommon
import vn.com.cyretro.mshopsalephone.entities.other.MISAAuthenData
import vn.com.cyretro.mshopsalephone.entities.request.ConfirmAuthen2StepParam
import vn.com.cyretro.mshopsalephone.enums.ContactChannel
import vn.com.cyretro.mshopsalephone.enums.DeviceType
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * class [Authen2StepCoroutine]
 */
internal class Authen2StepRequestCoroutine(
  private val presenter: LoginPresenter,
  private val code: String,
) {

  /**
   * Does nothing when there is no login response or no alternate-way JSON, so no request is sent
   * and the view is not updated. Parse and network exceptions propagate to Authen2StepCoroutine.
   */
  suspend fun run() {
    presenter.loginResponse?.misaid_two_factor_another_way?.let {
      val authenData: MISAAuthenData =
        GsonHelper.instance.gson.fromJson(it, MISAAuthenDataTypeToken().type)

      val param = ConfirmAuthen2StepParam().apply {
        this.companyCode = presenter.companyCode
        this.code = this@Authen2StepRequestCoroutine.code

        this.username = when (presenter.twoFactorMethod) {
          ContactChannel.PHONE_NUMBER -> {
            authenData.phoneNumber
          }
          ContactChannel.EMAIL -> {
            authenData.email
          }
          else -> {
            // ưu tiên email, không có thì dùng số điện thoại
            if (authenData.email.isNullOrEmpty()) authenData.phoneNumber else authenData.email
          }
        }

        // Falls back to the two-factor username when the chosen contact is empty, e.g. PHONE
        // selected but no phone number.
        if (this.username.isNullOrEmpty()) {
          this.username = presenter.loginResponse?.misaid_two_factor_username
        }
        this.scopes = "searchprofile"
        this.deviceId = MISACommon.getDeviceId()
        this.accessToken = presenter.loginResponse?.access_token
        this.clientIP = MISAISMACCommon.getWIFIIP(presenter.view?.getActivity()).let {
          if (it == null || it.equals("0.0.0.0", ignoreCase = true)) {
            MISAISMACCommon.getMobileIP()
          } else {
            it
          }
        }
        this.deviceType = DeviceType.ANDROID_PHONE.value.toString()
        this.deviceName = MISACommon.getDeviceName()
        this.deviceModel = MISACommon.getDeviceName()
        this.deviceMemory = MISACommon.readMemInfo()
        this.deviceBrand = Build.MANUFACTURER
        // Left unset when there is no activity; otherwise width x height, e.g. 1080x2400.
        presenter.view?.getActivity()?.let {
          this.screenResolution = "${MISACommon.getScreenWidth(it)}x${MISACommon.getScreenHeight(it)}"
        }
        this.hardwareConcurrency = Runtime.getRuntime().availableProcessors().toString()
        this.OSName = "Android ${Build.VERSION.RELEASE}"
        this.OSVersion = Build.VERSION.RELEASE
        this.platform = "Android"
        // Defaults to false once the view is gone.
        this.remember = presenter.view?.isLicenseChecking() ?: false
        this.isAppAuthen = presenter.twoFactorMethod == ContactChannel.APPLICATION
      }

      // gọi api call
      val response = ApiServiceImpl.getApi().confirmAuthen2Step(param)

      // update dữ liệu lên view
      withContext(Dispatchers.Main) {
        // Switches to Main because the handler touches the view.
        Authen2StepResponseHandler(presenter, response).run()
      }
    }
  }
}
