package vn.com.cyretro.mshopsalephone.view.login

import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

/**
 * class [Authen2StepCoroutine]
 */
internal class Authen2StepErrorHandler(
  private val presenter: LoginPresenter,
) {

  /**
   * Hides the loading that Confirm showed and shows only the generic error; a failure while
   * showing it is logged and swallowed.
   */
  fun run() {
    try {
      presenter.view?.hideLoading()
      presenter.view?.showMessageDialog(ResourceUtils.getString(R.string.common_msg_error))
    } catch (ex: Exception) {
      ExceptionLogger.logException(ex)
    }
  }
}
