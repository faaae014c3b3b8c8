/*
 * Sets a detail's unit price, then has the SAInvoiceBL singleton reapply promotions, recalculate
 * that detail and recalculate the invoice's extra weight, in that order.
 */
package h.a.a.a.invoice

import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class UnitPriceUpdateAction(private val unitPrice: Double) {
    fun applyUnitPrice(data: SAInvoiceData, wrapper: SAInvoiceDetailWrapper?) {
        // A null wrapper or invoiceDetail skips only this assignment; recalculation still runs.
        wrapper?.invoiceDetail?.run { this.unitPrice = this@UnitPriceUpdateAction.unitPrice }
        SAInvoiceBL.getInstance().run {
            applyPromotionConditions(data, wrapper)
            recalculateDetail(wrapper)
            recalculateExtraWeight(data)
        }
    }
}
