/*
 * Turns the confirmation reply into UI actions. On success it hides the license dialogs and
 * continues the login flow; otherwise it hides loading and shows an error message.
 */
package vn.com.cyretro.mshopsalephone.view.login

import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.response.ConfirmAuthen2StepResponse

/**
 * class [Authen2StepRequestCoroutine]
 */
internal class Authen2StepResponseHandler(
  private val presenter: LoginPresenter,
  private val response: ConfirmAuthen2StepResponse,
) {

  fun run() {
    try {
      this.response.let {
        // A null success counts as failure.
        if (it.success == true) {
          presenter.view?.hideLicenseDialogs()

          // tiếp tục đăng nhập
          presenter.runLoginFlow()
        } else {
          presenter.view?.hideLoading()

          // xử lý lỗi k thành công
          when (it.errorType) {
            // Error type 207 gets the incorrect-code message; every other failure, including a
            // null errorType, gets the generic one.
            207 -> {
              presenter.view?.showMessageDialog(ResourceUtils.getString(R.string.login_msg_misa_id_code_incorrect))
            }
            else -> {
              presenter.view?.showMessageDialog(ResourceUtils.getString(R.string.common_msg_error))
            }
          }
        }
      }
    } catch (ex: Exception) {
      ExceptionLogger.logException(ex)
    }
  }
}
