/*
 * Declares, on top of SaleInvoiceView, what a screen must offer to read invoice totals, all lines
 * and selected lines, and to take back amounts and payment details.
 */
package app.enummap.saleflowpromo

import h.a.a.a.invoice.SaleInvoiceView
import vn.com.cyretro.mshopsalephone.entities.other.DecreaseDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.PaymentType

interface DebtDecreaseView : SaleInvoiceView {
    fun getTotals(): Pair<Double, Double>
    fun getInvoiceDetails(): List<SAInvoiceDetailWrapper>
    fun getSelectedDetails(): List<SAInvoiceDetailWrapper>
    fun refreshDebt()
    fun clearSelection()
    fun updateAmounts(total: Double, paid: Double)
    /**
     * decreaseDebtInfo may be null, so implementations must handle a payment type without debt
     * details.
     */
    fun setPaymentInfo(paymentType: PaymentType, decreaseDebtInfo: DecreaseDebtInfo?)
}
