/*
 * Presenter-side contract for a promotion screen. It binds an invoice or one of its detail lines
 * under a sale flow and an invoice target. It holds the chosen discount kind, the value and the
 * promotion-reason pick list, and validates input before totals are updated.
 */
package app.sale.promotion

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.PromotionLimit

interface SaleInvoiceView : Presenter {
    fun setInvoiceNumber(invoiceNumber: String)
    fun showErrorMessage(errorMessage: String)
    fun clearInputs()
    fun setDiscountMode(type: PromotionLimit)

    fun setTotalAmount(n: Double)

    val invoiceTarget: InvoiceTarget

    fun showWarning(message: String?)
    fun setSelectedPickList(selectedItem: CommonPickListBase?)
    fun resetForm()
    fun hideLoading()
    val invoiceData: SAInvoiceData
    fun bindInvoice(saleFlow: ESaleFlow, invoiceTarget: InvoiceTarget, invoiceData: SAInvoiceData?, saInvoiceDetailWrapper: SAInvoiceDetailWrapper?)
    val value: Double
    /**
     * Mutable, unlike the other properties, so the kind can be switched between a rate and an
     * amount.
     */
    var discountKind: DiscountType
    fun updateTotal()
    val pickListItems: ArrayList<CommonPickListBase>
    fun addPickListItem(newItem: CommonPickListBase)
    val selectedPickList: CommonPickListBase?
    fun validateInput() : Boolean
}
