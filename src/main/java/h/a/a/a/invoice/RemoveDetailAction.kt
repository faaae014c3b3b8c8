/*
 * Removes the first detail whose refDetailID matches the wrapper's, then reapplies promotions and
 * recalculates extra weight; when nothing matches, the data is left unchanged.
 */
package h.a.a.a.invoice

import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

object RemoveDetailAction {
    fun removeDetail(data: SAInvoiceData, wrapper: SAInvoiceDetailWrapper?) {
        for ((index, item) in data.listDetailAll.withIndex()) {
            // Null equals null here, so a null wrapper matches the first detail that has a null
            // refDetailID.
            if (item.invoiceDetail?.refDetailID == wrapper?.invoiceDetail?.refDetailID) {
                data.listDetailAll.removeAt(index)
                SAInvoiceBL.getInstance().run {
                    applyPromotionConditions(data, wrapper)
                    recalculateExtraWeight(data)
                }
                // Stopping right after removeAt means the loop never continues over the list it
                // has just changed.
                break
            }
        }
    }
}
