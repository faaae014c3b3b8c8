/*
 * Drives the sale-side pickers under Robolectric by tapping shown text, as a user would, and
 * checks what lands on the invoice or its line. Most tests begin with CartSession.start, which
 * seeds a logged-in cashier, an open shift, an invoice number book and two items, and then work
 * from the cart. tappable climbs from the view holding a text to the first ancestor with a click
 * listener, so taps reach row containers rather than inner labels. Two tests call invoice code
 * directly, and the combo test runs its own local server through SaleSession instead of
 * CartSession.
 */
package app.invoice.save

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.sales.inventory.SaleSession
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.ComboDetailActivity
import vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component.pager.FragmentListPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import app.database.repository.PromotionRepository
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import android.widget.EditText
import app.database.dl.SAInvoiceDao
import app.input.types.NumericKeyboardDialog
import app.sale.promotion.TakePromotionFragment
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.base.PromotionBase
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.ListPromotionFragment
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import app.database.repository.SerialCache
import app.database.repository.SerialDetailCache
import kotlinx.coroutines.runBlocking
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.entities.base.SerialBase
import vn.com.cyretro.mshopsalephone.entities.base.SerialDetailBase
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

/**
 * The sale-side pickers, used by tapping what they show: a promotion of the cart's promotion
 * list, then Confirm; a serial offered in the serial picker, then Accept; a lot of the lot
 * picker, then Accept; in a combo, each component's colour, Continue, OK and the quantity
 * dialog's OK; the manual promotion from the promotion list's toolbar icon. (Customer and draft
 * rows are tapped in CartJobTest and DraftInvoicesJobTest.)
 */
@RunWith(RobolectricTestRunner::class)
class SaleScreensJobTest {

    /**
     * Runs after every test, including the combo test that never calls CartSession.start; there
     * started is null, so end only clears the caches and session values.
     */
    @After
    fun end() = CartSession.end()

    /** The view under [root] that takes the tap for the shown text [text]. */
    private fun tappable(root: View, text: String): View {
        // The assertion message lists every visible text under root, so a failure shows what the
        // screen offered; the !! is reached only after assertNotNull has passed.
        var v: View = CartSession.find(root, text).also { assertNotNull("shown: $text in ${CartSession.texts(root)}", it) }!!
        // If no view up to the root has a click listener, the cast of the root's non-View parent
        // throws, which fails the test.
        while (!v.hasOnClickListeners()) v = v.parent as View
        return v
    }

    @Test
    fun aPromotionASerialAndALotArePickedByTapping() {
        // The window runs from 86,400,000 ms (24 h) before now to 24 h after, so the promotion is
        // current whenever the test runs; isApplyAllBranch lets branch b-1 see it.
        PromotionRepository.instance.saveWithoutTimestamp(PromotionBase().apply {
            promotionID = "pr-1"; promotionName = "Ten off the bill"; promotionType = 1; discountRate = 10.0
            fromDate = Date(System.currentTimeMillis() - 86_400_000); toDate = Date(System.currentTimeMillis() + 86_400_000)
            inactive = false; isApplyAllBranch = true
        })
        val main = CartSession.start()
        // Both seeded items go in, Blue shirt at 100,000 and Red cap at 50,000.
        CartSession.addItems(main, 2)
        val cart = CartSession.openCart(main)
        // Held as a reference: the serial and lot steps below change its first line and then read
        // it back.
        val invoice = cart.getPresenterView()!!.getInvoiceData()

        // Promotion: the cart's Promotion row opens the list; the promotion's row, then Confirm.
        CartSession.tap(main, R.id.msrbPromotion)
        // Cast before idling; tap has already idled once, so the list fragment is on top.
        val promotions = CartSession.top(main) as ListPromotionFragment
        CartSession.idle()
        tappable(promotions.requireView().findViewById(R.id.rcvPromotion), "Ten off the bill").performClick()
        CartSession.idle()
        tappable(promotions.requireView(), "Confirm").performClick()
        CartSession.idle()
        // Confirm must put the promotion's ID on the cart's invoice and leave the same cart
        // instance on top, not a new one.
        assertEquals("pr-1", cart.getPresenterView()!!.getInvoiceData().saInvoice.promotionID)
        assertSame(cart, CartSession.top(main))

        // Serial: typing in the picker offers the serials in stock; the one tapped, then Accept.
        val sale = CartSession.sale(main)
        val line = invoice.listDetailAll.first()
        // Opens the serial picker as a child dialog of the sale home; the last DialogFragment is
        // taken as the newest.
        sale.setSerialInfos(line, listOf(SerialInfo(serialNo = "SN-001"), SerialInfo(serialNo = "SN-002")))
        CartSession.idle()
        val serials = sale.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
        // The AutoCompleteTextView sits inside the view with ID etPrinterIP, so the lookup goes
        // through that view.
        val field = serials.findViewById<View>(R.id.etPrinterIP).findViewById<AutoCompleteTextView>(R.id.act)
        // The prefix "SN-00" matches both offered serials, so the adapter holds two suggestions
        // and index 1 is SN-002.
        field.setText("SN-00")
        CartSession.idle()
        // The row view is built straight from the adapter, not from a shown dropdown, and then
        // tapped through its clickable ancestor.
        tappable(field.adapter.getView(1, null, field.parent as ViewGroup), "SN-002").performClick()
        CartSession.idle()
        tappable(serials, "Accept").performClick()
        CartSession.idle()
        // Serials are stored comma-joined; comparing as a set ignores order and requires SN-002
        // alone.
        assertEquals(setOf("SN-002"), line.invoiceDetail?.serials?.split(",")?.toSet())

        // Lot: the lot's row, then Accept.
        sale.setLotInfos(line, listOf(LotInfo(lotNo = "L2401", lotID = "l-1", expiryDate = Date()),
            LotInfo(lotNo = "L2402", lotID = "l-2", expiryDate = Date())))
        CartSession.idle()
        val lots = sale.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
        // L2402 is the second of the two offered lots, so this checks that the tapped row, not the
        // first one, is taken.
        tappable(lots.findViewById<RecyclerView>(R.id.rcvItem), "L2402").performClick()
        CartSession.idle()
        tappable(lots, "Accept").performClick()
        CartSession.idle()
        assertEquals("L2402", line.invoiceDetail?.lotNo)
    }

