package app.invoice.print.presenter

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPrintAdapter

/**
 * The preview view contract extends Presenter, unlike DebtPrintView, which extends MvpView.
 */
interface InvoicePreviewView : Presenter {
    /** Loads the invoice with this refID and builds its print data. */
    fun loadInvoice(refId: String)

    fun setPrinterInfo(pdfPrintAdapter: PdfPrintAdapter)

    var invoiceData: SAInvoiceData?

    fun showPrintData(printData: PrintData)
}
