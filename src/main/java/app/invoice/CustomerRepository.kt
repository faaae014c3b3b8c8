/*
 * Loads the price policies and applies the one whose ID matches the invoice's price policy ID. It
 * then notifies the invoice on the main thread, and any exception along the way is logged and
 * swallowed.
 */
package app.invoice

import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CustomerRepository {
    private suspend fun applyPricePolicy(scope: CoroutineScope) {
        try {
            pricePolicyBL.loadPolicies()
            //Find the loaded price policy that the invoice uses
            val appliedPolicy =
                pricePolicyBL.getPolicies()
                    .firstOrNull {
                        // A null invoice policy ID matches nothing, so no policy is applied but
                        // the invoice is still notified.
                        it.pricePolicyID == getInvoiceData2().saInvoice.pricePolicyID
                                && getInvoiceData2().saInvoice.pricePolicyID != null
                    }
            if (appliedPolicy != null) pricePolicyBL.applyPolicy(appliedPolicy)
            withContext(Dispatchers.Main) {
                notifyInvoice(scope)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
