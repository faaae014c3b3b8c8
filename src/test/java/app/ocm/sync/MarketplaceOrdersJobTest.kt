/*
 * Drives the marketplace-order screens end to end under Robolectric. Each test seeds orders, opens
 * a channel's list through the side menu, taps its rows and dialogs, then checks what reached the
 * server, the local store and the list. Two tests script a JobServer: its answers are set per
 * endpoint before MainActivity starts. One test runs against StoreServer, which is stopped in a
 * finally block. Orders from the factory differ only in status, ID, number and channel, so each
 * test finds its rows by order number.
 */
package app.ocm.sync

import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.OrderDal
import app.database.dl.ShiftRecordDL
import app.database.repository.SAOrderCache
import app.database.repository.SAOrderDetailCache
import app.enummap.pickupdropoff.PickupTypeFragment
import app.error.mapping.ProcessOrderFragment
import app.core.ViewIds
import app.invoice.save.CartSession
import app.sales.inventory.SaleFragment
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import com.google.gson.JsonParser
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderBase
import vn.com.cyretro.mshopsalephone.enums.DeliveryType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.jobs.JobServer
import vn.com.cyretro.mshopsalephone.jobs.JobSupport
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem

/** Job 21: a channel's marketplace orders, and cancelling one from its row. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceOrdersJobTest {

    /**
     * Fixes the customer, branch, source and amounts; orderDate is the time of the call. Both the
     * seeded orders and the cancelled copy sent by the sync download come from here. With the
     * default ID, that copy shares "m1" with the first seeded order.
     */
    private fun order(status: OrderStatus, id: String = "m1", no: String = "FB00001", channel: OrderChannel = OrderChannel.FACEBOOK) = SAOrderBase().apply {
        orderID = id
        orderNo = no
        ecomOrderCode = "FB-778"
        orderSourceType = SalesSource.OCM.value
        ocmChannelID = channel.channelID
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
            // "m1"/"FB00001" is the order to cancel and "m9"/"FB00009" the one that stays, so the
            // list can be checked for both the row that leaves and the row that remains.
            SAOrderCache.getInstance().saveAll(listOf(order(OrderStatus.WAITING), order(OrderStatus.WAITING, "m9", "FB00009")))
            server.answer("SAOrder/SellerCancelOrder") { """{"Success":true}""" }
            // Reports an empty change list until a cancel request has been recorded, and a
            // non-empty one afterwards. The change to bring down therefore only appears once the
            // order has been cancelled.
            server.answer("ChangedInfo") {
                if (server.callsTo("SAOrder/SellerCancelOrder").isEmpty()) """{"Success":true,"Data":"[]"}"""
                else """{"Success":true,"Data":"[7]"}"""
            }
            // The download carries order "m1" with the cancelled status, matching what the cancel
            // should leave locally.
            server.answer("ChangedDataForMobile") { JobSupport.syncDownload("SAOrder", listOf(order(OrderStatus.CANCELLED))) }
            server.answer("/") { """{"Success":true}""" }
            val main = JobSupport.startMain()

            JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_OCM)
            val channels = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView()
            JobSupport.viewWithText(channels, "Facebook")!!.let { row ->
                generateSequence(row) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
            }
            JobSupport.idle()
            // single fails the test unless exactly one list fragment is attached after the channel
            // opens.
            val screen = main.supportFragmentManager.fragments.filterIsInstance<ListOrderFromOcmFragment>().single()
            val list = screen.requireView().findViewById<RecyclerView>(R.id.rcvContent)
            // Reject on the FB00001 row opens a dialog; its Done button is what sends the cancel.
            JobSupport.rowWithText(list, "FB00001").findViewById<TextView>(R.id.containerReject).performClick()
            JobSupport.idle()
            val dialog = screen.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            dialog.requireView().findViewById<TextView>(R.id.tvDone).performClick()
            JobSupport.idle(2)
            JobSupport.idle(2)

            // Exactly one cancel request is expected. Its JSON body must name "m1" under either
            // key spelling: Gson's get returns null for an absent key, so the Elvis falls through
            // to the other spelling.
            val sent = server.callsTo("SAOrder/SellerCancelOrder")
            assertEquals(1, sent.size)
            val body = JsonParser.parseString(sent[0].body).asJsonObject
            assertEquals("m1", body["OrderId"]?.asString ?: body["OrderID"]?.asString)
            // The stored order must now be cancelled and its number gone from the list.
            assertEquals(OrderStatus.CANCELLED.value, OrderDal.getOrderById("m1")?.orderStatus)
            assertFalse("FB00001" in JobSupport.texts(list))
            // Two sync notices whose reloads overlap: the order left shows once.
            repeat(2) { screen.onDataChanged(listOf("SAOrder")) }
            JobSupport.idle(2)
            // The reloads run in the background; under load the list may not be drawn again yet.
            repeat(5) { if ("FB00009" !in JobSupport.texts(list)) JobSupport.idle() }
            assertEquals(1, JobSupport.texts(list).count { it == "FB00009" })
        }
    }

    /**
     * True while any shown dialog is a LoadingDialog that is still showing. The Shopee test checks
     * it after each step to catch a spinner left over the next screen.
     */
    private fun loadingShown() = org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it is vn.com.cyretro.mshopsalephone.customview.LoadingDialog && it.isShowing }

    /** Opens the channel [name] from the marketplace menu. */
    private fun openChannel(main: MainActivity, name: String): ListOrderFromOcmFragment {
        JobSupport.tapMenu(main, SlideMenuItem.ORDER_FROM_OCM)
        val channels = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView()
        JobSupport.viewWithText(channels, name)!!.let { row ->
            generateSequence(row) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
        }
        JobSupport.idle()
        // single throws unless exactly one ListOrderFromOcmFragment is attached, so a second list
        // opened by the tap fails the caller.
        return main.supportFragmentManager.fragments.filterIsInstance<ListOrderFromOcmFragment>().single()
    }

    /**
     * Against the store's server: the Shopee list's header shows its count and amount; the ready-to-ship order asks
     * for its pickup, where both ways are offered, drop-off at the partner's post office is chosen and confirmed,
     * and the order opens as an invoice that is paid and ends taken.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun acceptingAShopeeOrderReadyToShipAsksForItsPickup() {
        // The finally block stops the store's server and ends the session even when an assertion
        // fails midway.
        StoreServer.start()
        try {
            JobSupport.cashierSession()
            // Reuses OrdersJobTest's shift helper before signing in and syncing, so a shift exists
            // when the order is accepted.
            app.order.list.OrdersJobTest.openShift()
            StoreServer.signIn("admin")
            StoreServer.sync()
            val main = JobSupport.startMain()
            val screen = openChannel(main, "Shopee")
            // Polls up to five times until the header count reads "1". The amount is compared with
            // NumberFormatter's own rendering of 55000.0, so the check follows that formatter
            // rather than a fixed string.
            repeat(5) { if (screen.requireView().findViewById<TextView>(R.id.tvQuantity).text.toString() != "1") JobSupport.idle() }
            assertEquals("1", screen.requireView().findViewById<TextView>(R.id.tvQuantity).text.toString())
            assertEquals(NumberFormatter.formatAmount(55000.0), screen.requireView().findViewById<TextView>(R.id.tvAmount).text.toString())
            val list = screen.requireView().findViewById<RecyclerView>(R.id.rcvContent)
            // The handle control on row SP00001 starts acceptance; after idling, exactly one
            // PickupTypeFragment must be attached.
            JobSupport.rowWithText(list, "SP00001").findViewById<TextView>(R.id.containerHandle).performClick()
            JobSupport.idle(2)
            val pickup = main.supportFragmentManager.fragments.filterIsInstance<PickupTypeFragment>().single().requireView()
            assertFalse("loading over the pickup", loadingShown())
            // Both pickup ways must be enabled before one is chosen.
            assertTrue(pickup.findViewById<RadioButton>(R.id.rbPickUp).isEnabled && pickup.findViewById<RadioButton>(R.id.rbDropOff).isEnabled)
            // Draws a radio's button drawable into a fresh 40 by 40 ARGB bitmap. With the native
            // graphics mode set on this test, drawing yields real pixels, so Bitmap.sameAs
            // compares how checked and unchecked states look.
            val drawn = { id: Int -> android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).also {
                pickup.findViewById<RadioButton>(id).buttonDrawable!!.apply { setBounds(0, 0, 40, 40) }.draw(android.graphics.Canvas(it)) } }
            // Captured before the click, while drop-off is still unchecked, as the reference for
            // the unchecked look.
            val unchecked = drawn(R.id.rbDropOff)
            pickup.findViewById<RadioButton>(R.id.rbDropOff).performClick()
            JobSupport.idle()
            // The radios show the choice: Pick up now looks as Drop off did unchecked, Drop off otherwise.
            assertTrue(drawn(R.id.rbPickUp).sameAs(unchecked) && !drawn(R.id.rbDropOff).sameAs(unchecked))
            // A branch row in the logistics list is chosen by its text; confirming then opens the
            // sale.
            JobSupport.rowWithText(pickup.findViewById(R.id.rcvLogisticBranch), "10 Market Street").performClick()
            JobSupport.idle()
            pickup.findViewById<TextView>(R.id.tvConfirm).performClick()
            JobSupport.idle(2)

            // The cast fails unless the top screen is the SaleFragment. The invoice's order must
            // carry the drop-off type and the post office ID set by the pickup choice.
            val order = (CartSession.top(main) as SaleFragment).getPresenter()!!.getInvoice().order!!
            assertEquals(DeliveryType.DROP_OFF.value, order.pickupType)
            assertEquals(101, order.postOfficeBranchIDForShopee)
            assertFalse("loading over the sale", loadingShown())
            CartSession.tap(main, ViewIds.llBottom)
            assertFalse("loading over the cart", loadingShown())
            // The bottom button must not read as the send-order label, so this cart takes money
            // rather than sending the order.
            assertNotEquals(main.getString(R.string.label_send_order), CartSession.top(main)!!.requireView().findViewById<TextView>(R.id.tvTakeMoney).text.toString())
            // Its button saves it with the order's receiver and carrier as they came.
            CartSession.tap(main, R.id.lnTakeMoney)
            // Polls up to five times for the saved invoice. The toasts become the assertion
            // message, so a failure shows what the app reported.
            repeat(5) { if (app.database.dl.OrderDal.getInvoiceByOrderNo("SP00001") == null) JobSupport.idle() }
            assertEquals(CartSession.toasts().toString(), "SP00001", app.database.dl.OrderDal.getInvoiceByOrderNo("SP00001")?.orderNo)
            // One tap saves one invoice and goes back to the list, with no loading left over it.
            assertTrue("back on the list: ${CartSession.top(main)}", CartSession.top(main) is ListOrderFromOcmFragment)
            assertFalse("loading over the list", loadingShown())
            // Counts SAInvoice rows for SP00001 directly in the database; exactly one shows the
            // single tap saved once. use closes the cursor afterwards.
            app.db.base.DatabaseManager.getInstance().database
                .rawQuery("SELECT COUNT(*) FROM SAInvoice WHERE OrderNo = ?", arrayOf("SP00001")).use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }
        } finally {
            StoreServer.stop()
            JobSupport.endSession()
        }
    }

    @Test
    fun processAllWithAnOpenShiftProcessesTheCheckedOrders() {
        JobServer().use { server ->
            JobSupport.cashierSession()
            JobSupport.syncedOnce()
            // Saves an open shift for the session's user and branch before the app starts, the
            // precondition named in the test's title.
            ShiftRecordDL.getInstance().saveShiftRecord(ShiftRecordBase().apply {
                ShiftRecordID = "s0000000-0000-0000-0000-000000000021"
                CashierID = JobSupport.USER
                BranchID = JobSupport.BRANCH
                CashDrawerID = "d0000000-0000-0000-0000-000000000021"
                OpeningTime = Date()
                CreatedDate = Date()
                ModifiedDate = Date()
            })
            // One waiting order on a second channel, with a single line linked through orderID
            // "m2", so processing has an item to put on the invoice.
            SAOrderCache.getInstance().saveAll(listOf(order(OrderStatus.WAITING, "m2", "LZ00002", OrderChannel.LAZADA)))
            SAOrderDetailCache.getInstance().saveAll(listOf(SAOrderDetailBase().apply {
                orderDetailID = "md2"
                orderID = "m2"
                inventoryItemID = "i0000000-0000-0000-0000-000000000021"
                inventoryItemName = "Tea"
                inventoryItemType = 1
                quantity = 1.0
                unitPrice = 90000.0
                amount = 90000.0
                convertRate = 1.0
            }))
            server.answer("SAOrder/UpdateSAOrderStatus") { """{"Success":true}""" }
            // Always answers with an empty change list, so no download is scripted in this test.
            server.answer("ChangedInfo") { """{"Success":true,"Data":"[]"}""" }
            server.answer("/") { """{"Success":true}""" }
            val main = JobSupport.startMain()
            val screen = openChannel(main, "Lazada")
            // Checks every row, then processes them together; accept in ProcessOrderFragment
            // confirms.
            screen.requireView().findViewById<android.view.View>(R.id.ivCheckAll).performClick()
            screen.requireView().findViewById<android.view.View>(R.id.tvProcessAll).performClick()
            JobSupport.idle(2)
            main.supportFragmentManager.fragments.filterIsInstance<ProcessOrderFragment>().single().requireView().findViewById<android.view.View>(R.id.tvAccept).performClick()
            JobSupport.idle(2)
            JobSupport.idle(2)

            // Processed: the channel is told, the invoice is saved, and the screen goes back to the list.
            assertEquals(1, server.callsTo("SAOrder/UpdateSAOrderStatus").size)
            // The process screen must be gone after acceptance.
            assertFalse(main.supportFragmentManager.fragments.any { it is ProcessOrderFragment })
            assertEquals("LZ00002", OrderDal.getInvoiceByOrderNo("LZ00002")?.orderNo)
        }
    }
}
