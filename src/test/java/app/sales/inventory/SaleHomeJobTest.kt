package app.sales.inventory

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.attribute.SelectAttributeItemFragment
import app.invoice.amountdetail.SelectLotDialog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.LoadingDialog
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/**
 * Job 8, the sale home: the items with their prices under the price policy chosen, a search, a
 * category filter and a tap that puts an item into the cart.
 */
@RunWith(RobolectricTestRunner::class)
class SaleHomeJobTest {

    @Test
    fun listsPricesUnderThePolicySearchesFiltersAndAddsToTheCart() {
        SaleSession.logIn()
        SaleSession.writeItems()
        val main = SaleSession.startMain()
        val home = SaleSession.saleHome(main)
        val root = home.requireView()

        assertTrue(rows(root).toString(), rows(root).containsAll(listOf("Coffee", "20,000.00", "Tea", "15,000.00", "Shirt")))

        // The price policy row opens the policies; "Members" prices the coffee at 18,000.
        root.findViewById<View>(R.id.tvPricePolicy).performClick()
        choose(main, "Members")
        assertEquals("Members", root.findViewById<TextView>(R.id.tvPricePolicy).text.toString())
        assertTrue(rows(root).toString(), rows(root).containsAll(listOf("Coffee", "18,000.00")))

        // A search keeps the rows that match.
        root.findViewById<EditText>(R.id.edContent).setText("tea")
        SaleSession.idle()
        assertEquals(listOf("Tea"), names(root))
        root.findViewById<EditText>(R.id.edContent).setText("")
        SaleSession.idle()

        // The filter icon opens the filter; a category and Confirm narrow the list.
        root.findViewById<View>(R.id.ivRight).performClick()
        SaleSession.idle()
        val filter = root.findViewById<View>(R.id.containerFilter)
        assertEquals(View.VISIBLE, filter.visibility)
        filter.findViewById<View>(R.id.tvCategory).performClick()
        choose(main, "Clothes")
        filter.findViewById<View>(R.id.tvConfirm).performClick()
        SaleSession.idle()
        assertEquals(View.GONE, filter.visibility)
        assertEquals(listOf("Shirt"), names(root))

        // Back to all items; a tap on a row puts it into the cart.
        root.findViewById<View>(R.id.ivRight).performClick()
        SaleSession.idle()
        filter.findViewById<View>(R.id.tvCategory).performClick()
        choose(main, RuntimeEnvironment.getApplication().getString(R.string.common_label_all))
        filter.findViewById<View>(R.id.tvConfirm).performClick()
        SaleSession.idle()
        row(root, "Tea").findViewById<View>(R.id.smContentView).performClick()
        SaleSession.idle()
        val lines = SaleSession.presenter(home).getDetailList()
        assertEquals(listOf("Tea"), lines.map { it.invoiceDetail?.inventoryItemName })
        assertEquals("1", root.findViewById<TextView>(R.id.tvTotalQuantity).text.toString())
        assertFalse(SaleSession.presenter(home).getInvoice().saInvoice.refNo.isNullOrEmpty())

        // Ten reloads in a row, by the price policy, the search and the filter's Confirm in turn,
        // each leave the list whole.
        val all = names(root)
        val search = root.findViewById<EditText>(R.id.edContent)
        val list = root.findViewById<RecyclerView>(R.id.rcvItems)
        repeat(10) { i ->
            val shown = list.adapter!!.itemCount
            when (i % 3) {
                0 -> { root.findViewById<View>(R.id.tvPricePolicy).performClick(); choose(main, "Members") }
                1 -> search.setText(if (search.text.isEmpty()) "tea" else "")
                else -> { root.findViewById<View>(R.id.ivRight).performClick(); SaleSession.idle(); filter.findViewById<View>(R.id.tvConfirm).performClick() }
            }
            // The rows change on the main thread alone, where the list lays them out.
            Thread.sleep(300)
            assertEquals(shown, list.adapter!!.itemCount)
            SaleSession.idle()
            assertEquals(if (search.text.isEmpty()) all else listOf("Tea"), names(root))
        }
    }

    /** The loading dialog of each sale-home load, a spinner while it is up, goes when the load is over. */
    @Test
    fun theLoadingDialogGoesAfterEachLoad() {
        SaleSession.logIn()
        SaleSession.writeItems()
        val main = SaleSession.startMain()
        val root = SaleSession.saleHome(main).requireView()
        val loading = { ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>() }
        assertTrue(loading().isNotEmpty())
        assertTrue(loading().all { (it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) is ProgressBar })
        assertEquals(0, loading().count { it.isShowing })
        root.findViewById<View>(R.id.tvPricePolicy).performClick()
        choose(main, "Members")
        root.findViewById<EditText>(R.id.edContent).setText("tea")
        SaleSession.idle()
        assertEquals(0, loading().count { it.isShowing })
    }

