/*
 * Exercises the cart screen end to end. Each test opens the sale screen with CartSession.start,
 * adds items, opens the cart and works it by taps and presenter calls, and CartSession.end runs
 * after it. Two tests sell against StoreServer after syncing its data, then check both the invoice
 * saved through SAInvoiceDao and what the server holds. Two more answer membership calls from a
 * JobServer stub and check the calls the cart sent. The remaining tests start no server and read
 * the invoice object, the toasts and the fragment on top.
 */
package app.invoice.save

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.customer.search.ChooseCustomerFragment
import app.database.dl.SAInvoiceDao
import app.invoice.coupon.GetCouponDialog
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import app.sales.inventory.SaleFragment
import app.ui.note.TakeNoteFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.database.repository.CustomerRepository
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import app.database.repository.MemberLevelCache
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.base.CustomerBase
import vn.com.cyretro.mshopsalephone.entities.base.MemberLevelBase
import vn.com.cyretro.mshopsalephone.enums.InvoiceAction
import vn.com.cyretro.mshopsalephone.jobs.JobServer
import org.robolectric.RobolectricTestRunner
import shopserver.ShopServer
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.jobs.StoreServer

/**
 * Job 11: the cart opened from the sale home's cart bar. A line's + raises its quantity and the
 * pay bar's total; the customer row opens the picker, a picked customer stays on the invoice
 * (Back from the picker keeps it); the note screen saves the note and closes; Delete invoice
 * goes back to the sale home with an empty cart.
 */
@RunWith(RobolectricTestRunner::class)
class CartJobTest {

    @After
    fun end() = CartSession.end()

    @Test
    fun quantityCustomerNoteAndDelete() {
        val main = CartSession.start()
        CartSession.customer("c-1", "Mai Tran", "0901234567")
        CartSession.addItems(main, 1)
        val cart = CartSession.openCart(main)
        // The cart's live invoice object; later checks read quantity, customer, note and employee
        // straight from it rather than from a reload.
        val invoice = cart.getPresenterView()!!.getInvoiceData()

        // Quantity: the line's + button.
        val lines = cart.requireView().findViewById<RecyclerView>(R.id.rcvInvoiceDetail)
        CartSession.texts(lines)
        // ViewIds.msrbAdd is the line's + button; one tap must leave a quantity of 2.
        lines.getChildAt(0).findViewById<View>(ViewIds.msrbAdd).performClick()
        CartSession.idle()
        assertEquals(2.0, invoice.listDetailAll.single().invoiceDetail?.quantity ?: 0.0, 0.001)
        // tvTotalQuantity's text is compared in the app's grouped format, 200,000.
        assertEquals("200,000", cart.requireView().findViewById<TextView>(R.id.tvTotalQuantity).text.toString())

        // Customer: the row opens the picker; a tapped customer comes back onto the invoice.
        CartSession.tap(main, R.id.tvCustomer)
        // The picker is expected on top straight after the tap.
        val picker = CartSession.top(main) as ChooseCustomerFragment
        CartSession.idle()
        val row = CartSession.find(picker.requireView().findViewById(R.id.rcvCustomer), "Mai Tran")
        assertNotNull("the customer listed", row)
        var tappable: View = row!!
        // Climbs from the customer's name to the nearest ancestor that takes clicks, which is the
        // part of the row the picker listens on.
        while (!tappable.hasOnClickListeners()) tappable = tappable.parent as View
        tappable.performClick()
        CartSession.idle()
        // A pick returns to the cart, TakeBillFragment, by itself.
        assertTrue(CartSession.top(main) is TakeBillFragment)
        assertEquals("c-1", invoice.saInvoice.customerID)
        assertTrue(cart.requireView().findViewById<TextView>(R.id.tvCustomer).text.contains("Mai Tran"))
        // Back from the picker keeps the customer.
        CartSession.tap(main, R.id.tvCustomer)
        (CartSession.top(main) as ChooseCustomerFragment).handleBack()
        // handleBack stands in for the Back key; the customer picked earlier must survive it.
        CartSession.idle()
        assertEquals("c-1", invoice.saInvoice.customerID)

        // Note: saved onto the invoice, and the note screen closes.
        cart.editDescription()
        CartSession.idle()
        val note = CartSession.top(main) as TakeNoteFragment
        note.requireView().findViewById<EditText>(R.id.etNote).setText("Gift wrap")
        CartSession.tap(main, R.id.tvSave)
        assertTrue(CartSession.top(main) is TakeBillFragment)
        assertEquals("Gift wrap", invoice.saInvoice.description)

        // Delete invoice: back on the sale home, with an empty cart.
        cart.showCancelBillConfirm()
        CartSession.idle()
        CartSession.confirm(cart)
        assertTrue(CartSession.top(main) is SaleFragment)
        // The sale home's own presenter must hold an empty invoice, not just the cart.
        assertTrue(CartSession.sale(main).getPresenter()!!.getInvoice().listDetailAll.isEmpty())
    }