    /** Editing a saved invoice: a serial taken off a line leaves it, and the other serial stays. */
    @Test
    fun aSerialTakenOffALineOfAnEditedInvoiceLeavesIt() {
        val main = CartSession.start()
        val line = SAInvoiceDetail().apply {
            refDetailID = "d-59"; inventoryItemID = "i-1"; inventoryItemName = "Blue shirt"; convertRate = 1.0
            quantity = 2.0; unitPrice = 100000.0; amount = 200000.0; serials = "SN-591,SN-592"; editMode = EditMode.EDIT.value
        }
        // Invoice and line both carry EditMode.EDIT, which marks a saved invoice being edited; the
        // line holds two serials, SN-591 and SN-592.
        val saved = SAInvoiceData(SAInvoice().apply { refID = "r-59"; refNo = "HD000059"; editMode = EditMode.EDIT.value },
            InvoiceDetailUtils.buildInvoiceDetailWrappers(arrayListOf(line)), ArrayList())
        // Pushed straight onto the main screen with ESaleFlow.EDIT, bypassing the sale home's
        // cart.
        main.pushFragment(TakeBillFragment.create(saved, ESaleFlow.EDIT))
        CartSession.idle()
        val presenter = (CartSession.top(main) as TakeBillFragment).getPresenterView()!!
        val edited = presenter.getInvoiceData().listDetailAll.single()
        // Passing serial SN-591 with false takes it off the line; the assertion expects SN-592 to
        // remain alone.
        presenter.updateDetailUnitName(edited, 0, "SN-591", false)
        CartSession.idle()
        assertEquals("SN-592", edited.invoiceDetail?.serials)
    }

    /**
     * Saving an edited invoice: the stock check catches a line's serial that is neither in stock
     * nor sold on this invoice, and lets through the serial this invoice sold.
     */
    @Test
    fun anEditedInvoicesSerialThatIsNoLongerInStockIsCaught() {
        CartSession.start()
        // SN-601 is in stock and tied to invoice r-60 on this branch; SN-602 is recorded nowhere.
        SerialCache.getInstance().saveWithoutTimestamp(SerialBase().apply { serialID = "s-601"; serialNo = "SN-601" })
        SerialDetailCache.getInstance().saveWithoutTimestamp(SerialDetailBase().apply {
            serialDetailID = "sd-601"; serialID = "s-601"; inventoryItemID = "i-1"; saInvoiceRefID = "r-60"; branchID = CartSession.BRANCH
        })
        val line = SAInvoiceDetailWrapper().apply {
            canSelectSerial = true
            invoiceDetail = SAInvoiceDetail().apply {
                refDetailID = "d-60"; inventoryItemID = "i-1"; inventoryItemName = "Blue shirt"; convertRate = 1.0
                quantity = 2.0; serials = "SN-601,SN-602"; editMode = EditMode.EDIT.value
            }
        }
        val invoice = SAInvoice().apply { refID = "r-60"; refNo = "HD000060"; editMode = EditMode.EDIT.value }
        // runBlocking is used because checkExceedInStock is a suspend function.
        val result = runBlocking { CheckItemInStockBL.getInstance().checkExceedInStock(invoice, arrayListOf(line), ESaleFlow.EDIT) }
        assertTrue("$result", result is CheckItemInStockBL.CheckResult.LotExceedResult)
        // Only SN-602 is reported, so SN-601, sold on r-60 itself, passes the check.
        assertEquals("SN-602", (result as CheckItemInStockBL.CheckResult.LotExceedResult).lots.single().serials)
    }

