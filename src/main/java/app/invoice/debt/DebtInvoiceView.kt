/*
 * Extends Presenter with the debt-payment operations: load a customer's debts, read the customer,
 * read or replace the invoice data, build invoice data for a payment type, and check the
 * decrease-debt state.
 */
package app.invoice.debt

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.PaymentType

interface DebtInvoiceView : Presenter {
    fun loadDebtsForCustomer(customer: Customer)
    fun getInvoice(): SAInvoice

    fun getCustomer(): Customer?
    fun setInvoiceData(invoiceData: SAInvoiceData)
    fun loadInvoiceData(paymentType: PaymentType): SAInvoiceData
    fun checkDecreaseDebt()
}