    /** Against the store's server (it sells with coupons): an unknown code is told not valid; a sale with a valid coupon is saved with the coupon's discount. */
    @Test
    fun aSaleWithAValidCouponIsSavedWithItsDiscount() {
        // StoreServer is stopped in finally, so a failed assertion leaves no server running for
        // the next test.
        StoreServer.start()
        try {
            // The sync runs before the sale screen starts, so the store's data is on the device
            // when the screen loads.
            StoreServer.sync()
            val main = CartSession.start()
            val sale = CartSession.sale(main).getPresenter()!!
            // Blue shirt is picked by name from the item selector's wrappers, as synced from the
            // store's data.
            sale.addItem(sale.getItemSelector().filterIsInstance<InventoryItemWrapper>().first { it.item?.inventoryItemName == "Blue shirt" })
            CartSession.idle()
            // Read before checkout, as the refID is how the saved sale is found afterwards.
            val refID = sale.getInvoice().saInvoice.refID!!
            val cart = CartSession.openCart(main)
            cart.openCouponPicker()
            CartSession.idle()
            val coupon = cart.childFragmentManager.fragments.filterIsInstance<GetCouponDialog>().single().requireView()
            // An unknown code: the dialog says it is not valid.
            coupon.findViewById<MSEditText>(R.id.edtSearchCouponCode).getEditText().setText("NOPE99")
            coupon.findViewById<View>(R.id.ivSearch).performClick()
            // The not-valid text shows inside the dialog's loading view; up to 5 idles give the
            // lookup time to answer.
            val message = coupon.findViewById<View>(R.id.vLoading).findViewById<TextView>(ViewIds.tvMessage)
            repeat(5) { if (!message.isShown) CartSession.idle() }
            assertTrue("the not-valid message shown", message.isShown && message.text.toString() == "This coupon code is not valid")
            // WELCOME10 is looked up the same way, then applied to the cart.
            coupon.findViewById<MSEditText>(R.id.edtSearchCouponCode).getEditText().setText("WELCOME10")
            coupon.findViewById<View>(R.id.ivSearch).performClick()
            CartSession.idle()
            coupon.findViewById<View>(R.id.tvApply).performClick()
            CartSession.idle()
            // Taking money and then finishing saves the sale.
            CartSession.tap(main, R.id.lnTakeMoney)
            CartSession.tap(main, R.id.lnFinish)
            CartSession.idle()

            val saved = SAInvoiceDao.getInstance().getByRefIdForPrint(refID)
            assertNotNull("the sale saved", saved)
            // The coupon's discount brings the amount to pay to 90,000, within half a unit.
            assertEquals(90000.0, saved!!.totalAmount, 0.5)
            // The server marks its one coupon as used by this sale's refID.
            assertEquals(refID, ShopServer.held("coupons")[0].asJsonObject["UsedRefID"].asString)
        } finally {
            StoreServer.stop()
        }
    }

