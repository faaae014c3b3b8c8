/*
 * Declares a suspending lookup that returns a customer's invoice debts by ID.
 */
package app.invoice.debt

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit

interface DebtDataSource {
    suspend fun getDebtsByCustomerId(customerId: String): ArrayList<SAInvoiceDebit>
}
