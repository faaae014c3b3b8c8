/*
 * Shows a notification's title and detail text on the main screen.
 */
package vn.com.cyretro.mshopsalephone.view.main

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.response.GetMShopNotificationDetailResponse

fun MainPresenterImpl.showNotificationDetailCoroutine(mainView: MvpView, response: GetMShopNotificationDetailResponse) {
    // A missing detail becomes empty text, the title can stay null, and a wrong view type is only
    // logged.
    try {
        (mainView as MainScreenView).showNotificationDetail(
            response.data?.title,
            response.data?.contentDetail ?: ""
        )
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
    }
}
