/*
 * Invoice edit action with the shared (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit shape; it
 * ignores the wrapper argument and passes the customer captured at construction to the invoice
 * header's updateCustomerData.
 */
package h.a.a.a.invoice

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

/**
 * Action to update invoice data with [customer] data.
 */
internal class CustomerUpdateAction(private val customer: Customer) : (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit {
    override fun invoke(data: SAInvoiceData, wrapper: SAInvoiceDetailWrapper?) {
        data.saInvoice.updateCustomerData(customer)
    }
}
