/*
 * Ends the main screen's load by reporting the data as loaded, hiding the loading indicator and
 * showing a time zone warning on mismatch.
 */
package vn.com.cyretro.mshopsalephone.view.main

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.worker.util.TimeZoneHelper

fun MainPresenterImpl.refreshViewCoroutine(loadedView: MvpView) {
    try {
        // A failed cast throws before any view call, and the catch only logs it.
        val mainView = loadedView as MainScreenView
        view?.onDataLoaded()

        view?.hideLoading()

        if (TimeZoneHelper.isTimeZoneMismatch()) {
            mainView.showTimeZoneWarning(TimeZoneHelper.timeZoneDescription)
        }
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
