/*
 * Checks what printed invoices contain. Each check builds an A5 page through
 * InvoicePrintBuilder.buildPageContent and reads its first row as the header and its second row as
 * the item lines, or builds receipt-roll items through InvoicePrintHelper.buildPrintItems. The
 * last check covers how PrintSetting scales the logo for a preview.
 */
package app.printer

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PrintRow
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ReceiptSections
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SectionPair
import vn.com.cyretro.mshopsalephone.worker.printer.invoice.InvoicePrintBuilder
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate

/** What a printed invoice holds: the A5 header rows, and the item rows on A5 and on a receipt roll. */
@RunWith(RobolectricTestRunner::class)
class InvoicePrintRulesTest {

    /**
     * Wraps the lines in PrintData with an A5 template and no payments, then returns the page's
     * rows in order.
     */
    private fun a5(invoice: SAInvoice, vararg lines: SAInvoiceDetail) =
        InvoicePrintBuilder.buildPageContent(
            PrintData(PrintSetting(printTemplate = PrintTemplate.A5), invoice, lines.toList(), emptyList()), null)

    /**
     * Flattens a cell recursively: a ReceiptSections gives its title and subtitle, a SectionPair
     * gives both of its sides, and any other cell gives nothing, so there is one text list per
     * top-level cell.
     */
    private fun texts(cell: Any): List<String?> = when (cell) {
        is ReceiptSections -> listOf(cell.title, cell.subtitle)
        is SectionPair -> texts(cell.left) + texts(cell.right)
        else -> emptyList()
    }

    /**
     * Builds a one-unit line whose amount equals its price, with the id used as both detail and
     * item id and an empty modelID, so two such lines differ only in id and name.
     */
    private fun line(id: String, name: String, price: Double) = SAInvoiceDetail().apply {
        refDetailID = id; inventoryItemID = id; inventoryItemName = name; modelID = ""
        unitPrice = price; quantity = 1.0; amount = price; refDetailType = ItemType.ITEM.value
    }

    @Test
    fun theHeaderShowsTheMemberLevelAndTheDeliveryDate() {
        val invoice = SAInvoice().apply {
            refType = VoucherType.SAINVOICE.value; refNo = "HD00031"; memberLevelName = "Gold"
            // Calendar.set keeps the current time of day, and the header is expected to print the
            // date day first with two-digit day and month.
            deliveryDate = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 9) }.time
        }
        // Both values must appear inside one cell, not just somewhere in the header.
        val header = (a5(invoice, line("d-1", "Tea", 15000.0)).first() as PrintRow).cells.map(::texts)
        assertTrue(header.toString(), header.any { "Gold" in it && "09/03/2026" in it })
    }

    @Test
    fun twoItemsWithNoModelAtOnePricePrintOnTwoRows() {
        val invoice = SAInvoice().apply { refType = VoucherType.SAINVOICE.value; refNo = "HD00032" }
        // Keeps only the item cells of the second row.
        val rows = (a5(invoice, line("d-1", "Tea", 15000.0), line("d-2", "Milk", 15000.0))[1] as PrintRow)
            .cells.filterIsInstance<SAInvoiceDetailWrapper>()
        // The price and the empty model match, but the item ids differ, so the lines are expected
        // to stay apart and in order.
        assertEquals(listOf("Tea", "Milk"), rows.map { it.invoiceDetail?.inventoryItemName })

        // On an 80 mm receipt with merging of like lines on.
        val k80 = PrintSetting().apply { templateSetting.printOptions = listOf(ReceiptField.MERGE_ITEM) }
        // Even with merging on, lines with different item ids are expected to stay separate.
        val items = InvoicePrintHelper.buildPrintItems(
            PrintData(k80, invoice, listOf(line("d-1", "Tea", 15000.0), line("d-2", "Milk", 15000.0)), emptyList()), null)
        assertEquals(listOf("Tea", "Milk"), items.filterIsInstance<SAInvoiceDetailWrapper>().map { it.invoiceDetail?.inventoryItemName })
    }

    /** A preview draws the receipt at the screen's width: the logo grows by screen width / print width. */
    @Test
    fun aPreviewScalesTheLogoByTheScreenOverThePrintWidth() {
        // The expected values below divide by 575 using this 1080.
        AppSession.cacheVersion = 1080
        val setting = PrintSetting().apply { templateSetting.logoWidth = 200; templateSetting.logoHeight = 100 }
        // 80 mm at 203 dpi prints 575 dots wide.
        assertEquals(200 * 1080 / 575, setting.getLogoWidth(PrintTemplate.PREVIEW))
        // Integer division truncates: 200*1080/575 = 375 and 100*1080/575 = 187.
        assertEquals(100 * 1080 / 575, setting.getLogoHeight(PrintTemplate.PREVIEW))
    }
}