    /** A combo line set to 0 keeps its components at 0, and set again gives them numbers. */
    @Test
    fun aComboLineAtZeroKeepsItsComponentsAtZero() {
        val combo = SAInvoiceDetailWrapper().apply {
            invoiceDetail = SAInvoiceDetail().apply { inventoryItemID = "combo-1"; quantity = 2.0 }
            // Children at 2 and 4 for a combo quantity of 2, that is 1 and 2 per combo.
            listChildInCombo = arrayListOf(SAInvoiceDetail().apply { quantity = 2.0 }, SAInvoiceDetail().apply { quantity = 4.0 })
        }
        combo.quantity = 0.0
        // The second set starts from a combo quantity of 0, the case where the children must stay
        // at 0.0.
        combo.quantity = 0.0
        assertEquals(listOf(0.0, 0.0), combo.listChildInCombo!!.map { it.quantity })
        combo.quantity = 3.0
        // After starting from 0, setting 3 must give every child a finite quantity, with no NaN or
        // infinity.
        assertTrue(combo.listChildInCombo!!.all { it.quantity.isFinite() })
    }

    /**
     * The manual promotion, opened by the promotion list's toolbar icon: Percent 10 with a reason
     * not stored yet, then the next sale Enter money 20,000 with that reason as offered. Each
     * Confirm ends on the cart, and the paid invoice keeps its promotion.
     */
    @Test
    fun aManualPromotionEndsOnTheCartAndIsSavedWithTheInvoice() {
        val main = CartSession.start()
        // The options the main screen loads: a cashier may give discounts.
        AppSession.dbOptionValue.isAllowCashierDiscount = true
        try {
            // No type is tapped, so the picker keeps its default type (Percent in the doc
            // comment); the reason is typed in full.
            val first = sellWithPromotion(main, null, "10", "Birthday gift", null)
            // The second sale types only "Birth" and picks "Birthday gift", the reason the first
            // sale stored.
            val second = sellWithPromotion(main, "Enter money", "20000", "Birth", "Birthday gift")

            val dao = SAInvoiceDao.getInstance()
            val one = dao.getByRefIdForPrint(first)!!
            assertEquals("Birthday gift" to 10.0, one.promotionName to one.discountRate)
            // Cart of 100,000 + 50,000 = 150,000, less 10 % (15,000), gives a payment of 135,000.
            assertEquals(135000.0, dao.getPaymentListByRefId(first).single().amount, 0.01)
            val two = dao.getByRefIdForPrint(second)!!
            assertEquals("Birthday gift" to 20000.0, two.promotionName to two.discountAmount)
            // 150,000 less the 20,000 entered gives a payment of 130,000.
            assertEquals(130000.0, dao.getPaymentListByRefId(second).single().amount, 0.01)
        } finally {
            AppSession.dbOptionValue.isAllowCashierDiscount = false
        }
    }

    /**
     * Two items in the cart, Promotion, the list's toolbar icon; in the picker [type] (when given),
     * [value] on the keypad, [typed] as the reason and the offered reason [pick] (when given),
     * Confirm; back on the cart, Take money and Finish. Returns the invoice's refID.
     */
    private fun sellWithPromotion(main: MainActivity, type: String?, value: String, typed: String, pick: String?): String {
        CartSession.addItems(main, 2)
        // Read from the sale home's invoice before the cart opens; the caller uses it for the DAO
        // lookups.
        val refID = CartSession.sale(main).getPresenter()!!.getInvoice().saInvoice.refID!!
        val cart = CartSession.openCart(main)
        CartSession.tap(main, R.id.msrbPromotion)
        // ivRight is the toolbar icon of the promotion list that opens the manual promotion
        // picker.
        CartSession.tap(main, R.id.ivRight)
        val picker = CartSession.top(main) as TakePromotionFragment
        CartSession.idle()
        type?.let { tappable(picker.requireView().findViewById(R.id.tbPromotionType), it).performClick() }
        CartSession.tap(main, R.id.tvValuePromotion)
        val keypad = picker.childFragmentManager.fragments.filterIsInstance<NumericKeyboardDialog>().single().requireView()
        // Each character is pressed through its key's tag; for example "20000" presses 2, then 0
        // four times.
        value.forEach { keypad.findViewWithTag<View>(it.toString()).performClick() }
        keypad.findViewById<View>(R.id.btnKeyboardAccept).performClick()
        CartSession.idle()
        picker.requireView().findViewById<View>(R.id.etReason).findViewById<EditText>(R.id.edContent).setText(typed)
        CartSession.idle()
        // Two rounds of idling after the reason is typed, before rcvReason is searched for the
        // offered reason.
        CartSession.idle()
        pick?.let { tappable(picker.requireView().findViewById(R.id.rcvReason), it).performClick() }
        CartSession.idle()
        CartSession.tap(main, R.id.tvConfirm)
        // Confirm must return to the same cart instance before payment.
        assertSame(cart, CartSession.top(main))
        CartSession.tap(main, R.id.lnTakeMoney)
        // Take money opens payment and Finish completes the sale, which writes the payment checked
        // by the caller.
        CartSession.tap(main, R.id.lnFinish)
        CartSession.idle()
        return refID
    }

