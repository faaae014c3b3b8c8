/*
 * Takes a successful save result and runs follow-up invoice work through
 * SAInvoiceBL.getInstance(). The saved invoice, its flattened details, its payments and its coupon
 * go first to runInvoiceTasks. Then values read again from the same data go to
 * runInvoiceSaveTasks. Both calls get the flag true, and the second starts only after the first
 * returns.
 */
package app.invoice.save

import vn.com.cyretro.mshopsalephone.business.ISaveDataSuccess
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaveDataSuccessHolder
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

internal class SaveSuccessTask(private val success: ISaveDataSuccess) {
    suspend fun run() {
        // Throws ClassCastException unless success is a SaveDataSuccessHolder; without saved data
        // there is nothing to run.
        val invoiceData = (success as SaveDataSuccessHolder).data.data ?: return

        val invoiceBL = SAInvoiceBL.getInstance()
        val saInvoice = invoiceData.saInvoice
        val list = InvoiceDetailUtils.flattenInvoiceDetails(invoiceData.listDetailAll)
        val listPayment = invoiceData.listPayment
        val coupon = invoiceData.coupon

        // Nothing here catches exceptions, so if this call throws, runInvoiceSaveTasks is never
        // reached.
        invoiceBL.runInvoiceTasks(true, saInvoice, list, listPayment, coupon)

        val saveInvoiceBL = SAInvoiceBL.getInstance()
        val saInvoice2 = invoiceData.saInvoice
        val list2 = InvoiceDetailUtils.flattenInvoiceDetails(invoiceData.listDetailAll)
        val listPayment2 = invoiceData.listPayment
        val coupon2 = invoiceData.coupon

        saveInvoiceBL.runInvoiceSaveTasks(true, saInvoice2, list2, listPayment2, coupon2)
    }
}
