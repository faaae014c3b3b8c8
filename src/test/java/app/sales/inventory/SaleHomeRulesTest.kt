/*
 * Drives the sale home through its presenter after a Robolectric launch of MainActivity, checking
 * which flow and invoice a login role yields. Each test prepares the session and the synced rows
 * through SaleSession in a fixed order: logIn, then writeItems, then startMain. It then reads the
 * presenter out of the SaleFragment and acts on it, either directly or by tapping an item row.
 * After each action the test idles the looper, so that the presenter's background work has landed
 * before anything is asserted.
 */
package app.sales.inventory

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.entities.base.PricePolicyBase
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.worker.database.repository.PricePolicyDB

/** The sale a new sale home starts, for a cashier and for a regular user. */
@RunWith(RobolectricTestRunner::class)
class SaleHomeRulesTest {

    /** The number given at the start stays after the price policies load, and a new sale after a saved one gets its own number and no old lines. */
    @Test
    fun aCashiersInvoiceIsNumberedAndANewSaleStartsEmpty() {
        SaleSession.logIn(UserRole.CASHIER)
        SaleSession.writeItems()
        val home = SaleSession.saleHome(SaleSession.startMain())
        val presenter = SaleSession.presenter(home)
        assertEquals(ESaleFlow.SALE, presenter.getSaleFlow())
        val first = presenter.getInvoice()
        val number = AutoIDBL.getInstance().generateAutoNumber()
        // logIn left the number book at value 41 with five digits, so the number expected next is
        // padded to 00042; the number itself is the failure message.
        assertTrue(number, number.endsWith("00042"))
        assertEquals(number, first.saInvoice.refNo)

        tap(home, "Tea")
        assertEquals(1, presenter.getDetailList().size)
        // Handing the presenter a fresh PricePolicyBL after a line was added is the step the test
        // expects to start the next sale. It keeps the same refNo but gets a new refID and an
        // empty detail list, while the earlier invoice object keeps its one line.
        presenter.updatePricePolicyBL(PricePolicyBL())
        SaleSession.idle()
        val next = presenter.getInvoice()
        assertEquals(number, next.saInvoice.refNo)
        assertNotEquals(first.saInvoice.refID, next.saInvoice.refID)
        assertTrue(presenter.getDetailList().isEmpty())
        assertEquals(1, first.listDetailAll.size)
    }

    /** A user who is neither admin nor cashier makes an order, which the sale home starts unnumbered. */
    @Test
    fun aRegularUserGetsTheOrderFlow() {
        SaleSession.logIn(UserRole.SALE_EMPLOYEE)
        SaleSession.writeItems()
        val home = SaleSession.saleHome(SaleSession.startMain())
        val presenter = SaleSession.presenter(home)
        assertEquals(ESaleFlow.ORDER, presenter.getSaleFlow())
        // The order flow leaves refNo null or empty, unlike the cashier's numbered invoice.
        assertTrue(presenter.getInvoice().saInvoice.refNo.isNullOrEmpty())
        tap(home, "Tea")
        assertEquals(listOf("Tea"), presenter.getDetailList().map { it.invoiceDetail?.inventoryItemName })
    }

    /** A customer who never bought under a price policy gets the policy of their customer group. */
    @Test
    fun aNewCustomerGetsTheirGroupsPricePolicy() {
        SaleSession.logIn(UserRole.CASHIER)
        SaleSession.writeItems()
        // This policy reuses POLICY but names a customer group in customerCategoryIDs, the same
        // group the customer below belongs to.
        PricePolicyDB.getInstance().saveAll(listOf(PricePolicyBase().apply {
            pricePolicyID = SaleSession.POLICY; pricePolicyName = "Members"; branchID = SaleSession.BRANCH
            isAllCustomer = true; isAllEmployee = true; isApplyAllBranch = true; itemApplyType = 1
            customerCategoryIDs = "g0000000-0000-0000-0000-000000000001"
        }))
        val home = SaleSession.saleHome(SaleSession.startMain())
        val presenter = SaleSession.presenter(home)
        // The policies are reloaded before the presenter gets them, so the row saved just above is
        // among them when the customer is set.
        presenter.setPricePolicyBL(PricePolicyBL().apply { reloadPricePolicies() })
        presenter.updateCustomer(Customer().apply {
            customerID = "k0000000-0000-0000-0000-000000000001"; customerName = "Ann"
            customerCategoryID = "g0000000-0000-0000-0000-000000000001"
        }, null, false)
        SaleSession.idle()
        assertEquals(SaleSession.POLICY, presenter.getInvoice().saInvoice.pricePolicyID)
    }

    /**
     * Clicks the smContentView of the first laid-out row whose tvName shows name; first throws if
     * no row on screen matches.
     */
    private fun tap(home: SaleFragment, name: String) {
        val list = home.requireView().findViewById<RecyclerView>(R.id.rcvItems)
        // Called only for its side effect: it measures and lays out the list so its rows exist as
        // children. The texts it returns are dropped.
        SaleSession.texts(list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == name }
            .findViewById<View>(R.id.smContentView).performClick()
        SaleSession.idle()
    }
}