    @Test
    fun aCombosComponentsArePickedPageByPage() {
        // Returns a body for the two combo paths and null for any other path.
        val server = SaleSession.startServer { path ->
            when {
                path.endsWith("/InventoryItem") -> COMBO
                path.endsWith("/ItemDetailCombo") -> COMPONENT
                else -> null
            }
        }
        try {
            SaleSession.logIn()
            SaleSession.writeItems()
            val item = InventoryItem().apply { inventoryItemID = "combo-1"; inventoryItemName = "Breakfast combo"; salePrice = 50000.0 }
            val intent = Intent(RuntimeEnvironment.getApplication(), ComboDetailActivity::class.java)
                .putExtra("ARG_INVENTORY_ITEM", item as Parcelable)
            // The item travels to ComboDetailActivity as a Parcelable under ARG_INVENTORY_ITEM.
            val combo = Robolectric.buildActivity(ComboDetailActivity::class.java, intent).setup().get()
            SaleSession.idle()
            SaleSession.idle()
            val pages = combo.findViewById<ViewPager>(R.id.vp)
            val content = combo.findViewById<View>(R.id.container)
            // Page 0 ends with Continue and page 1 with OK; on each page the Blue colour is tapped
            // first.
            listOf("Continue", "OK").forEachIndexed { page, next ->
                val shown = (pages.adapter as FragmentListPagerAdapter).getItem(page).requireView()
                tappable(shown.findViewById(R.id.flColor), "Blue").performClick()
                tappable(content, next).performClick()
                SaleSession.idle()
            }
            // The quantity dialog is a child of one of the activity's fragments, so the search
            // goes one level down and expects exactly one dialog.
            val quantity = combo.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DialogFragment>().single().requireView()
            tappable(quantity, "OK").performClick()
            SaleSession.idle()
            // The activity must be finishing and its result must name the blue shirt variant
            // chosen on both pages.
            val result = shadowOf(combo).resultIntent.getStringExtra("ORDER_DETAIL_RESULT")!!
            assertTrue(result, combo.isFinishing && result.contains(SaleSession.SHIRT_BLUE))
        } finally {
            SaleSession.stopServer(server)
        }
    }

    private companion object {
        /**
         * One combo with two components of the same shirt (quantities 1 and 2, ComponentIDs 1 and
         * 2), which gives the two pages walked above.
         */
        val COMBO = """{"ListInventoryItemInAll":[{"InventoryItemID":"combo-1","InventoryItemName":"Breakfast combo","UnitID":"${SaleSession.PIECE}","UnitPrice":50000}],
            "ListItemCombo":[{"InventoryItemID":"${SaleSession.SHIRT}","InventoryItemName":"Shirt","UnitID":"${SaleSession.PIECE}","Quantity":1,"ComponentID":1},
              {"InventoryItemID":"${SaleSession.SHIRT}","InventoryItemName":"Shirt","UnitID":"${SaleSession.PIECE}","Quantity":2,"ComponentID":2}]}"""
        /**
         * The shirt's Red and Blue variants, both size M; the field name ListUnitConvet is kept as
         * it stands.
         */
        val COMPONENT = """{"ListInventoryItemInAll":[
              {"InventoryItemID":"${SaleSession.SHIRT_RED}","InventoryItemName":"Shirt Red","Color":"Red","Size":"M","UnitID":"${SaleSession.PIECE}","UnitPrice":100000,"Quantity":5},
              {"InventoryItemID":"${SaleSession.SHIRT_BLUE}","InventoryItemName":"Shirt Blue","Color":"Blue","Size":"M","UnitID":"${SaleSession.PIECE}","UnitPrice":110000,"Quantity":3}],
             "ListColor":["Red","Blue"],"ListSize":["M"],"ListUnitConvet":[]}"""
    }
}
