/*
 * Declares the suspending source that supplies one requested page of customer debts.
 */
package app.debt

import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptParam

interface CustomerDebtDataSource {
    suspend fun getCustomerDebt(param: GetCustomerReceiptParam): ArrayList<CustomerDebt>
}
