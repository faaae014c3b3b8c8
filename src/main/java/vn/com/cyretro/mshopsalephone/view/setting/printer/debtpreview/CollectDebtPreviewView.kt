/*
 * Presenter contract that the debt-preview fragment calls into. showPdf takes the adapter from
 * DebtPrinter, showCustomerDebtPreview takes the preview flow's arguments, and showPrintContent
 * takes a renderer and a width.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.debtpreview

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPrintAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.DebtRenderer

interface CollectDebtPreviewView : Presenter {
    fun showPdf(adapter: PdfPrintAdapter)

    fun showCustomerDebtPreview(
        customerDebt: CustomerDebt?,
        amount: Double,
        listBill: ArrayList<SAInvoiceDebit>,
        paymentType: PaymentType,
    )

    /**
     * Null tells the fragment there is nothing to share; otherwise the fragment looks for this
     * name plus .pdf in the temp directory.
     */
    fun getFileName(): String?

    fun showPrintContent(renderer: DebtRenderer, width: Int)
}
