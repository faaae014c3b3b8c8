/*
 * Drives the consultant and website order lists under Robolectric, against either a scripted
 * JobServer or a started StoreServer. The tests reject, cancel, accept and pay, then check server
 * requests, stored orders, and what the lists and detail show. The companion's openShift is also
 * called from MarketplaceOrdersJobTest, so a change there reaches both suites. Each StoreServer
 * test stops the server in a finally block.
 */
package app.order.list

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.OrderDal
import app.database.dl.ShiftRecordDL
import app.database.repository.SAOrderCache
import app.core.ViewIds
import app.enummap.itemmapping.OrderFromWebsiteFragment
import app.invoice.save.CartSession
import app.invoice.save.TakeBillFragment
import app.order.detail.presenter.OrderDetailFragment
import app.sale.takemoney.TakeMoneyFragment
import app.sales.inventory.SaleFragment
import com.google.gson.JsonParser
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import shopserver.ShopServer
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.OrderStatus2
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.jobs.JobServer
import vn.com.cyretro.mshopsalephone.jobs.JobSupport
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import vn.com.cyretro.mshopsalephone.view.login.JobSession
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem

/** Job 20: the cashier's consultant and website order lists, and rejecting a website order. */
@RunWith(RobolectricTestRunner::class)
class OrdersJobTest {

    /**
     * orderDate is the time of the call. The customer name is "Customer " plus the order number,
     * which the detail test looks for as row text.
     */
    private fun order(id: String, no: String, source: SalesSource, status: OrderStatus = OrderStatus.WAITING) = SAOrderBase().apply {
        orderID = id
        orderNo = no
        orderSourceType = source.value
        orderStatus = status.value
        orderDate = Date()
        customerName = "Customer $no"
        branchID = JobSupport.BRANCH
        totalAmount = 120000.0
    }

    @Test
    fun theCashierSeesBothListsAndRejectsAWebsiteOrder() {
        JobServer().use { server ->
            JobSupport.cashierSession()
            JobSupport.syncedOnce()
            // The orders the server brought down at login.
            SAOrderCache.getInstance().saveAll(listOf(
                order("c1", "DH00091", SalesSource.MOBILE),
                order("w1", "WEB00091", SalesSource.WEBSITE),
                order("w2", "WEB00092", SalesSource.WEBSITE)))
            // The answer sets both capitalisations of the success flag.
            server.answer("MobileSAOrder/UpdateSAOrderWebsite") { """{"Success":true,"success":true}""" }
            // The server has a change to bring down once the order is rejected.
            server.answer("ChangedInfo") {
                // Stays empty until the website update has been recorded, so the download below
                // only comes after the rejection.
                if (server.callsTo("MobileSAOrder/UpdateSAOrderWebsite").isEmpty()) """{"Success":true,"Data":"[]"}"""
                else """{"Success":true,"Data":"[7]"}"""
            }
            server.answer("ChangedDataForMobile") {
                // Brings "w1" back with the cancelled status, the same order the rejection sent.
                JobSupport.syncDownload("SAOrder", listOf(order("w1", "WEB00091", SalesSource.WEBSITE, OrderStatus.CANCELLED)))
            }
            server.answer("/") { """{"Success":true}""" }
            val main = JobSupport.startMain()

            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_CONSULTANT)
            val consultant = main.supportFragmentManager.findFragmentById(R.id.frContent)!!
            // On failure, the message names the fragment and lists every text on its view.
            assertTrue("$consultant: ${JobSupport.texts(consultant.requireView())}", "DH00091" in JobSupport.texts(consultant.requireView()))

            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_WEBSITE)
            val website = main.supportFragmentManager.findFragmentById(R.id.frContent) as OrderFromWebsiteFragment
            val list = website.requireView().findViewById<RecyclerView>(R.id.rcvContent)
            assertTrue("${JobSupport.texts(list)}", "WEB00091" in JobSupport.texts(list))

