/*
 * Runs item-detail jobs under Robolectric along two paths. Two tests use a SaleSession server
 * whose InventoryItem path answers with the JSON held in the detail field; the lambda answers null
 * for every other path. Two tests use StoreServer, started and stopped in try/finally, with items
 * brought down by a sync. Each test opens a detail by tapping the action of the named row in the
 * sale home list. It then clicks colours, units or quantity, and checks either the cart lines
 * through the home's presenter or the texts shown. After each test, stop waits for the sale home's
 * sync before stopping the server.
 */
package app.component

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.sales.inventory.SaleSession
import app.stock.dialog.StockDetailDialog
import inventory.otherbranch.ui.ItemInBranchFragment
import app.sync.callback.SyncController
import org.junit.After
import org.junit.Assert.assertEquals
import vn.com.cyretro.mshopsalephone.app.AppSession
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.jobs.StoreServer

/**
 * Job 10, the item detail: opened from a sale home row of an item with variants (its toolbar
 * shown), a colour chosen and the quantity raised, Add to cart puts that variant (not its parent)
 * into the cart in that quantity and closes the detail.
 */
@RunWith(RobolectricTestRunner::class)
class ItemDetailJobTest {

    /**
     * Read by the server lambda when each request arrives, so a test that assigns it before
     * opening the detail changes the answer.
     */
    private var detail = SHIRT_DETAIL

    /**
     * JUnit builds a new instance for each test, so every test starts its own server from this
     * initializer.
     */
    private val server = SaleSession.startServer { path ->
        if (path.endsWith("/InventoryItem")) detail else null
    }

    @After
    fun stop() {
        // The sale home's own sync, still running when a test ends, would fail once the listener goes and answer the next test's sync.
        val syncing = SyncController::class.java.getDeclaredField("syncing").apply { isAccessible = true }
        // The wait is capped at 20 seconds: the loop ends once syncing is false or the deadline
        // passes, and the server is stopped in either case.
        val end = System.currentTimeMillis() + 20_000
        // Each turn drains the main looper and sleeps 50 ms so background threads can progress.
        while (syncing.getBoolean(SyncController.instance) && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        SaleSession.stopServer(server)
    }

    @Test
    fun theVariantChosenInTheDetailGoesIntoTheCartInTheChosenQuantity() {
        SaleSession.logIn()
        SaleSession.writeItems()
        val main = SaleSession.startMain()
        val home = SaleSession.saleHome(main)
        val list = home.requireView().findViewById<RecyclerView>(R.id.rcvItems)
        SaleSession.texts(list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Shirt" }
            .findViewById<View>(R.id.tvAction1).performClick()
        SaleSession.idle()

        val detail = main.supportFragmentManager.findFragmentById(R.id.frContent)
        // The message names whatever fragment is in frContent when the check fails.
        assertTrue("shown: $detail", detail is SaleConsultantDetailFragment)
        val root = detail!!.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.toolbar).visibility)
        val colours = root.findViewById<ViewGroup>(R.id.flColor)
        (0 until colours.childCount).map { colours.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text.toString() == "Blue" }
            .performClick()
        // The quantity checked below is 3.0 after these two taps, so each tap adds one to a
        // starting 1.
        root.findViewById<View>(R.id.imgAdd).performClick()
        root.findViewById<View>(R.id.imgAdd).performClick()
        root.findViewById<View>(R.id.tvAddToCart).performClick()
        SaleSession.idle()

        // Identity, not equality: the same home instance must be back on top after the detail
        // closes.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frContent) === home)
        // The !! fails if any cart line lacks its invoice detail.
        val lines = SaleSession.presenter(home).getDetailList().map { it.invoiceDetail!! }
        // SHIRT_BLUE is the ID of Blue's own row in SHIRT_DETAIL, not an ID of the item the list
        // row showed.
        assertEquals(listOf(SaleSession.SHIRT_BLUE), lines.map { it.inventoryItemID })
        assertEquals(listOf(3.0), lines.map { it.quantity })
    }

