/*
 * Drives the return-of-goods jobs through InvoiceJobs helpers and a fake Server keyed by endpoint
 * path. Each local test builds a paid invoice on the device, serves it back as the only returnable
 * invoice together with its details and payments, then walks the return list, the line picker and
 * Continue. One test recreates the screen while an alert is showing. Another takes an item in
 * exchange, goes through the fee and refund pages, and checks the saved return, its payment, its
 * upload and the quantities sent back for the original invoice. The last test runs against
 * StoreServer instead of a fake.
 */
package app.enummap.saleflowpromo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.SAInvoiceDao
import app.db.base.DatabaseManager
import app.enummap.discount.ReturnFeeFragment
import app.enummap.phoneresult.SelectItemReturnFragment
import app.invoice.InvoiceJobs
import app.invoice.InvoiceJobs.Line
import app.invoice.InvoiceJobs.texts
import app.invoice.InvoiceJobs.waitFor
import app.invoice.debt.TakeMoneyReturnFragment
import app.invoice.save.TakeBillFragment
import app.sales.inventory.SaleFragment
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType
import app.sollalio.list.SollaLioListFragment
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.request.ExchangeInvoiceParam
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/** Job 19: a return of a paid invoice with an item in exchange, through its fee and refund pages, to the saved return. */
@RunWith(RobolectricTestRunner::class)
class ReturnJobTest {

    private var server: InvoiceJobs.Server? = null

    @After
    fun stop() {
        server?.close()
    }

    /**
     * The fragment currently shown in the main content frame; every wait and tap below goes
     * through it.
     */
    private fun current(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.frContent)

    /**
     * An invoice paid by debt in another branch can't be returned here: Continue shows why. The
     * screen turns under that alert (the system makes the main screen again from its saved state,
     * the alert too), and the main screen comes back.
     */
    @Test
    fun theMainScreenComesBackWhenTheScreenTurnsUnderTheReturnsAlert() {
        InvoiceJobs.login(13, "cashier-of-job-19")
        val sold = InvoiceJobs.paidInvoice("HD00012", Line("Tea", 3.0, 15000.0))
        // The invoice is moved to another branch before it is served, which is what makes the
        // return rejected with an alert.
        val invoice = sold.saInvoice.apply { branchID = "other-branch" }
        val gson = GsonHelper.getInstance()
        // Each line's remaining quantity is set to its full sold quantity, so every unit counts as
        // still returnable.
        val details = sold.listDetailAll.map { it.invoiceDetail!!.apply { remainQuantity = quantity } }
        // Every payment is marked as debt.
        val payments = sold.listPayment.onEach { it.paymentType = PaymentType.DEBIT.value }
        server = InvoiceJobs.Server(mapOf(
            "Mobiles/ListSAinvoiceReturnPaging" to """{"Success":true,"Data":[{"RefID":"${invoice.refID}",
                "RefNo":"HD00012","BranchID":"other-branch","TotalAmount":45000,"IsReturn":true,
                "EmployeeID":"${InvoiceJobs.user}"}],"SummaryData":{"TotalQuantity":1,"TotalAmount":45000}}""",
            "Mobiles/GetSAInvoiceDetailReturnMobile" to """{"Success":true,"Data":{"Invoice":${gson.toJson(invoice)},
                "InvoiceDetails":${gson.toJson(details)},"InvoicePayments":${gson.toJson(payments)}}}"""))
        // The store keeps its customers apart by branch, as a sync stores the option.
        app.database.repository.DBOptionRepository.instance.saveAll(listOf(vn.com.cyretro.mshopsalephone.entities.base.DBOptionBase().apply {
            // The customer-mode option is stored as private, as a sync would leave it.
            dbOptionID = "customer-mode"; optionID = "CustomerMode"; optionValue = vn.com.cyretro.mshopsalephone.enums.PrivacyLevel.PRIVATE.value.toString()
        }))
        try {
            // The activity controller is kept so the screen can be recreated later.
            val screen = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
            val main = screen.get()
            waitFor("the sale home") { current(main) is SaleFragment }

            InvoiceJobs.tapMenu(main, R.string.side_menu_label_return_item)
            waitFor("the returnable invoices") {
                (current(main) as? SollaLioListFragment)?.view?.let { "HD00012" in texts(it.findViewById(R.id.rcvSollaLio)) } == true
            }
            val list = current(main)!!.requireView().findViewById<RecyclerView>(R.id.rcvSollaLio)
            (0 until list.childCount).map { list.getChildAt(it) }.first { "HD00012" in texts(it) }.performClick()
            waitFor("the invoice's lines") { (current(main) as? SelectItemReturnFragment)?.view?.let { InvoiceJobs.shows(it, "Tea") } == true }
            val lines = current(main)!!.requireView().findViewById<RecyclerView>(R.id.rcvInvoiceDetail)
            InvoiceJobs.layout(lines)
            lines.getChildAt(0).findViewById<View>(R.id.msrbAdd).performClick()
            // The condition is always true, so this only runs one wait round for the tap to take
            // effect.
            waitFor("Tea counted") { true }
            current(main)!!.requireView().findViewById<View>(R.id.tvContinue).performClick()
            // The alert is looked for in the content fragment's child manager.
            waitFor("the alert") { current(main)!!.childFragmentManager.fragments.any { it is h.a.a.a.e.warning.MessageDialog } }

            // recreate destroys the activity and builds a new one from its saved state, alert
            // included.
            screen.recreate()
            // screen.get() is read again because recreate replaces the activity instance.
            waitFor("the sale home again") { current(screen.get()) is SaleFragment }
        } finally {
            // The option row is deleted whether the test passes or not, so later tests do not run
            // in private customer mode.
            DatabaseManager.getInstance().database.delete("DBOption", "OptionID = ?", arrayOf("CustomerMode"))
        }
    }

