/*
 * When invoked, adds the invoice's discount rows to the caller's lines list. First it subtracts
 * allocatedItemDiscount from totalItemDiscountAmount to get the item discount. If both that and
 * discountAmount are above zero, it adds a summed promotion total line and marks both following
 * detail rows as flagged. Each detail row appears only when its own amount is positive. K58 paper
 * takes separate header strings.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import app.util.NumberFormatter
import app.util.ResourceUtils

internal class InvoiceDiscountPrintTask(
    private val invoice: SAInvoice,
    private val allocatedItemDiscount: Double,
    private val amountSuffix: String?,
    private val lines: ArrayList<Any>,
    private val setting: PrintSetting,
) : () -> Unit {
    override fun invoke() {
        this.addDiscountLines()
    }

    private fun addDiscountLines() {
        // Item discount left after allocation. For example, 12,000 total minus 12,000 allocated
        // gives 0, so no item row is printed.
        val discountForItem = invoice.totalItemDiscountAmount - allocatedItemDiscount

        // This flag requires both amounts to be positive and is passed to both Detail rows.
        val invoiceDiscountRate = invoice.discountAmount > 0 && discountForItem > 0

        if (invoiceDiscountRate) {
            val totalPromotion = invoice.discountAmount + discountForItem
            // For example, an invoice discount of 5,000 and an item discount of 15,000 print a
            // total of 20,000. A null result from newTotalLine is skipped.
            InvoicePrintBuilder.newTotalLine(
                R.string.invoice_promotion,
                "${NumberFormatter.formatAmount(totalPromotion)}${amountSuffix ?: ""}"
            )?.let { lines.add(it) }
        }

        if (discountForItem > 0) {
            lines.add(
                Detail(
                    name = if (setting.pageType == PaperSize.K58.value) ResourceUtils.getString(R.string.invoice_detail_promotion_for_item_K58)
                    else {
                        ResourceUtils.getString(R.string.invoice_detail_promotion_for_item)
                    },
                    value = "${NumberFormatter.formatAmount(discountForItem)}${amountSuffix ?: ""}",
                    note = "",
                    flagged = invoiceDiscountRate
                )
            )
        }

        val discountForInvoice = invoice.discountAmount

        if (discountForInvoice > 0) {
            var header = if (setting.pageType == PaperSize.K58.value) ResourceUtils.getString(R.string.invoice_detail_promotion_for_invoice_K58)
            else {
                ResourceUtils.getString(R.string.invoice_detail_promotion_for_invoice)
            }
            // A rate of zero leaves the header plain. A positive rate adds a formatPrice
            // percentage in parentheses.
            if (invoice.discountRate > 0) header += " (${NumberFormatter.formatPrice(invoice.discountRate)}%)"

            lines.add(
                Detail(
                    name = header,
                    value = "${NumberFormatter.formatAmount(discountForInvoice)}${amountSuffix ?: ""}",
                    note = invoice.promotionName ?: "",
                    flagged = invoiceDiscountRate
                )
            )
        }
    }
}
