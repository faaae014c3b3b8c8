/*
 * Receives the presenter's results: the chosen customer, the summed debt, detailed debt info, and
 * completion when no customer is set.
 */
package app.invoice.debt

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.other.DecreaseDebtInfo

interface DecreaseDebtFormView : MvpView {
    fun complete()
    fun showCustomer(customer: Customer)
    fun showTotalDebt(totalAmount: Double)
    fun showDebtInfo(total: Double, debtInfo: DecreaseDebtInfo?)
}
