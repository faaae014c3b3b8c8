/*
 * Looks up the stored customer for phone, writes it into the presenter's current invoice, then
 * launches updateCustomerCoroutine on scope.
 */
package app.enummap.phoneresult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import vn.com.cyretro.mshopsalephone.entities.model.Customer

internal class CustomerLookupCallback(
    private val scope: CoroutineScope,
    private val phone: String?,
    senderPhone: String,
    val sync: CustomerSyncCoroutine,
    private val savedScope: CoroutineScope,
    val customers: ArrayList<Customer>
) : (List<String>) -> Unit {
    override fun invoke(list: List<String>) {
        // Nothing happens if phone is null, no customer matches it, or the presenter has no
        // current invoice.
        phone?.let { it ->
            val customer = sync.presenter.getCustomerRepository().getCustomerByPhone(it)
            customer?.let { cust ->
                sync.presenter.currentInvoice?.let { data ->
                    data.saInvoice.updateCustomerData(cust)
                    // Passing this lets the coroutine read sync and customers.
                    scope.launch { updateCustomerCoroutine(data, cust, this@CustomerLookupCallback) }
                }
            }
        }
    }
}
