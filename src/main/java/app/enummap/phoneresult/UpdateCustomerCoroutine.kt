/*
 * Asks the presenter reached through the callback's sync to update the invoice data with the
 * callback's customer list.
 */
package app.enummap.phoneresult

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer

internal suspend fun updateCustomerCoroutine(data: SAInvoiceData, customer: Customer, callback: CustomerLookupCallback) {
    callback.sync.presenter.updateCustomer(data, callback.customers)
}