    /** Against the store's server: its member uses 50 of her 120 points on a sale, which saves; her balance loses them and gains what the rest earns. */
    @Test
    fun aStoreMemberUsesPointsOnASale() {
        StoreServer.start()
        try {
            StoreServer.sync()
            val main = CartSession.start()
            CartSession.addItems(main, 1)
            val refID = CartSession.sale(main).getPresenter()!!.getInvoice().saInvoice.refID!!
            val cart = CartSession.openCart(main)
            CartSession.pickCustomer(main, "Linh Tran")
            CartSession.tap(main, R.id.ivCustomerInfo)
            // The customer-info icon shows a popup window, and Robolectric's shadow application
            // returns the latest one shown.
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            val shown = CartSession.texts(popup)
            // The popup names her Gold level and the 120 points she holds.
            assertTrue(shown.toString(), "Gold" in shown && shown.any { "120" in it })
            popup.findViewById<View>(ViewIds.tvUsedPoint).performClick()
            popup.findViewById<EditText>(ViewIds.edtInputPoint).setText("50")
            popup.findViewById<View>(ViewIds.tvConfirmUsedPoint).performClick()
            CartSession.idle()
            // After 50 points are used, the amount to pay reads 95,000.
            assertEquals("95,000", cart.requireView().findViewById<TextView>(R.id.tvTotalQuantity).text.toString())
            CartSession.tap(main, R.id.lnTakeMoney)
            CartSession.tap(main, R.id.lnFinish)
            CartSession.idle()

            assertEquals(50, SAInvoiceDao.getInstance().getByRefIdForPrint(refID)!!.usedPoint)
            // 120 less the 50 used, plus one per 10,000 of the 95,000 paid.
            assertEquals(79, ShopServer.held("members")[0].asJsonObject["AvailablePoint"].asInt)
            // After three more idles, no loading dialog may still be showing over the finished
            // sale.
            repeat(3) { CartSession.idle() }
            assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().none { it is vn.com.cyretro.mshopsalephone.customview.LoadingDialog && it.isShowing })
        } finally {
            StoreServer.stop()
        }
    }

    @Test
    fun aMembersPointsOpenFromTheCartAndLowerTheAmountToPay() {
        // use closes the JobServer when the block ends, even on failure.
        JobServer().use { server ->
            server.answer("membership/MembershipCardPolicy") {
                """{"Success":true,"Data":{"Success":true,"Data":{"AvailablePoint":120,"PolicyType":2,"PreferentialAmount":100}}}"""
            }
            server.answer("membership/UsedPoint") { """{"Success":true,"Data":{"Success":true,"Data":5000}}""" }
            val main = CartSession.start()
            // Membership is switched on after start, and the level and member are saved to the
            // local caches before the cart looks the customer up.
            AppSession.dbOptionValue.isUseMembership = true
            MemberLevelCache.getInstance().saveWithoutTimestamp(MemberLevelBase().apply { memberLevelID = "m-1"; memberLevelName = "Gold" })
            CustomerRepository.instance.saveWithoutTimestamp(CustomerBase().apply {
                customerID = "c-2"; customerName = "Lan Pham"; customerCode = "c-2"; tel = "0907654321"
                membershipID = 1001; memberLevelID = "m-1"
            })
            CartSession.addItems(main, 1)
            val cart = CartSession.openCart(main)
            CartSession.pickCustomer(main, "Lan Pham")

            // The customer-info icon opens the member's points; 50 of them are used.
            CartSession.tap(main, R.id.ivCustomerInfo)
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            assertTrue(CartSession.texts(popup).toString(), CartSession.texts(popup).any { "120" in it })
            // Used point opens the entry field; 50 is typed and confirmed.
            popup.findViewById<View>(ViewIds.tvUsedPoint).performClick()
            popup.findViewById<EditText>(ViewIds.edtInputPoint).setText("50")
            popup.findViewById<View>(ViewIds.tvConfirmUsedPoint).performClick()
            CartSession.idle()
            // Using the points is sent to the server exactly once, with usedPoint=50 in the
            // request path.
            assertTrue(server.callsTo("membership/UsedPoint").single().path.contains("usedPoint=50"))
            assertEquals("95,000", cart.requireView().findViewById<TextView>(R.id.tvTotalQuantity).text.toString())

            // More, then Used point, opens them again with the 50 points applied.
            CartSession.tap(main, R.id.ivMore)
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            // The More menu's used-point entry is found by InvoiceAction's title.
            CartSession.find(menu, InvoiceAction.USED_POINT.getTitle())!!.performClick()
            CartSession.idle()
            val again = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            assertTrue(again.isShowing)
            // The reopened popup keeps the 50 already applied.
            assertEquals("50", again.contentView.findViewById<EditText>(ViewIds.edtInputPoint).text.toString())
        }
    }

    /** A member who holds a card (her membership) moves from Gold to Silver: the change is sent as changing her card, not adding one. */
    @Test
    fun aMembersLevelChangeIsSentAsChangingHerCard() {
        JobServer().use { server ->
            server.answer("membership/MembershipCardPolicy") {
                """{"Success":true,"Data":{"Success":true,"Data":{"AvailablePoint":120,"PolicyType":2,"PreferentialAmount":100}}}"""
            }
            // The policy stub is the same as in the points test; UpdateCardId just answers
            // success.
            server.answer("membership/UpdateCardId") { """{"Success":true,"Data":{"Success":true}}""" }
            val main = CartSession.start()
            AppSession.dbOptionValue.isUseMembership = true
            MemberLevelCache.getInstance().saveWithoutTimestamp(MemberLevelBase().apply { memberLevelID = "m-1"; memberLevelName = "Gold" })
            MemberLevelCache.getInstance().saveWithoutTimestamp(MemberLevelBase().apply { memberLevelID = "m-2"; memberLevelName = "Silver" })
            CustomerRepository.instance.saveWithoutTimestamp(CustomerBase().apply {
                customerID = "c-2"; customerName = "Lan Pham"; customerCode = "c-2"; tel = "0907654321"
                // membershipID 1001 is the card that the change request must name.
                membershipID = 1001; memberLevelID = "m-1"
            })
            CartSession.addItems(main, 1)
            CartSession.openCart(main)
            CartSession.pickCustomer(main, "Lan Pham")

            // The customer-info icon, then Change member level; Silver from the level list, then OK.
            CartSession.tap(main, R.id.ivCustomerInfo)
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(ViewIds.tvChangeMemberLevel).performClick()
            CartSession.idle()
            val dialog = CartSession.top(main)!!.childFragmentManager.fragments.filterIsInstance<membership.level.ChangeMemberLevelDialog>().single().requireView()
            // svMemberLevel opens the level list as a popup window, which is then searched for the
            // Silver row.
            dialog.findViewById<View>(ViewIds.svMemberLevel).performClick()
            var silver = CartSession.find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "Silver")!!
            // Climbs to the list's own row view, whose container child takes the tap.
            while (silver.parent !is RecyclerView) silver = silver.parent as View
            silver.findViewById<View>(R.id.container).performClick()
            dialog.findViewById<View>(ViewIds.btnOk).performClick()
            CartSession.idle()

            // The body of the one UpdateCardId call is parsed as JSON to check the level, the card
            // and the history type.
            val sent = com.google.gson.JsonParser.parseString(server.callsTo("membership/UpdateCardId").single().body).asJsonObject
            assertEquals("m-2", sent["MShopMemberLevelId"].asString)
            assertEquals(1001, sent["MembershipId"].asInt)
            assertEquals(vn.com.cyretro.mshopsalephone.enums.LoyaltyAction.CHANGE_CARD.value, sent["HistoryType"].asInt)
        }
    }

    /** More, then the sales employee: the picker's rows are padded with a dark name; a tapped one goes onto the invoice and the cart shows again. */
    @Test
    fun aSalesEmployeeIsPickedFromTheCart() {
        val main = CartSession.start()
        // The employee is saved to the local repository before the picker is opened.
        app.database.repository.EmployeeRepository.getInstance().saveWithoutTimestamp(
            vn.com.cyretro.mshopsalephone.entities.base.EmployeeBase().apply { employeeID = "e-7"; employeeCode = "NV07"; employeeName = "Hoa Le" })
        CartSession.addItems(main, 1)
        val cart = CartSession.openCart(main)
        CartSession.tap(main, R.id.ivMore)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        CartSession.find(menu, InvoiceAction.CHOOSE_SALES_EMPLOYEE.getTitle())!!.performClick()
        CartSession.idle()
        val name = CartSession.find(CartSession.top(main)!!.requireView().findViewById(R.id.rcvEmployee), "Hoa Le") as TextView
        var row: View = name
        // Climbs to the clickable row, whose padding is checked on both sides.
        while (!row.hasOnClickListeners()) row = row.parent as View
        assertTrue("row padding ${row.paddingStart}", row.paddingStart > 0 && row.paddingEnd > 0)
        assertEquals(main.getColor(R.color.black), name.currentTextColor)
        row.performClick()
        CartSession.idle()
        // The pick closes the picker and shows the cart again.
        assertTrue(CartSession.top(main) is TakeBillFragment)
        assertEquals("e-7", cart.getPresenterView()!!.getInvoiceData().saInvoice.employeeID)
    }

    /** The cart's only line deleted, then More, Save draft: the add-items warning shows and nothing is saved. */
    @Test
    fun aCartWithNoLinesIsNotSaved() {
        val main = CartSession.start()
        CartSession.addItems(main, 1)
        val cart = CartSession.openCart(main)
        val invoice = cart.getPresenterView()!!.getInvoiceData()
        // The single line is removed through the presenter view at position 0.
        cart.getPresenterView()!!.removeItemAt(invoice.listDetailAll.single(), 0)
        CartSession.idle()
        assertTrue(invoice.listDetailAll.isEmpty())
        CartSession.tap(main, R.id.ivMore)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        CartSession.find(menu, InvoiceAction.SAVE_DRAFT.getTitle())!!.performClick()
        CartSession.idle()
        // The warning is found among the toasts shown, by the app's add-items message.
        assertTrue(CartSession.toasts().toString(),
            RuntimeEnvironment.getApplication().getString(R.string.sale_msg_validate_take_money) in CartSession.toasts())
        // No invoice with this refID reaches the database.
        assertEquals(null, SAInvoiceDao.getInstance().getByRefIdForPrint(invoice.saInvoice.refID ?: ""))
    }
}
