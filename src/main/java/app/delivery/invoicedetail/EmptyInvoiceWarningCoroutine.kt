/*
 * Shows a warning toast with the invoice_empty2 string on a view that must be an InvoiceScreen.
 */
package app.delivery.invoicedetail

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.MessageType

class EmptyInvoiceWarningCoroutine(private val view: MvpView) {
    suspend operator fun invoke() {
        // The cast throws if the view is any other MvpView; the catch below logs that and no toast
        // appears.
        try {
            (view as InvoiceScreen).showToast(
                ResourceUtils.getString2(R.string.invoice_empty2),
                MessageType.WARNING
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
