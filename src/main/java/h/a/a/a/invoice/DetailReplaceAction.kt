/*
 * Invoice edit action that swaps one entry of listDetailAll for a copy of a given detail and then
 * refreshes the invoice's extra weight; the wrapper argument is ignored.
 */
package h.a.a.a.invoice

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * Replaces the detail at [index] with a deep copy (JSON round trip) of [detailWrapper].
 */
internal class DetailReplaceAction(val index: Int, private val detailWrapper: SAInvoiceDetailWrapper) : (SAInvoiceData, SAInvoiceDetailWrapper?) -> Unit {
    override fun invoke(data: SAInvoiceData, wrapper: SAInvoiceDetailWrapper?) {
        data.listDetailAll.set(index, GsonHelper.getInstance().fromJson(GsonHelper.getInstance().toJson(detailWrapper), object : TypeToken<SAInvoiceDetailWrapper>() {}.type))
        // Runs after the swap so the extra weight is computed from the list that already holds the
        // new detail.
        SAInvoiceBL.getInstance().recalculateExtraWeight(data)
    }
}
