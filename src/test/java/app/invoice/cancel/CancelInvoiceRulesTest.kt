/*
 * Drives InvoiceDetailPresenter's cancel path against a fake dialog and a fake repository. It
 * checks what the dialog hears and what is saved, and, against the store server, what happens to
 * the original invoice's returned quantity. The cancel helper binds the invoice, passes the reason
 * to showWarning, then polls the main looper until the dialog records its first callback.
 */
package app.invoice.cancel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import shopserver.ShopServer
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.response.InfoSAInvoice
import vn.com.cyretro.mshopsalephone.entities.response.InfoSAInvoiceResponse
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/** Cancelling an invoice: the dialog hears how the save ended. */
@RunWith(RobolectricTestRunner::class)
class CancelInvoiceRulesTest {

    /**
     * Records a tag for each callback the tests watch, under the tests' own names: onLoadStart as
     * cancelled, onLoadComplete as failed, onInvoiceSaved as asked, and showToast as toast.
     */
    private class Dialog : SAInvoicePresenterView {
        val calls = mutableListOf<String>()
        override fun onInvoiceSaved(data: SAInvoice, message: String) { calls += "asked" }
        override fun onInvoiceDeleted() {}
        override fun onLoadStart() { calls += "cancelled" }
        override fun onLoadError() {}
        override fun onLoadComplete() { calls += "failed" }
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showToast(message: String, toastType: MessageType) { calls += "toast" }
        override fun showMessageDialog(mess: String) {}
    }

    /**
     * saves decides what saveInvoice reports. referenced becomes the detail lines of the invoice
     * info; in the exchange test these are the original sale's lines.
     */
    private class Store(private val saves: Boolean, private val referenced: List<SAInvoiceDetail> = emptyList()) : SAInvoiceRepository {
        var saved: SAInvoiceData? = null
        override suspend fun getPickLists(): List<CommonPickListBase> = emptyList()
        override suspend fun getInvoiceInfo(contextId: String, invoiceId: String): InfoSAInvoiceResponse? =
            InfoSAInvoiceResponse().apply { data = InfoSAInvoice().apply { invoiceDetails = referenced } }
        /**
         * Keeps the last invoice passed in, so the test can read its status and reason.
         */
        override suspend fun saveInvoice(invoiceData: SAInvoiceData): Boolean { saved = invoiceData; return saves }
        override suspend fun deleteInvoice(saInvoiceId: String): Boolean = false
    }

    /**
     * The default invoice is a paid HD00001 with no lines.
     */
    private fun cancel(saves: Boolean, store: Store = Store(saves),
                       data: SAInvoiceData = SAInvoiceData(SAInvoice().apply {
                           refID = "r1"
                           refNo = "HD00001"
                           paymentStatus = InvoiceStatus.PAID.value
                       })): Pair<Dialog, Store> {
        // No shift is open, so nothing was collected out of it and the cancel goes on to save.
        AppSession.shiftRecord = null
        val dialog = Dialog()
        val presenter = InvoiceDetailPresenter(dialog, store)
        presenter.bindInvoiceData(data)
        presenter.showWarning("Wrong items")
        // Up to 250 rounds of 20 ms, about 5 seconds. It returns at the first recorded callback,
        // and on timeout returns anyway so the assertion shows an empty list.
        repeat(250) {
            ShadowLooper.idleMainLooper()
            if (dialog.calls.isNotEmpty()) return dialog to store
            Thread.sleep(20)
        }
        return dialog to store
    }

    @Test
    fun aSavedCancelTellsTheDialogAndAFailedOneSaysSo() {
        val (done, store) = cancel(saves = true)
        // Exactly one tag, so a saved cancel reports no failure or toast beside it.
        assertEquals(listOf("cancelled"), done.calls)
        assertEquals(InvoiceStatus.CANCELED.value, store.saved?.saInvoice?.paymentStatus)
        assertEquals("Wrong items", store.saved?.saInvoice?.cancelReson)

        val (failed, _) = cancel(saves = false)
        assertEquals(listOf("failed"), failed.calls)
    }

    @Test
    fun cancellingAnExchangeReturnGivesTheReturnedCupsBackToTheOriginalInvoice() {
        // The shop's sample invoice sold 2 iced coffees; an exchange took both back.
        StoreServer.start { dir ->
            val file = java.io.File(dir, "tables/SAInvoiceDetail.json")
            // replaceFirst changes only the first matching detail line's QuantityReturned, from 0
            // to 2.
            file.writeText(file.readText().replaceFirst("\"QuantityReturned\": 0", "\"QuantityReturned\": 2"))
        }
        try {
            val coffee = "55555555-0000-0000-0000-000000000001"
            val sold = SAInvoiceDetail().apply {
                refDetailID = "13131313-0000-0000-0000-000000000001"; inventoryItemID = coffee
                refDetailType = ItemType.ITEM.value; quantity = 2.0
            }
            val returned = SAInvoiceDetail().apply {
                refDetailID = "rd-1"; refID = "ret-1"; inventoryItemID = coffee
                refDetailType = ItemType.RETURN_ITEM.value; quantity = 2.0
            }
            val exchange = SAInvoiceData(SAInvoice().apply {
                refID = "ret-1"; refNo = "TH00001"; refType = VoucherType.RETURN_INVOICE.value
                returnExchangeRefNo = "HD00011"; paymentStatus = InvoiceStatus.PAID.value
            }, InvoiceDetailUtils.buildInvoiceDetailWrappers(arrayListOf(returned)), ArrayList())

            // The repository returns the sold line, so the cancel can find the original line the 2
            // returned cups came off.
            val (done, store) = cancel(saves = true, store = Store(true, listOf(sold)), data = exchange)

            assertEquals(listOf("cancelled"), done.calls)
            assertEquals(InvoiceStatus.CANCELED.value, store.saved?.saInvoice?.paymentStatus)
            val line = ShopServer.held("SAInvoiceDetail").map { it.asJsonObject }
                .first { it.get("RefDetailID").asString == sold.refDetailID }
            // 2 counted as returned, less the 2 whose return was cancelled, leaves 0 on the
            // server's copy.
            assertEquals("cups still counted as returned", 0.0, line.get("QuantityReturned").asDouble, 0.0)
        } finally {
            // Stops the store server even when an assertion fails, as other tests start it again.
            StoreServer.stop()
        }
    }
}
