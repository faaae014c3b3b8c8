/*
 * Handles a failed customer lookup by hiding the presenter view's loading indicator and showing
 * the common error message.
 */
package app.enummap.phoneresult

import app.util.ResourceUtils
import kotlinx.coroutines.CoroutineScope
import sync.model.ErrorCode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.Customer

internal class LookupErrorCallback(
    senderPhone: String,
    private val sync: CustomerSyncCoroutine,
    private val scope: CoroutineScope,
    customers: ArrayList<Customer>
) : (ErrorCode) -> Unit {
    override fun invoke(error: ErrorCode) {
        // The error code is not inspected, so every code gets the same message, and nothing shows
        // without a view.
        sync.presenter.view?.let { v -> v.hideLoading(); v.showErrorMessage(ResourceUtils.getString2(R.string.common_msg_error)) }
    }
}
