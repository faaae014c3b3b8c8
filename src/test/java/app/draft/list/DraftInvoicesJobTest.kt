/*
 * Runs the draft-invoice jobs in the cart through CartSession helpers, with the session ended
 * after each test. saveDraft fills a cart, takes the cart's next action, checks that a new sale
 * starts and returns the draft's refID and the refNo the database holds for it. openDraftList
 * reaches the draft list from a fresh cart, and row climbs from the draft number's text to that
 * row in the list. One test opens a draft from the list and pays it, checking that it keeps its
 * number and is paid in full. The other cancels a draft with its row's cancel icon and a
 * confirmation.
 */
package app.draft.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.SAInvoiceDao
import app.invoice.save.CartSession
import app.invoice.save.TakeBillFragment
import app.sale.takemoney.TakeMoneyFragment
import app.sales.inventory.SaleFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.view.main.MainActivity

/**
 * Job 13: "Save invoice" in the cart keeps it as a draft and starts a new sale; the cart's draft
 * list shows it; tapping it opens it and paying it keeps its number; a draft's cancel icon
 * cancels it after a confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class DraftInvoicesJobTest {

    /**
     * Runs after every test, pass or fail, so each test starts from a fresh cart session.
     */
    @After
    fun end() = CartSession.end()

    /** Adds an item and saves the cart as a draft; returns the draft's refID and refNo. */
    private fun saveDraft(main: MainActivity): Pair<String, String?> {
        CartSession.addItems(main, 1)
        val cart = CartSession.openCart(main)
        // The refID is read before the cart's next action, because afterwards the screen holds a
        // new sale.
        val refID = cart.getPresenterView()!!.getInvoiceData().saInvoice.refID!!
        cart.onNextAction()
        CartSession.idle()
        // The message shows the fragment actually on top, so a failure tells where the flow ended.
        assertTrue("a new sale after the draft: ${CartSession.top(main)}", CartSession.top(main) is SaleFragment)
        // The refNo comes from the database, not the screen; it is null if no invoice is found,
        // and callers assert on it.
        return refID to SAInvoiceDao.getInstance().getByRefIdForPrint(refID)?.refNo
    }

    private fun openDraftList(main: MainActivity): RecyclerView {
        // The draft list is reached from a cart, so a cart is filled and opened first.
        CartSession.addItems(main, 1)
        CartSession.openCart(main)
        CartSession.tap(main, R.id.frListDraft)
        CartSession.idle()
        val list = CartSession.top(main) as DraftListFragment
        return list.requireView().findViewById(R.id.rcvDraft)
    }

    private fun row(list: RecyclerView, refNo: String?): View {
        CartSession.idle()
        CartSession.texts(list)
        val text = CartSession.find(list, refNo ?: "")
        assertNotNull("the draft $refNo listed: ${CartSession.texts(list)}", text)
        var row: View = text!!
        // Climbs from the matched text up to the list's direct child, which is the row, so the
        // row's own views can be found inside it.
        while (row.parent !== list) row = row.parent as View
        return row
    }

    @Test
    fun aDraftSavedOpenedAndPaidKeepsItsNumber() {
        val main = CartSession.start()
        val (refID, refNo) = saveDraft(main)
        val dao = SAInvoiceDao.getInstance()
        // The saved draft is stored as not paid.
        assertEquals(InvoiceStatus.NOT_PAID.value, dao.getByRefIdForPrint(refID)!!.paymentStatus)
        assertFalse(refNo.isNullOrEmpty())

        val list = openDraftList(main)
        // The row's content area opens the draft; its cancel icon is a separate view.
        row(list, refNo).findViewById<View>(R.id.smContentView).performClick()
        CartSession.idle()
        assertTrue(CartSession.top(main) is TakeBillFragment)
        CartSession.tap(main, R.id.lnTakeMoney)
        assertTrue(CartSession.top(main) is TakeMoneyFragment)
        CartSession.tap(main, R.id.lnFinish)
        CartSession.idle()

        val paid = dao.getByRefIdForPrint(refID)!!
        // Paying the draft keeps the number it got when it was saved.
        assertEquals(refNo, paid.refNo)
        assertEquals(InvoiceStatus.PAID.value, paid.paymentStatus)
        // The payments recorded for the one item add up to 100000, within 0.01.
        assertEquals(100000.0, dao.getPaymentListByRefId(refID).sumOf { it.amount }, 0.01)
        // After payment the app returns to a new sale.
        assertTrue(CartSession.top(main) is SaleFragment)
    }

    @Test
    fun aDraftIsCancelledFromTheList() {
        val main = CartSession.start()
        val (refID, refNo) = saveDraft(main)
        val list = openDraftList(main)
        // The cancel icon only asks first; the confirmation on the top fragment does the
        // cancelling.
        row(list, refNo).findViewById<View>(R.id.ivCancel).performClick()
        CartSession.idle()
        CartSession.confirm(CartSession.top(main)!!)
        CartSession.idle()
        // The draft stays in the database, marked cancelled rather than deleted.
        assertEquals(InvoiceStatus.CANCELED.value, SAInvoiceDao.getInstance().getByRefIdForPrint(refID)?.paymentStatus)
    }
}