    /** Against the store's server: a synced item with variants shows its colours, and a chosen one its code, price and stock. */
    @Test
    fun theStoresItemShowsItsVariantsUnitsAndStock() {
        StoreServer.start()
        // The finally stops the store's server even when an assertion fails.
        try {
            SaleSession.logIn()
            // Order matters: the local session first, then the server sign-in, then the sync that
            // brings the items, all before the main screen starts.
            StoreServer.signIn("admin")
            StoreServer.sync()
            val main = SaleSession.startMain()
            val list = SaleSession.saleHome(main).requireView().findViewById<RecyclerView>(R.id.rcvItems)
            SaleSession.texts(list)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Linen shirt" }
                .findViewById<View>(R.id.tvAction1).performClick()
            SaleSession.idle()
            val root = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView()
            val colours = root.findViewById<ViewGroup>(R.id.flColor)
            assertEquals(listOf("Red", "Blue"), (0 until colours.childCount).map { colours.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() })
            // Index 1 is Blue, by the order asserted just above.
            colours.getChildAt(1).performClick()
            SaleSession.idle()
            // Blue's own code and price, and its stock in this branch's stock.
            val shown = SaleSession.texts(root)
            // Code, stock name and quantity must each be a whole text, while the price only has to
            // appear inside one.
            assertTrue(shown.toString(), shown.containsAll(listOf("SH001-B", "Main stock", "5")) && shown.any { "160,000" in it })
        } finally {
            StoreServer.stop()
        }
    }

    /** Against the store's server: a variant's stock in the other branch, a combo's quantity from its components, an item's lots. */
    @Test
    fun theStoresDetailShowsOtherBranchStockAComboQuantityAndLots() {
        StoreServer.start()
        try {
            SaleSession.logIn(UserRole.ADMIN_CHAIN_STORE)
            StoreServer.signIn("admin")
            StoreServer.sync()
            val main = SaleSession.startMain()
            val home = SaleSession.saleHome(main)
            // When a detail is already showing, its toolbar's left icon is tapped first, so every
            // call starts from the sale home list.
            fun open(name: String): SaleConsultantDetailFragment {
                (main.supportFragmentManager.findFragmentById(R.id.frContent) as? SaleConsultantDetailFragment)?.let {
                    it.requireView().findViewById<View>(R.id.toolbar).findViewById<View>(ViewIds.ivLeft).performClick()
                    SaleSession.idle()
                }
                val list = home.requireView().findViewById<RecyclerView>(R.id.rcvItems)
                SaleSession.texts(list)
                (0 until list.childCount).map { list.getChildAt(it) }
                    .first { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == name }
                    .findViewById<View>(R.id.tvAction1).performClick()
                SaleSession.idle()
                return main.supportFragmentManager.findFragmentById(R.id.frContent) as SaleConsultantDetailFragment
            }
            // Blue: the other branch's row opens the stock there that holds its 3.
            val shirt = open("Linen shirt")
            shirt.requireView().findViewById<ViewGroup>(R.id.flColor).getChildAt(1).performClick()
            SaleSession.idle()
            // single() requires exactly one ItemInBranchFragment among the detail's children.
            val others = shirt.childFragmentManager.fragments.filterIsInstance<ItemInBranchFragment>().single()
            val branches = others.requireView().findViewById<RecyclerView>(ViewIds.rvItemInOtherBranch)
            SaleSession.texts(branches)
            // The first row of the other-branch list is the one whose stock dialog is then read.
            branches.getChildAt(0).performClick()
            SaleSession.idle()
            // The stock detail is a dialog child of the other-branch fragment, not of the detail
            // itself.
            val stocks = SaleSession.texts(others.childFragmentManager.fragments.filterIsInstance<StockDetailDialog>().single().requireView())
            assertTrue(stocks.toString(), stocks.containsAll(listOf("Riverside store", "Riverside stock", "3")))
            // The combo: as many as its scarcest component (6 cookies, 40 coffees) allows.
            val combo = open("Tea break").requireView().findViewById<TextView>(ViewIds.tvInventory).text.toString()
            // Compared as the whole text, label included.
            assertEquals("Quantity combo: 6", combo)
            // The lot item: its lots in this branch.
            val lots = SaleSession.texts(open("Butter cookies").requireView().findViewById<RecyclerView>(ViewIds.rcvLot))
            // Lot quantities 4 and 2 must be whole texts, and the lot codes need only appear
            // inside some text.
            assertTrue(lots.toString(), lots.containsAll(listOf("4", "2")) && lots.any { "CK2411" in it } && lots.any { "CK2412" in it })
            // A two-unit item starts on its one sale unit.
            AppSession.dbOptionValue.isUseUnitConvert = true
            val units = open("Iced coffee").requireView().findViewById<ViewGroup>(R.id.flUnitConvert)
            assertEquals(listOf("Cup"), (0 until units.childCount).map { units.getChildAt(it) }.filter { it.isSelected }
                .map { it.findViewById<TextView>(R.id.tvName).text.toString() })
        } finally {
            StoreServer.stop()
        }
    }

