/*
 * Wraps InvoiceReceiptBuilder so callers get an Android PrintDocumentAdapter for an invoice; the
 * customer debt details, which may be null, are passed through unchanged.
 */
package vn.com.cyretro.mshopsalephone.worker.printer

import android.app.Activity
import android.print.PrintDocumentAdapter

import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.worker.printer.layout.invoice.InvoiceReceiptBuilder

/**
 * để build pdf print adapter
 */
object PrintAdapterProvider {
    fun createPrintAdapter(
        activity: Activity,
        data: PrintData,
        customerDebtInfo: CustomerDebtInfo?
    ): PrintDocumentAdapter {
        return InvoiceReceiptBuilder.createPrintAdapter(activity, data, customerDebtInfo)
    }

}
