/*
 * Declares what a sale invoice screen offers: binding and reading the invoice and its draft,
 * adding and reading payments by kind, choosing a sale channel, showing card lists, dialogs and
 * loading, and recomputing totals and discount.
 */
package app.sale.takemoney

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CardBase
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow

interface SaleInvoiceView:Presenter {
    fun closeView()
    fun setSaleFlow(flow:ESaleFlow)
    fun bindInvoice(invoice:SAInvoiceData)
    fun getInvoice():SAInvoiceData
    fun showMessage(message:String)
    fun resetForm()
    fun getCustomerName():String?
    fun getCards():ArrayList<CardBase>
    fun setSaleChannel(channel: SaleChannel)
    fun getSaleChannels():List<SaleChannel>
    fun isPaymentValid():Boolean
    fun clearDraft()
    fun getPayment():SAInvoicePayment?
    fun addPayment(paymentTypeId: String?, paymentTypeIdView: String?, paymentTypeName: String?, paidAmount: Double)
    fun getBankPayment():SAInvoicePayment?
    fun getCardPayment():SAInvoicePayment?
    fun getCashPayment():SAInvoicePayment?
    fun getDraftInvoice(): SAInvoiceData
    fun showPaymentDialog()
    fun showSaveDialog()
    fun refreshCards()
    fun showCardList()
    fun hideCardList()
    fun showLoading()
    fun hideLoading()
    fun updateTotals()
    fun getDiscount():Double
    fun getTotalAmount3():Double
}
