/*
 * Shows the price policy detail from the applier's customer repository on that repository's view.
 */
package h.a.a.a.invoice

import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope

class NotifyInvoiceCoroutine(
    private val scope: CoroutineScope,
    private val applier: PricePolicyApplier
) {
    fun run() {
        try {
            // When getView() returns null, the safe call skips showPolicyDetail and
            // getPolicyDetail is never evaluated.
            applier.customerRepository.getView()?.showPolicyDetail(applier.customerRepository.getPricePolicyBL().getPolicyDetail())

        } catch (e: Exception) {
            // Any exception thrown while fetching or showing the detail is logged and swallowed.
            ExceptionLogger.logException(e)
        }
    }
}
