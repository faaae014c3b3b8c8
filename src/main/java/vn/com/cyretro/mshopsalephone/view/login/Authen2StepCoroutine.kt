/*
 * Runs the confirmation request on the IO dispatcher; any exception there is logged, then the
 * error handler runs on Main to hide loading and show a generic error.
 */
package vn.com.cyretro.mshopsalephone.view.login

import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Luồng nhập mã nhận từ email, sms
 */
internal class Authen2StepCoroutine(
  private val presenter: LoginPresenter,
  private val code: String,
) {

  suspend fun run() {
    try {
      withContext(Dispatchers.IO) {
        Authen2StepRequestCoroutine(presenter, code).run()
      }
    } catch (ex: Exception) {
      ExceptionLogger.logException(ex)

      withContext(Dispatchers.Main) {
        Authen2StepErrorHandler(presenter).run()
      }
    }
  }
}
