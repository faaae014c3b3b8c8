/*
 * Invoice edit action that sets a detail's quantity, then calls applyPromotionConditions,
 * recalculateDetail and recalculateExtraWeight in that order.
 */
package h.a.a.a.invoice

import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

internal class QuantityUpdateAction(private val quantity: Double) : (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit {
    override fun invoke(data: SAInvoiceData, wrapper: SAInvoiceDetailWrapper?) {
        // A null wrapper skips this assignment, but the three calls below still run.
        wrapper?.quantity = quantity
        SAInvoiceBL.getInstance().run {
            applyPromotionConditions(data, wrapper)
            recalculateDetail(wrapper)
            recalculateExtraWeight(data)
        }
    }
}
