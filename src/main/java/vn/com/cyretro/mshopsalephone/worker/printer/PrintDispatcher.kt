/*
 * Picks the invoice layout builder from the print template stored in the data's print settings:
 * K80 goes to InvoicePrinter and A5 goes to InvoicePrintBuilder. createPrintAdapter builds an
 * Android print adapter and returns null for any other template. createPrintView builds a
 * PdfPrintAdapter and uses the InvoicePrinter layout for every template except A5.
 */
package vn.com.cyretro.mshopsalephone.worker.printer

import android.app.Activity
import android.content.Context
import android.print.PrintDocumentAdapter

import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPrintAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice.InvoicePrintBuilder
import vn.com.cyretro.mshopsalephone.worker.printer.invoice.InvoicePrinter

/**
 * phân biệt từng loại khổ giấy dể in cho đúng
 */
object PrintDispatcher {

    /**
     * tạo bản in, lấy padapter để dùng in
     */
    fun createPrintAdapter(activity: Activity, data: PrintData, customerDebtInfo: CustomerDebtInfo?): PrintDocumentAdapter? {
        val template = data.printSetting.printTemplate
        when (template) {
            PrintTemplate.K80 -> {
                return   InvoicePrinter.createPrintAdapter(activity, data, customerDebtInfo)
            }

            PrintTemplate.A5 -> {
                return InvoicePrintBuilder.createPrintAdapter(activity, data, customerDebtInfo)
            }

            else -> {}
        }
        // Reached for any template other than K80 and A5, so callers must handle a null adapter.
        return null
    }

    fun createPrintView(context: Context, data: PrintData, customerDebtInfo: CustomerDebtInfo?): PdfPrintAdapter {
        val template = data.printSetting.printTemplate
        when (template) {
            PrintTemplate.A5 -> {
                return InvoicePrintBuilder.createPrintDocument(context, data, customerDebtInfo)
            }

            else -> {}
        }

        // Every template except A5, K80 included, uses the InvoicePrinter layout, so unlike
        // createPrintAdapter this method never returns null.
        return InvoicePrinter.createPrintLayout(context, data, customerDebtInfo)
    }
}
