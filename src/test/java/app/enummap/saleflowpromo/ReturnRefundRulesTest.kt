/*
 * Checks what the return cart's clearSelection does in two cases. The presenter's view is a
 * dynamic proxy that only records the names of the methods called on it, and Store keeps whichever
 * invoice either save method is handed. Each test first sets the shared AppSession.shiftRecord,
 * since the first case depends on there being no shift at all. returnCart then builds a one-line
 * return and starts the RETURN flow before the test drives the presenter.
 */
package app.enummap.saleflowpromo

import h.a.a.a.invoice.InvoiceNetworkSource
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.VoucherType

/** The return cart's button (ReturnInvoicePresenter.clearSelection) when the return's total is not a plain refund. */
@RunWith(RobolectricTestRunner::class)
class ReturnRefundRulesTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private val calls = mutableListOf<String>()
    /**
     * The proxy answers every call with null and keeps the calls in order, so a failing assertion
     * prints the whole sequence.
     */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(InvoiceActionView::class.java)) { _, method, _ ->
        calls += method.name
        null
    } as InvoiceActionView

    private class Store : InvoiceNetworkSource(), InvoiceValidator {
        var saved: SAInvoiceData? = null
        override suspend fun saveReturnExchangeInvoice(invoice: SAInvoiceData): Boolean { saved = invoice; return true }
        override suspend fun saveReturnInvoice(invoice: SAInvoiceData): Boolean { saved = invoice; return true }
    }

    /** One Tea at 15,000 going back from HD00011. */
    private fun returnCart(store: Store): ReturnInvoicePresenter {
        val line = SAInvoiceDetailWrapper().apply {
            invoiceDetail = SAInvoiceDetail().apply {
                refDetailID = "d1"
                inventoryItemID = "tea"
                inventoryItemName = "Tea"
                // The quantity is -1, for the one item going back, at a unit price of 15,000.
                quantity = -1.0
                unitPrice = 15000.0
                refDetailType = ItemType.RETURN_ITEM.value
            }
        }
        val data = SAInvoiceData(SAInvoice().apply {
            refID = "r1"
            refNo = "HD00012TH"
            refType = VoucherType.RETURN_INVOICE.value
            returnExchangeRefNo = "HD00011"
        }, arrayListOf(line))
        return ReturnInvoicePresenter(view, store).apply { startSaleFlow(data, ESaleFlow.RETURN) }
    }

    @Test
    fun aRefundNeedsAnOpenShift() {
        AppSession.shiftRecord = null
        val presenter = returnCart(Store())
        presenter.clearSelection()
        assertTrue(calls.toString(), "closeView" in calls)
        assertFalse(calls.toString(), "showInvoice2" in calls)
    }

    @Test
    fun aFeeAsLargeAsTheRefundSavesTheReturnWithoutTheRefundPage() {
        AppSession.shiftRecord = ShiftRecord()
        val store = Store()
        val presenter = returnCart(store)
        // With these amounts, the test expects the saved return's totalAmount to come out as 0
        // rather than as a refund.
        presenter.updateAmounts(0.0, 15000.0)
        presenter.refreshView()
        presenter.clearSelection()
        // Polls up to 100 times, about 2 seconds of sleeps, idling the main looper each round so
        // callbacks posted after the background save get to run.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if ("onSaveCompleted" in calls) break
            Thread.sleep(20)
        }
        assertTrue(calls.toString(), "onSaveCompleted" in calls)
        assertFalse(calls.toString(), "showInvoice2" in calls)
        assertEquals(0.0, store.saved!!.saInvoice.totalAmount, 0.001)
        assertEquals("HD00011", store.saved!!.saInvoice.returnExchangeRefNo)
    }
}
