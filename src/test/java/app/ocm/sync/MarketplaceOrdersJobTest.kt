package app.ocm.sync

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.OrderDal
import app.database.repository.SAOrderCache
import com.google.gson.JsonParser
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderBase
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.jobs.JobServer
import vn.com.cyretro.mshopsalephone.jobs.JobSupport
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem

/** Job 21: a channel's marketplace orders, and cancelling one from its row. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceOrdersJobTest {

    private fun order(status: OrderStatus) = SAOrderBase().apply {
        orderID = "m1"
        orderNo = "FB00001"
        ecomOrderCode = "FB-778"
        orderSourceType = SalesSource.OCM.value
        ocmChannelID = OrderChannel.FACEBOOK.channelID
        orderStatus = status.value
        orderDate = Date()
        customerName = "Binh Le"
        branchID = JobSupport.BRANCH
        totalAmount = 90000.0
        depositAmount = 0.0
    }

    @Test
    fun theCashierCancelsAFacebookOrderFromItsRow() {
        JobServer().use { server ->
            JobSupport.cashierSession()
            JobSupport.syncedOnce()
            SAOrderCache.getInstance().saveAll(listOf(order(OrderStatus.WAITING)))
            server.answer("SAOrder/SellerCancelOrder") { """{"Success":true}""" }
            server.answer("ChangedInfo") {
                if (server.callsTo("SAOrder/SellerCancelOrder").isEmpty()) """{"Success":true,"Data":"[]"}"""
                else """{"Success":true,"Data":"[7]"}"""
            }
            server.answer("ChangedDataForMobile") { JobSupport.syncDownload("SAOrder", listOf(order(OrderStatus.CANCELLED))) }
            server.answer("/") { """{"Success":true}""" }
            val main = JobSupport.startMain()

            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_OCM)
            val channels = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView()
            JobSupport.viewWithText(channels, "Facebook")!!.let { row ->
                generateSequence(row) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
            }
            JobSupport.idle()
            val screen = main.supportFragmentManager.fragments.filterIsInstance<ListOrderFromOcmFragment>().single()
            val list = screen.requireView().findViewById<RecyclerView>(R.id.rcvContent)
            JobSupport.rowWithText(list, "FB00001").findViewById<TextView>(R.id.containerReject).performClick()
            JobSupport.idle()
            val dialog = screen.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            dialog.requireView().findViewById<TextView>(R.id.tvDone).performClick()
            JobSupport.idle(2)
            JobSupport.idle(2)

            val sent = server.callsTo("SAOrder/SellerCancelOrder")
            assertEquals(1, sent.size)
            val body = JsonParser.parseString(sent[0].body).asJsonObject
            assertEquals("m1", body["OrderId"]?.asString ?: body["OrderID"]?.asString)
            assertEquals(OrderStatus.CANCELLED.value, OrderDal.getOrderById("m1")?.orderStatus)
            assertFalse("FB00001" in JobSupport.texts(list))
        }
    }
}
