/*
 * Runs the create-shipping step for one invoice and routes its outcome to the view. Control goes
 * from a view refresh on Main, to DeliveryBL.createShipping on the IO dispatcher, and then to one
 * handler chosen by the subtype of the returned Result. Every view update is wrapped in
 * withContext(Dispatchers.Main).
 */
package app.delivery.invoicedetail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

internal class InvoiceResultCoroutine(
    private val deliveryFlow: DeliveryFlow,
    private val invoice: SAInvoice,
    private val showDetail: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            // The refresh runs before the IO call starts, so the view is updated first.
            RefreshViewLambda(this@InvoiceResultCoroutine).invoke(this)
        }

        val result = withContext(Dispatchers.IO) {
            // The subtype of this result picks the branch below; subtypes not listed fall through
            // to the empty else branch and do nothing.
            DeliveryBL.instance.createShipping(invoice)
        }

        when (result) {
            is DeliveryBL.Result.Success -> {
                withContext(Dispatchers.Main) {
                    HideLoadingLambda(this@InvoiceResultCoroutine).invoke(this)
                }
                // Unlike the other handlers, this call runs in the caller's context, not on Main.
                // The cast throws if value is not an SAInvoice.
                deliveryFlow.showInvoiceDetail(result.value as SAInvoice, showDetail)
            }
            is DeliveryBL.Result.Empty -> {
                withContext(Dispatchers.Main) {
                    ShippingPartnerSelectedLambda(this@InvoiceResultCoroutine).invoke(this)
                }
            }
            is DeliveryBL.Result.ErrorCode -> {
                withContext(Dispatchers.Main) {
                    ShowErrorLambda(this@InvoiceResultCoroutine).invoke(this)
                }
            }
            is DeliveryBL.Result.NotLoggedIn -> {
                withContext(Dispatchers.Main) {
                    ShippingPartnerClearedLambda(this@InvoiceResultCoroutine).invoke(this)
                }
            }
            is DeliveryBL.Result.Message2 -> {
                withContext(Dispatchers.Main) {
                    // Only this handler also receives the result itself.
                    ShowMessageLambda(this@InvoiceResultCoroutine, result).invoke(this)
                }
            }
            else -> {}
        }
    }
}
