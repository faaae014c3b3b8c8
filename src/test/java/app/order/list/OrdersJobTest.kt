package app.order.list

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.OrderDal
import app.database.repository.SAOrderCache
import app.enummap.itemmapping.OrderFromWebsiteFragment
import com.google.gson.JsonParser
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderBase
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.OrderStatus2
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.jobs.JobServer
import vn.com.cyretro.mshopsalephone.jobs.JobSupport
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import vn.com.cyretro.mshopsalephone.view.login.JobSession
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem

/** Job 20: the cashier's consultant and website order lists, and rejecting a website order. */
@RunWith(RobolectricTestRunner::class)
class OrdersJobTest {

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
                order("c1", "DH00001", SalesSource.MOBILE),
                order("w1", "WEB00001", SalesSource.WEBSITE),
                order("w2", "WEB00002", SalesSource.WEBSITE)))
            server.answer("MobileSAOrder/UpdateSAOrderWebsite") { """{"Success":true,"success":true}""" }
            // The server has a change to bring down once the order is rejected.
            server.answer("ChangedInfo") {
                if (server.callsTo("MobileSAOrder/UpdateSAOrderWebsite").isEmpty()) """{"Success":true,"Data":"[]"}"""
                else """{"Success":true,"Data":"[7]"}"""
            }
            server.answer("ChangedDataForMobile") {
                JobSupport.syncDownload("SAOrder", listOf(order("w1", "WEB00001", SalesSource.WEBSITE, OrderStatus.CANCELLED)))
            }
            server.answer("/") { """{"Success":true}""" }
            val main = JobSupport.startMain()

            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_CONSULTANT)
            val consultant = main.supportFragmentManager.findFragmentById(R.id.frContent)!!
            assertTrue("$consultant: ${JobSupport.texts(consultant.requireView())}", "DH00001" in JobSupport.texts(consultant.requireView()))

            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_WEBSITE)
            val website = main.supportFragmentManager.findFragmentById(R.id.frContent) as OrderFromWebsiteFragment
            val list = website.requireView().findViewById<RecyclerView>(R.id.rcvContent)
            assertTrue("${JobSupport.texts(list)}", "WEB00001" in JobSupport.texts(list))

            // Reject on the order's row, then Done in the reason dialog.
            JobSupport.rowWithText(list, "WEB00001").findViewById<TextView>(R.id.containerReject).performClick()
            JobSupport.idle()
            val dialog = website.childFragmentManager.fragments.filterIsInstance<DialogFragment>().first()
            dialog.requireView().findViewById<TextView>(R.id.tvDone).performClick()
            JobSupport.idle(2)
            JobSupport.idle(2)

            val sent = server.callsTo("MobileSAOrder/UpdateSAOrderWebsite")
            assertEquals(1, sent.size)
            val body = JsonParser.parseString(sent[0].body).asJsonObject
            assertEquals("w1", body["OrderID"].asString)
            assertEquals(OrderStatus.CANCELLED.value, body["OrderStatus"].asInt)
            assertEquals(OrderStatus.CANCELLED.value, OrderDal.getOrderById("w1")?.orderStatus)
            assertFalse("WEB00001" in JobSupport.texts(list))
            // The reject's reload and the sync's overlap: the order left shows once.
            repeat(5) { if ("WEB00002" !in JobSupport.texts(list)) JobSupport.idle() }
            JobSupport.idle()
            assertEquals(1, JobSupport.texts(list).count { it == "WEB00002" })
        }
    }

    /** Against the store's server (its orders dated today): a consultant's history shows each order's own status. */
    @Test
    fun aConsultantsHistoryShowsEachOrdersOwnStatus() {
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(Date())
        StoreServer.start { store ->
            val orders = java.io.File(store, "tables/SAOrder.json")
            orders.writeText(orders.readText().replace(Regex("\"OrderDate\": \"[^\"]+\""), "\"OrderDate\": \"${today}T08:00:00\""))
        }
        try {
            JobSession.logIn()
            StoreServer.signIn("consultant")
            JobSupport.syncedOnce()
            val main = JobSession.openMain()
            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_CONSULTANT)
            val list = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById<RecyclerView>(R.id.rcvContent)
            val status = { no: String -> JobSupport.rowWithText(list, no).findViewById<TextView>(R.id.tvPaymentStatus).text.toString() }
            JobSupport.idle(2)
            assertEquals(OrderStatus2.SENT.getTitle(), status("DH00001"))
            assertEquals(OrderStatus2.REJECTED.getTitle(), status("DH00002"))
            assertEquals(OrderStatus2.CANCELED.getTitle(), status("DH00003"))
        } finally {
            StoreServer.stop()
            JobSession.logOut()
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
            JobSupport.layout(list)
            (0 until list.childCount).map { list.getChildAt(it) }.first { row -> JobSupport.texts(row).any { "Linh Tran" in it } }.performClick()
            JobSupport.idle(2)
            val shown = JobSupport.texts(main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView())
            assertTrue(shown.toString(), shown.any { it.startsWith("CF001 - 25,000") } && shown.none { "null" in it })
        } finally {
            StoreServer.stop()
            JobSupport.endSession()
        }
    }
}
