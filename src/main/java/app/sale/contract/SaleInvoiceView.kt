/*
 * The contract between the sale invoice screen and its presenter. It covers adding lines, binding
 * and clearing the invoice, and switching the sale flow, and it exposes the current invoice data
 * and the auto-promotion logic.
 */
package app.sale.contract

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow

interface SaleInvoiceView : Presenter {
    fun refreshView()
    fun resetScreen()
    /**
     * fromScan defaults to false, so callers state it only when the line comes from a scan.
     */
    fun addInvoiceDetail(detailWrapper: SAInvoiceDetailWrapper, fromScan: Boolean = false)
    fun addScannedItem(item: InventoryItem, allItems: ArrayList<InventoryItem>)
    fun bindInvoiceData(invoice: SAInvoiceData, autoPromotion: AutoPromotionBL)
    fun clearInvoice()
    fun setSaleFlow(flow: ESaleFlow)
    /**
     * Unlike setSaleFlow, this name suggests it only changes what is shown for a flow.
     */
    fun updateSaleFlowUi(flow: ESaleFlow)
    fun getSaleFlow(): ESaleFlow
    val invoiceData: SAInvoiceData
    val autoPromotion: AutoPromotionBL
    fun showErrorMessage(message: String)
    fun showLoading()
}