    @Test
    fun aReturnOfTwoItemsIsRefundedAndSaved() {
        InvoiceJobs.login(13, "cashier-of-job-19")
        // Tea 3 × 15000 = 45000 and Cake 2 × 40000 = 80000, which gives the 125000 total the stub
        // reports.
        val sold = InvoiceJobs.paidInvoice("HD00011", Line("Tea", 3.0, 15000.0), Line("Cake", 2.0, 40000.0))
        val gson = GsonHelper.getInstance()
        val invoice = sold.saInvoice
        val details = sold.listDetailAll.map { it.invoiceDetail!!.apply { remainQuantity = quantity } }
        server = InvoiceJobs.Server(mapOf(
            "Mobiles/ListSAinvoiceReturnPaging" to """{"Success":true,"Data":[{"RefID":"${invoice.refID}",
                "RefNo":"HD00011","BranchID":"${InvoiceJobs.BRANCH}","TotalAmount":125000,"IsReturn":true,
                "EmployeeID":"${InvoiceJobs.user}"}],"SummaryData":{"TotalQuantity":1,"TotalAmount":125000}}""",
            "Mobiles/GetSAInvoiceDetailReturnMobile" to """{"Success":true,"Data":{"Invoice":${gson.toJson(invoice)},
                "InvoiceDetails":${gson.toJson(details)},"InvoicePayments":${gson.toJson(sold.listPayment)}}}"""))
        val main = InvoiceJobs.startMain()

        InvoiceJobs.tapMenu(main, R.string.side_menu_label_return_item)
        waitFor("the returnable invoices") {
            (current(main) as? SollaLioListFragment)?.view?.let { "HD00011" in texts(it.findViewById(R.id.rcvSollaLio)) } == true
        }
        val list = current(main)!!.requireView().findViewById<RecyclerView>(R.id.rcvSollaLio)
        (0 until list.childCount).map { list.getChildAt(it) }.first { "HD00011" in texts(it) }.performClick()

        // One Tea and one Cake go back.
        waitFor("the invoice's lines") {
            (current(main) as? SelectItemReturnFragment)?.view?.let { v -> listOf("Tea", "Cake").all { InvoiceJobs.shows(v, it) } } == true
        }
        val lines = current(main)!!.requireView().findViewById<RecyclerView>(R.id.rcvInvoiceDetail)
        // The list is laid out again before each search, so the rows match what the last tap left
        // on screen.
        for (name in listOf("Tea", "Cake")) {
            InvoiceJobs.layout(lines)
            (0 until lines.childCount).map { lines.getChildAt(it) }.first { InvoiceJobs.shows(it, name) }
                .findViewById<View>(R.id.msrbAdd).performClick()
            waitFor("$name counted") { true }
        }
        current(main)!!.requireView().findViewById<View>(R.id.tvContinue).performClick()

        // The return cart: Add items opens the sale home in the return's flow; a Tea is taken in exchange.
        waitFor("the return cart") { current(main) is TakeBillFragment }
        // The return cart's price-policy text, kept to compare with the cart after the exchange.
        val policy = current(main)!!.requireView().findViewById<android.widget.TextView>(R.id.tvPricePolicy).text.toString()
        current(main)!!.requireView().findViewById<View>(R.id.llAddInventoryItem).performClick()
        waitFor("the sale home") { (current(main) as? SaleFragment)?.getPresenter()?.getItemSelector()
            ?.filterIsInstance<InventoryItemWrapper>()?.any { it.item?.inventoryItemName == "Tea" } == true }
        val home = current(main) as SaleFragment
        // The exchanged Tea is added through the presenter, using the wrapper its item selector
        // lists.
        home.getPresenter()!!.addItem(home.getPresenter()!!.getItemSelector().filterIsInstance<InventoryItemWrapper>().first { it.item?.inventoryItemName == "Tea" })
        waitFor("the Tea taken") { home.getPresenter()!!.getDetailList().any { it.invoiceDetail?.inventoryItemName == "Tea" } }
        // The bottom bar takes the exchange back to the return cart.
        home.requireView().findViewById<View>(R.id.llBottom).performClick()

        // Back in the return cart: its total is the refund less the exchange, below 0, and its button goes on.
        waitFor("the return cart") { current(main) is TakeBillFragment }
        val cart = current(main)!!.requireView()
        // The exchange cart's price-policy row reads as the return cart's.
        assertEquals(policy, cart.findViewById<android.widget.TextView>(R.id.tvPricePolicy).text.toString())
        // The button is waited for because it stays disabled until the cart's totals are ready.
        waitFor("the cart's button") { cart.findViewById<View>(R.id.lnTakeMoney).isEnabled }
        cart.findViewById<View>(R.id.lnTakeMoney).performClick()

        waitFor("the fee page") { current(main) is ReturnFeeFragment }
        // The fee is confirmed as shown.
        current(main)!!.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        waitFor("the refund page") { current(main) is TakeMoneyReturnFragment }
        // Cash, the first page.
        current(main)!!.requireView().findViewById<View>(R.id.lnFinish).performClick()

        waitFor("the return list again") { current(main) is SollaLioListFragment }
        // The return is found by the original invoice's number, and exactly one must exist.
        val returned = SAInvoiceDao.getInstance().getReturnsByRefNo("HD00011")
        assertEquals(1, returned.size)
        val returnNo = returned[0].refNo!!
        // Read straight from SAInvoice by the return's own number, so the type and total are
        // checked as stored.
        val saved = DatabaseManager.getInstance().database.rawQuery(
            "SELECT RefID, RefType, TotalAmount FROM SAInvoice WHERE RefNo = ?", arrayOf(returnNo)).use {
            it.moveToFirst(); Triple(it.getString(0), it.getInt(1), it.getDouble(2))
        }
        assertEquals(VoucherType.RETURN_INVOICE.value, saved.second)
        // One Tea and one Cake give 55000 back; less a Tea taken at 15000, that is -40000, within
        // 0.5.
        assertEquals(-40000.0, saved.third, 0.5)
        // Both the returned lines and the exchanged item are on it.
        val savedLines = SAInvoiceDao.getInstance().getDetailsByRefId(saved.first)
        // Apart from the return lines there is exactly one plain item line, the exchanged Tea.
        assertEquals(listOf(ItemType.ITEM.value), savedLines.filter { it.refDetailType != ItemType.RETURN_ITEM.value }.map { it.refDetailType })
        assertEquals(2, savedLines.count { it.refDetailType == ItemType.RETURN_ITEM.value })
        val refund = SAInvoiceDao.getInstance().getPaymentListByRefId(saved.first)
        assertEquals(1, refund.size)
        assertEquals(PaymentType.CASH.value, refund[0].paymentType)
        // The refund is a single cash payment with the same negative amount as the total.
        assertEquals(-40000.0, refund[0].amount ?: 0.0, 0.5)
        // Counts the upload rows still queued for this return.
        val uploads = DatabaseManager.getInstance().database.rawQuery(
            "SELECT COUNT(*) FROM SyncUploadData WHERE AggregateObjectID = ?", arrayOf(saved.first)).use {
            it.moveToFirst(); it.getInt(0)
        }
        // Queued, or already sent by the sync that follows the save.
        val uploaded = server!!.calls.mapNotNull { (_, body) ->
            runCatching { MISACommon.decompressString(JsonParser.parseString(body).asJsonObject.get("UploadData").asString) }.getOrNull()
        }
        // Passes if the return is still queued, or if it is already in a body sent to the server.
        assertTrue("upload rows: $uploads", uploads >= 1 || uploaded.any { saved.first in it })
        // The original's returned quantities, one of each line.
        val update = server!!.called("UpdateExchangeInvoice")
        assertEquals(1, update.size)
        val sent = gson.fromJson(update[0].second, Array<ExchangeInvoiceParam>::class.java)
        // Each original line is sent back with a returned quantity of 1; sets are compared, so the
        // order of lines does not matter.
        assertEquals(details.map { it.refDetailID to 1.0 }.toSet(), sent.map { it.refDetailID to it.quantity }.toSet())
    }

