/*
 * Gives callers one entry point for the printable debt receipt: it passes the activity and debt
 * data to DebtReceiptBuilder and returns the resulting PdfPrintAdapter unchanged.
 */
package vn.com.cyretro.mshopsalephone.worker.printer

import android.app.Activity

import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPrintAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.layout.debt.DebtReceiptBuilder

object DebtPrinter {

    fun createView(activity: Activity, data: PrintDebtData): PdfPrintAdapter {
        return DebtReceiptBuilder.createPrintAdapter(activity, data)
    }
}