    @Test
    fun theUnitChosenInTheDetailGoesIntoTheCart() {
        // Swapped before logging in and starting the main screen, so every InventoryItem request
        // in this test gets the coffee answer.
        detail = COFFEE_DETAIL
        SaleSession.logIn()
        SaleSession.writeItems()
        val main = SaleSession.startMain()
        // Turned on after the main screen starts but before the detail opens.
        AppSession.dbOptionValue.isUseUnitConvert = true
        val home = SaleSession.saleHome(main)
        val list = home.requireView().findViewById<RecyclerView>(R.id.rcvItems)
        SaleSession.texts(list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Coffee" }
            .findViewById<View>(R.id.tvAction1).performClick()
        SaleSession.idle()

        // The detail of a two-unit item: Box chosen, Add to cart puts one box at the box's price.
        val root = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView()
        val units = root.findViewById<ViewGroup>(R.id.flUnitConvert)
        (0 until units.childCount).map { units.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text.toString() == "Box" }
            .performClick()
        root.findViewById<View>(R.id.tvAddToCart).performClick()
        SaleSession.idle()

        // single() requires the cart to hold exactly one line.
        val line = SaleSession.presenter(home).getDetailList().single().invoiceDetail!!
        assertEquals(listOf(SaleSession.COFFEE, SaleSession.BOX, "Box"), listOf(line.inventoryItemID, line.unitID, line.unitName))
        // 190000 is Box's own SalePrice in COFFEE_DETAIL, not ten pieces at 20000 (200000).
        assertEquals(190000.0, line.unitPrice, 0.01)
    }

    /**
     * Both bodies are built once when the companion loads, with SaleSession's IDs interpolated.
     * The shirt has two variants on the same unit: Red at 100000 with 5 in stock and Blue at
     * 110000 with 3. The coffee has one row and two unit conversions: Piece as the base and sale
     * unit, and Box at rate 10 priced 190000.
     */
    private companion object {
        /** The item's variants, stock and units, as the server answers the detail. */
        val SHIRT_DETAIL = """
            {"ListInventoryItemInAll":[
              {"InventoryItemID":"${SaleSession.SHIRT_RED}","InventoryItemName":"Shirt Red","SKUCode":"SH01-R",
               "Color":"Red","Size":"M","UnitID":"${SaleSession.PIECE}","UnitPrice":100000,"Quantity":5,"QuantityOfPurchase":5},
              {"InventoryItemID":"${SaleSession.SHIRT_BLUE}","InventoryItemName":"Shirt Blue","SKUCode":"SH01-B",
               "Color":"Blue","Size":"M","UnitID":"${SaleSession.PIECE}","UnitPrice":110000,"Quantity":3,"QuantityOfPurchase":3}],
             "ListInventoryItemInBranch":[],"ListInventoryItemInStock":[],"ListItemCombo":[],"ListColor":["Red","Blue"],
             "ListSize":["M"],"ListUnitConvet":[]}
        """.trimIndent()

        /** A plain item sold by the piece or by the box of 10. */
        val COFFEE_DETAIL = """
            {"ListInventoryItemInAll":[
              {"InventoryItemID":"${SaleSession.COFFEE}","InventoryItemName":"Coffee","SKUCode":"CF01",
               "UnitID":"${SaleSession.PIECE}","UnitPrice":20000,"Quantity":50,"QuantityOfPurchase":50}],
             "ListInventoryItemInBranch":[],"ListInventoryItemInStock":[],"ListItemCombo":[],"ListColor":[],"ListSize":[],
             "ListUnitConvet":[
              {"UnitConvertID":"v0000000-0000-0000-0000-000000000000","InventoryItemID":"${SaleSession.COFFEE}","UnitID":"${SaleSession.PIECE}",
               "UnitName":"Piece","ConvertRate":1,"SalePrice":20000,"IsBaseUnit":true,"IsSaleUnit":true},
              {"UnitConvertID":"v0000000-0000-0000-0000-000000000001","InventoryItemID":"${SaleSession.COFFEE}","UnitID":"${SaleSession.BOX}",
               "UnitName":"Box","ConvertRate":10,"SalePrice":190000,"SortOrder":1}]}
        """.trimIndent()
    }
}