    /** Against the store's server: a line of one of its invoices is picked for return (its item found by name hash). */
    @Test
    fun aLineOfTheStoresInvoiceIsPickedForReturn() {
        StoreServer.start()
        try {
            InvoiceJobs.login(13, "cashier-of-job-19")
            StoreServer.signIn("admin")
            StoreServer.sync()
            val main = InvoiceJobs.startMain()
            InvoiceJobs.tapMenu(main, R.string.side_menu_label_return_item)
            waitFor("the returnable invoices") {
                (current(main) as? SollaLioListFragment)?.view?.let { "HD00011" in texts(it.findViewById(R.id.rcvSollaLio)) } == true
            }
            val list = current(main)!!.requireView().findViewById<RecyclerView>(R.id.rcvSollaLio)
            val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "HD00011" in texts(it) }
            // Within the store's return period: open to a tap, not marked over.
            assertTrue(row.isEnabled)
            row.performClick()
            waitFor("the invoice's lines") { (current(main) as? SelectItemReturnFragment)?.view?.let { InvoiceJobs.shows(it, "Iced coffee") } == true }
            val lines = current(main)!!.requireView().findViewById<RecyclerView>(R.id.rcvInvoiceDetail)
            InvoiceJobs.layout(lines)
            (0 until lines.childCount).map { lines.getChildAt(it) }.first { InvoiceJobs.shows(it, "Iced coffee") }
                .findViewById<View>(R.id.msrbAdd).performClick()
            current(main)!!.requireView().findViewById<View>(R.id.tvContinue).performClick()
            // Reaching the return cart shows that the picked line was accepted.
            waitFor("the return cart") { current(main) is TakeBillFragment }
        } finally {
            // The store server is stopped even if the flow fails.
            StoreServer.stop()
        }
    }
}
