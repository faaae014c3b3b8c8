/*
 * Sets a detail's quantity, then has the SAInvoiceBL singleton reapply promotions, recalculate
 * that detail and recalculate the invoice's extra weight, in that order.
 */
package h.a.a.a.invoice

import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class QuantityUpdateAction2(private val quantity: Double) {
    fun applyQuantity(data: SAInvoiceData, wrapper: SAInvoiceDetailWrapper?) {
        // A null wrapper skips only this assignment; the three recalculation calls still run with
        // null.
        wrapper?.run { this.quantity = this@QuantityUpdateAction2.quantity }
        SAInvoiceBL.getInstance().run {
            applyPromotionConditions(data, wrapper)
            recalculateDetail(wrapper)
            recalculateExtraWeight(data)
        }
    }
}
