/*
 * Shows the generic error dialog through the presenter's view, if one is attached; any exception
 * while showing it is logged and swallowed.
 */
package vn.com.cyretro.mshopsalephone.view.login

import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

internal class AlternateAuthen2StepErrorHandler(
  private val presenter: LoginPresenter,
) {

  fun run() {
    try {
      presenter.view?.showMessageDialog(ResourceUtils.getString(R.string.common_msg_error))
    } catch (ex: Exception) {
      ExceptionLogger.logException(ex)
    }
  }
}
