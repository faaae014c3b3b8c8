/*
 * Applies a customer picked in the customer chooser by passing it, with the stored price policy,
 * to the fragment's presenter. A null customer or a missing presenter leads to the blank-policy
 * fallback below. If the presenter is null there as well, the fallback does nothing.
 */
package h.a.a.a.invoice

import app.customer.search.ChooseCustomerFragment
import kotlin.jvm.internal.Lambda
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy

internal class CustomerSelectedAction(
    private val chooser: ChooseCustomerFragment,
    private val fragment: SaleInvoiceBaseFragment<*>,
    private val policy: PricePolicy?,
    private val fillBlankPolicy: Boolean,
) : Lambda<Unit>(1), Function1<Customer?, Unit> {
    override fun invoke(customer: Customer?): Unit {
        if (customer != null) {
            val presenter = SaleInvoiceBaseFragment.presenterOf(fragment)
            if (presenter != null) {
                presenter.updateCustomer(customer, policy)
                // Returning here keeps a successful update from also running the blank-policy
                // fallback.
                return
            }
        }
        // Without a customer to apply, fall back to the blank price policy if requested.
        if (fillBlankPolicy) {
            SaleInvoiceBaseFragment.presenterOf(fragment)?.getPricePolicies()
                ?.firstOrNull { it?.isBlank() == true }
                ?.let { SaleInvoiceBaseFragment.presenterOf(fragment)?.applyPolicy(it) }
        }
    }
}
