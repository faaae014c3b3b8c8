package app.invoice.print.presenter

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPrintAdapter

/**
 * The preview view contract extends Presenter, unlike DebtPrintView, which extends MvpView.
 */
interface InvoicePreviewView : Presenter {
    fun showMessage(message: String)

    fun setPrinterInfo(pdfPrintAdapter: PdfPrintAdapter)

    fun getInvoiceData(): SAInvoiceData?

    fun setInvoiceData(saInvoiceData: SAInvoiceData)

    fun showPrintData(printData: PrintData)
}
