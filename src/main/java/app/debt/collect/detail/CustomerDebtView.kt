/*
 * Operations for a debt-collection screen. They read and set the paid and total amounts, manage
 * the invoice debits and whether all are selected, and expose the search text and the chosen debt.
 * They also show loading or a message, load or refresh data, give the recovery payment type and a
 * validity flag, and enable the button.
 */
package app.debt.collect.detail

import app.base.mvp.Presenter

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt
import vn.com.cyretro.mshopsalephone.enums.PaymentType

interface CustomerDebtView: Presenter{
    fun setPaidAmount(amount: Double)
    fun getPaidAmount(): Double
    fun getTotalAmount(): Double
    fun getCustomerId(): String
    val invoiceDebits: java.util.ArrayList<SAInvoiceDebit>
    fun setSelectAll(selectAll: Boolean)
    val isCheckedAll: Boolean
    val searchText: String
    fun getSelectedDebt(): CustomerDebt?
    fun getSelectedIds(): ArrayList<String>
    fun showDebt(debit: CustomerDebt?)
    fun refresh()
    fun setMessage(message: String)
    fun isSelectionValid():Boolean
    fun showLoading()
    fun loadData()
    val recoverType: PaymentType
    val isValid: Boolean
    fun setButtonEnabled(b: Boolean)
}