            // Reject on the order's row, then Done in the reason dialog.
            JobSupport.rowWithText(list, "WEB00091").findViewById<TextView>(R.id.containerReject).performClick()
            JobSupport.idle()
            // first takes the earliest dialog if more than one is attached.
            val dialog = website.childFragmentManager.fragments.filterIsInstance<DialogFragment>().first()
            dialog.requireView().findViewById<TextView>(R.id.tvDone).performClick()
            JobSupport.idle(2)
            JobSupport.idle(2)

            // Exactly one update is expected. Its body must name "w1" and carry the cancelled
            // status as an integer.
            val sent = server.callsTo("MobileSAOrder/UpdateSAOrderWebsite")
            assertEquals(1, sent.size)
            val body = JsonParser.parseString(sent[0].body).asJsonObject
            assertEquals("w1", body["OrderID"].asString)
            assertEquals(OrderStatus.CANCELLED.value, body["OrderStatus"].asInt)
            assertEquals(OrderStatus.CANCELLED.value, OrderDal.getOrderById("w1")?.orderStatus)
            assertFalse("WEB00091" in JobSupport.texts(list))
            // The reject's reload and the sync's overlap: the order left shows once.
            repeat(5) { if ("WEB00092" !in JobSupport.texts(list)) JobSupport.idle() }
            JobSupport.idle()
            // Exactly one row may read WEB00092, so overlapping reloads that both add rows fail
            // here.
            assertEquals(1, JobSupport.texts(list).count { it == "WEB00092" })
        }
    }

    /** Against the store's server (its orders dated today): a consultant's history shows each order's own status. */
    @Test
    fun aConsultantsHistoryShowsEachOrdersOwnStatus() {
        // Today's date in yyyy-MM-dd with the US locale, so its digits are ASCII; it becomes each
        // order's date at 08:00.
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(Date())
        StoreServer.start { store ->
            val orders = java.io.File(store, "tables/SAOrder.json")
            // The regex matches every "OrderDate" pair whose value has no inner quote and rewrites
            // only its value. Every order in the store's SAOrder table is thus dated today.
            orders.writeText(orders.readText().replace(Regex("\"OrderDate\": \"[^\"]+\""), "\"OrderDate\": \"${today}T08:00:00\""))
        }
        try {
            JobSession.logIn()
            StoreServer.signIn("consultant")
            JobSupport.syncedOnce()
            val main = JobSession.openMain()
            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_CONSULTANT)
            val list = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById<RecyclerView>(R.id.rcvContent)
            // Reads the payment-status text on the row with a given number. It is first called
            // only after the idle below.
            val status = { no: String -> JobSupport.rowWithText(list, no).findViewById<TextView>(R.id.tvPaymentStatus).text.toString() }
            JobSupport.idle(2)
            // Three orders, three different status titles: sent, rejected and cancelled, each read
            // from its own row.
            assertEquals(OrderStatus2.SENT.getTitle(), status("DH00001"))
            assertEquals(OrderStatus2.REJECTED.getTitle(), status("DH00002"))
            assertEquals(OrderStatus2.CANCELED.getTitle(), status("DH00003"))

            // He cancels his sent order from its detail: the server has it cancelled by him, not rejected.
            JobSupport.rowWithText(list, "DH00001").performClick()
            JobSupport.idle(2)
            val detail = main.supportFragmentManager.findFragmentById(R.id.frContent)!!
            detail.requireView().findViewById<View>(R.id.tvCancel).performClick()
            JobSupport.idle()
            detail.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView().findViewById<View>(R.id.tvDone).performClick()
            // Polls up to five times while the detail is still the content fragment, then reads
            // the list that replaced it.
            repeat(5) { if (main.supportFragmentManager.findFragmentById(R.id.frContent) == detail) JobSupport.idle() }
            val shown = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById<RecyclerView>(R.id.rcvContent)
            // Polls up to five times until the row for DH00001 shows the cancelled title.
            repeat(5) { if (JobSupport.rowWithText(shown, "DH00001").findViewById<TextView>(R.id.tvPaymentStatus).text != OrderStatus2.CANCELED.getTitle()) JobSupport.idle() }
            assertEquals(OrderStatus2.CANCELED.getTitle(), JobSupport.rowWithText(shown, "DH00001").findViewById<TextView>(R.id.tvPaymentStatus).text.toString())
        } finally {
            StoreServer.stop()
            JobSession.logOut()
        }
    }

    /** An order's detail loaded again shows each row once, and the screen turns with its cancel dialog open. */
    @Test
    fun anOrdersDetailLoadedAgainShowsEachRowOnceAndTurnsWithItsCancelDialog() {
        JobServer().use { server ->
            JobSupport.cashierSession()
            JobSupport.syncedOnce()
            SAOrderCache.getInstance().saveAll(listOf(order("c1", "DH00091", SalesSource.MOBILE)))
            server.answer("ChangedInfo") { """{"Success":true,"Data":"[]"}""" }
            server.answer("/") { """{"Success":true}""" }
            // Keeps the activity controller from buildActivity, since setup runs the activity to
            // resumed and recreate is needed later.
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
            JobSupport.idle()
            val main = screen.get()
            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_CONSULTANT)
            JobSupport.rowWithText(main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById(R.id.rcvContent), "DH00091").performClick()
            JobSupport.idle(2)
            val detail = main.supportFragmentManager.findFragmentById(R.id.frContent) as OrderDetailFragment
            // Loads "c1" again on a detail that already shows it, so duplicated rows would appear.
            detail.getPresenter()!!.loadOrder("c1")
            JobSupport.idle(2)
            // Its order info folded and unfolded: the customer's row shows once.
            val rows = detail.requireView().findViewById<RecyclerView>(R.id.rcvContent)
            // Two taps on the order-info header fold and then unfold it. The customer's name must
            // then appear exactly once.
            repeat(2) { JobSupport.rowWithText(rows, main.getString(R.string.order_info)).performClick(); JobSupport.idle() }
            assertEquals(1, JobSupport.texts(rows).count { it == "Customer DH00091" })

            detail.requireView().findViewById<View>(R.id.tvCancel).performClick()
            JobSupport.idle()
            // recreate rebuilds the activity while the cancel dialog is open. A content fragment
            // must still be found in the new activity's manager.
            screen.recreate()
            JobSupport.idle()
            assertNotNull(screen.get().supportFragmentManager.findFragmentById(R.id.frContent))
        }
    }

    /**
     * Against the store's server: a consultant's order accepted from its detail and a website order accepted from its
     * row open as invoices that take money (not "Send order"); once paid, each order is taken with its invoice.
     */
    @Test
    fun acceptedOrdersArePaidAndEndTakenWithTheirInvoice() {
        StoreServer.start()
        try {
            JobSupport.cashierSession()
            // The shift is saved before sign-in and sync, so the invoices opened from the orders
            // can be paid.
            openShift()
            StoreServer.signIn("admin")
            StoreServer.sync()
            val main = JobSupport.startMain()
            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_CONSULTANT)
            JobSupport.rowWithText(main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById(R.id.rcvContent), "DH00001").performClick()
            JobSupport.idle(2)
            // Accept on the consultant order's detail opens its invoice; payForOrder then checks
            // the payment through to the server.
            CartSession.tap(main, R.id.tvAccept)
            payForOrder(main, "DH00001")

            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_WEBSITE)
            // The website order is accepted from its row's handle control rather than from a
            // detail.
            JobSupport.rowWithText(main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById(R.id.rcvContent), "WEB00001")
                .findViewById<View>(R.id.containerHandle).performClick()
            payForOrder(main, "WEB00001")
        } finally {
            StoreServer.stop()
            JobSupport.endSession()
        }
    }

    companion object {
        /** The cashier's open shift (made the signed-in user's, in the store's branch, by StoreServer.signIn). */
        fun openShift() = ShiftRecordDL.getInstance().saveShiftRecord(ShiftRecordBase().apply {
            ShiftRecordID = "s0000000-0000-0000-0000-000000000039"
            CashierID = JobSupport.USER
            BranchID = JobSupport.BRANCH
            CashDrawerID = "d0000000-0000-0000-0000-000000000039"
            OpeningTime = Date()
            CreatedDate = Date()
            ModifiedDate = Date()
        })

        /** On the invoice opened from the order [orderNo]: its cart pays it (not "Send order"); the order ends taken with its invoice. */
        fun payForOrder(main: MainActivity, orderNo: String) {
            // Polls up to five times for the SaleFragment. The assertion message carries the top
            // screen and the toasts.
            repeat(5) { if (CartSession.top(main) !is SaleFragment) JobSupport.idle() }
            assertTrue("the order's invoice opens: ${CartSession.top(main)} ${CartSession.toasts()}", CartSession.top(main) is SaleFragment)
            CartSession.tap(main, ViewIds.llBottom)
            // Polls for TakeBillFragment; its take-money label must not be the send-order string.
            repeat(5) { if (CartSession.top(main) !is TakeBillFragment) JobSupport.idle() }
            assertNotEquals(main.getString(R.string.label_send_order), CartSession.top(main)!!.requireView().findViewById<TextView>(R.id.tvTakeMoney).text.toString())
            // One tap: a delivery (the website order's) is saved at once, as a sale is paid.
            CartSession.tap(main, R.id.lnTakeMoney)
            // One tap either finishes at once or opens TakeMoneyFragment, whose finish button then
            // completes the sale. Either path should leave a saved invoice.
            if (CartSession.top(main) is TakeMoneyFragment) CartSession.tap(main, R.id.lnFinish)
            // Polls until the server holds an invoice with this number. takeIf skips a JSON null
            // OrderNo, because Gson's asString throws on JsonNull.
            repeat(5) { if (ShopServer.held("SAInvoice").none { it.asJsonObject["OrderNo"]?.takeIf { n -> !n.isJsonNull }?.asString == orderNo }) JobSupport.idle() }
            assertEquals(orderNo, OrderDal.getInvoiceByOrderNo(orderNo)?.orderNo)
            assertTrue("the invoice on the server", ShopServer.held("SAInvoice").any { it.asJsonObject["OrderNo"]?.takeIf { n -> !n.isJsonNull }?.asString == orderNo })
            // single requires exactly one server order with this number, and its status must be
            // RECEIVED.
            val order = ShopServer.held("SAOrder").map { it.asJsonObject }.single { it["OrderNo"].asString == orderNo }
            assertEquals(OrderStatus.RECEIVED.value, order["OrderStatus"].asInt)
        }
    }

    /** Against the store's server: a synced consultant order opens with each line's code and price. */
    @Test
    fun theStoresOrderShowsItsLinesCodes() {
        StoreServer.start()
        try {
            JobSupport.cashierSession()
            StoreServer.signIn("admin")
            StoreServer.sync()
            val main = JobSupport.startMain()
            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_CONSULTANT)
            val list = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById<RecyclerView>(R.id.rcvContent)
            // A RecyclerView's children are only the rows it has laid out, so layout runs first.
            // The first row whose texts contain the customer's name is then clicked.
            JobSupport.layout(list)
            (0 until list.childCount).map { list.getChildAt(it) }.first { row -> JobSupport.texts(row).any { "Linh Tran" in it } }.performClick()
            JobSupport.idle(2)
            val shown = JobSupport.texts(main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView())
            // Some text must start with the line's code and price. None may contain "null", which
            // Kotlin string templates print for a null value.
            assertTrue(shown.toString(), shown.any { it.startsWith("CF001 - 25,000") } && shown.none { "null" in it })
        } finally {
            StoreServer.stop()
            JobSupport.endSession()
        }
    }
}
