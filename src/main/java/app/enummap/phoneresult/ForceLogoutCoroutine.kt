/*
 * Warns the user of a forced logout through the view, then posts a `ForceLogoutEvent` on the
 * default EventBus.
 */
package app.enummap.phoneresult

import app.base.mvp.MvpView
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.enums.MessageType

/**
 * Shows the forced-logout warning on the view and posts a [ForceLogoutEvent].
 */
class ForceLogoutCoroutine(private val view: MvpView) {

    /**
     * If `view` is not an `InvoiceListView`, the cast throws, the exception is logged, and no
     * event is posted.
     */
    suspend fun invoke() {
        try {
            (view as InvoiceListView).showToast(
                AppResourceManager.getInstance().getString(R.string.sale_msg_force_logout_ref_no_empty),
                MessageType.WARNING
            )
            // Posted only after the toast call returns without throwing.
            EventBus.getDefault().post(ForceLogoutEvent())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
