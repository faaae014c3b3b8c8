/*
 * Declares two operations: start loading a customer's debts, and return the current invoice.
 */
package app.invoice.debt

import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

interface DebtInvoiceContract {
    fun loadDebtsForCustomer(customer: Customer)
    fun getInvoice(): SAInvoice
}