    /** Against the store's server: an item with variants opens the variant picker, whose choice goes into the cart. */
    @Test
    fun theVariantPickerAddsTheChosenVariant() {
        StoreServer.start()
        try {
            SaleSession.logIn()
            StoreServer.signIn("admin")
            StoreServer.sync()
            val main = SaleSession.startMain()
            val home = SaleSession.saleHome(main)
            row(home.requireView(), "Linen shirt").findViewById<View>(R.id.smContentView).performClick()
            SaleSession.idle()
            val picker = home.childFragmentManager.fragments.filterIsInstance<SelectAttributeItemFragment>().single()
            for ((list, chip) in listOf(R.id.rcvColor to "Blue", R.id.rcvSize to "M")) {
                val chips = picker.requireView().findViewById<RecyclerView>(list)
                SaleSession.texts(chips)
                (0 until chips.childCount).map { chips.getChildAt(it) }.first { chip in SaleSession.texts(it) }.performClick()
                SaleSession.idle()
            }
            picker.requireView().findViewById<View>(R.id.llDone).performClick()
            SaleSession.idle()
            assertEquals(listOf("Linen shirt Blue M"), SaleSession.presenter(home).getDetailList().map { it.invoiceDetail?.inventoryItemName })
        } finally {
            StoreServer.stop()
        }
    }

    /** The first start after login, in a branch whose store sells by lot: the cookies ask for their lot. */
    @Test
    fun aLotItemAsksForItsLotOnTheFirstStart() {
        StoreServer.start { store ->
            val options = File(store, "tables/DBOption.json")
            options.writeText(options.readText().replaceFirst("[", """[{"DBOptionID": "88888888-0000-0000-0000-000000000091",
                "OptionID": "IsUseLotNo", "OptionValue": "True", "BranchID": "${StoreServer.BRANCH}", "ModifiedDate": "2026-12-01T08:00:00"},"""))
        }
        try {
            SaleSession.logIn()
            StoreServer.signIn("admin")
            StoreServer.sync()
            // A first start: no branch list is cached yet.
            MISACache.getInstance().removeKey("CACHE_ALL_BRANCH")
            val home = SaleSession.saleHome(SaleSession.startMain())
            row(home.requireView(), "Butter cookies").findViewById<View>(R.id.smContentView).performClick()
            SaleSession.idle()
            assertTrue(home.childFragmentManager.fragments.toString(), home.childFragmentManager.fragments.any { it is SelectLotDialog })
        } finally {
            StoreServer.stop()
        }
    }

    /** The lot searched by its number as printed, then tapped, is the lot the cart line gets. */
    @Test
    fun theLotSearchedByItsNumberAndTappedGoesIntoTheCart() {
        StoreServer.start { store ->
            val options = File(store, "tables/DBOption.json")
            options.writeText(options.readText().replaceFirst("[", """[{"DBOptionID": "88888888-0000-0000-0000-000000000092",
                "OptionID": "IsUseLotNo", "OptionValue": "True", "BranchID": "${StoreServer.BRANCH}", "ModifiedDate": "2026-12-01T08:00:00"},"""))
        }
        try {
            SaleSession.logIn()
            StoreServer.signIn("admin")
            StoreServer.sync()
            val home = SaleSession.saleHome(SaleSession.startMain())
            row(home.requireView(), "Butter cookies").findViewById<View>(R.id.smContentView).performClick()
            SaleSession.idle()
            val dialog = home.childFragmentManager.fragments.filterIsInstance<SelectLotDialog>().first()
            val lots = dialog.requireView().findViewById<RecyclerView>(R.id.rcvItem)
            val wanted = SaleSession.texts(lots).first { "CK2412" in it }
            // The other lot is the one selected first, so the search hides the selected lot.
            assertFalse(SaleSession.texts(lots).first().contains("CK2412"))
            dialog.requireView().findViewById<View>(R.id.etSearch).findViewById<EditText>(R.id.edContent).setText("CK2412")
            SaleSession.idle()
            assertEquals(listOf(wanted), SaleSession.texts(lots))
            lots.getChildAt(0).performClick()
            dialog.requireView().findViewById<View>(R.id.tvAccept).performClick()
            SaleSession.idle()
            assertEquals(listOf("CK2412"), SaleSession.presenter(home).getDetailList().map { it.invoiceDetail?.lotNo })
        } finally {
            StoreServer.stop()
        }
    }

    private fun rows(root: View) = SaleSession.texts(root.findViewById<RecyclerView>(R.id.rcvItems))

    private fun names(root: View): List<String> {
        val list = root.findViewById<RecyclerView>(R.id.rcvItems)
        SaleSession.texts(list)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() }
    }

    private fun row(root: View, name: String): View {
        val list = root.findViewById<RecyclerView>(R.id.rcvItems)
        SaleSession.texts(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == name }
    }

    /** Taps the row of the popup list that shows [label]. */
    private fun choose(main: MainActivity, label: String) {
        SaleSession.idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.findViewById<RecyclerView>(R.id.rcvContent)
        SaleSession.texts(list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { label in SaleSession.texts(it) }
        row.findViewById<View>(R.id.tvContent).performClick()
        SaleSession.idle()
    }
}
