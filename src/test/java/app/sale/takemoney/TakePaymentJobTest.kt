package app.sale.takemoney

import android.view.View
import app.core.ViewIds
import app.database.dl.SAInvoiceDao
import app.input.types.NumericKeyboardDialog
import app.invoice.save.CartSession
import app.sales.inventory.SaleFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterSettingsJobTest
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.InvoicePrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.InvoicePrintHelper
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultHeader

/**
 * Job 12: from the cart, Take money, then Finish in cash. Two sales in a row each save their own
 * numbered invoice with its lines and payment, the screen comes back to the sale home with an
 * empty cart, and with no printer set up a message says the invoice was not printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TakePaymentJobTest {

    @After
    fun end() = CartSession.end()

    /** Adds [count] items, opens the cart, takes money and finishes in cash; returns the invoice's refID. */
    private fun sell(main: MainActivity, count: Int): String {
        CartSession.addItems(main, count)
        val refID = CartSession.sale(main).getPresenter()!!.getInvoice().saInvoice.refID!!
        CartSession.openCart(main)
        CartSession.tap(main, R.id.lnTakeMoney)
        assertTrue(CartSession.top(main) is TakeMoneyFragment)
        CartSession.tap(main, R.id.lnFinish)
        CartSession.idle()
        return refID
    }

    @Test
    fun twoSalesInARowEachSaveTheirOwnInvoiceAndComeBackToAnEmptyCart() {
        val main = CartSession.start()

        val first = sell(main, 2)
        assertTrue("back on the sale home: ${CartSession.top(main)}", CartSession.top(main) is SaleFragment)
        assertTrue(CartSession.sale(main).getPresenter()!!.getInvoice().listDetailAll.isEmpty())
        val second = sell(main, 1)
        assertTrue(CartSession.top(main) is SaleFragment)

        assertNotEquals(first, second)
        val dao = SAInvoiceDao.getInstance()
        val one = dao.getByRefIdForPrint(first)!!
        val two = dao.getByRefIdForPrint(second)!!
        assertTrue("numbered: ${one.refNo}, ${two.refNo}", !one.refNo.isNullOrEmpty() && !two.refNo.isNullOrEmpty())
        assertNotEquals(one.refNo, two.refNo)
        assertEquals(2, dao.getDetailsByRefId(first).size)
        assertEquals(1, dao.getDetailsByRefId(second).size)
        val pay1 = dao.getPaymentListByRefId(first)
        assertEquals(listOf(PaymentType.CASH.value), pay1.map { it.paymentType })
        assertEquals(150000.0, pay1.single().amount, 0.01)
        assertEquals(100000.0, dao.getPaymentListByRefId(second).single().amount, 0.01)

        val noPrinter = main.getString(R.string.cart_msg_no_printer)
        assertEquals(2, CartSession.toasts().count { it == noPrinter })
    }

    /** Against the store's server: paid by card instead of cash, on the store's first card type, the sale saves. */
    @Test
    fun aSalePaidByCardSavesWithTheStoresCard() {
        StoreServer.start()
        try {
            StoreServer.sync()
            val main = CartSession.start()
            CartSession.addItems(main, 1)
            val refID = CartSession.sale(main).getPresenter()!!.getInvoice().saInvoice.refID!!
            CartSession.openCart(main)
            CartSession.tap(main, R.id.lnTakeMoney)
            val money = CartSession.top(main) as TakeMoneyFragment
            // Cash off, then card on: its keypad starts at the amount left.
            CartSession.tap(main, ViewIds.ivCheckCash)
            CartSession.tap(main, ViewIds.ivCheckCard)
            money.childFragmentManager.fragments.filterIsInstance<NumericKeyboardDialog>().single()
                .requireView().findViewById<View>(R.id.btnKeyboardAccept).performClick()
            CartSession.idle()
            CartSession.tap(main, R.id.lnFinish)
            CartSession.idle()

            val pay = SAInvoiceDao.getInstance().getPaymentListByRefId(refID)
            assertEquals(listOf(PaymentType.CARD.value to "Visa"), pay.map { it.paymentType to it.cardName })
            assertEquals(100000.0, pay.single().amount, 0.01)
        } finally {
            StoreServer.stop()
        }
    }

    @Test
    fun withALanPrinterSetUpTheSaleReceiptPrintsToIt() {
        // A printer listening on this machine, set up to print on payment.
        val printer = java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))
        val received = java.io.ByteArrayOutputStream()
        kotlin.concurrent.thread(isDaemon = true) {
            runCatching { while (true) printer.accept().use { it.getInputStream().copyTo(received) } }
        }
        PrintSettingManager.saveInvoiceSetting(InvoicePrintSetting(printWhenPayment = true).apply {
            ipMac = "127.0.0.1"
            port = printer.localPort
        })
        try {
            val main = CartSession.start()
            // A main screen made again (as on a configuration change) keeps its print hub and adds one.
            org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
            val refID = sell(main, 1)
            repeat(10) { if (received.size() < 10000) CartSession.idle() }
            CartSession.idle()
            val bytes = received.toByteArray()
            PrinterSettingsJobTest.assertBlackOnWhite(bytes)
            // One copy, laid out by the invoice's own renderer (lines with prices, total, payments), not the delivery slip's.
            assertEquals(1, PrinterSettingsJobTest.copies(bytes))
            val dao = SAInvoiceDao.getInstance()
            val data = PrintData(PrintSettingManager.invoiceSetting, dao.getByRefIdForPrint(refID)!!, dao.getDetailsByRefId(refID),
                dao.getPaymentListByRefId(refID), true, null, null, null)
            val pages = InvoicePrintHelper.createTemplatePrinter(main, data, null).renderPages()!!
            assertEquals(pages.sumOf { it.height }, PrinterSettingsJobTest.rows(bytes))
            // The column heads print, and an item is one band: its name, quantity, price and amount side by side.
            val items = InvoicePrintHelper.buildPrintItems(data, null)
            assertTrue(PrinterSettingsJobTest.inked(pages[items.indexOfFirst { it is DefaultHeader }], across = true))
            assertTrue(PrinterSettingsJobTest.inked(pages[items.indexOfFirst { it is SAInvoiceDetailWrapper }], across = true))
        } finally {
            printer.close()
        }
    }
}
