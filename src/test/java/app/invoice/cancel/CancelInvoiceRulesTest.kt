package app.invoice.cancel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.response.InfoSAInvoiceResponse
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.MessageType

/** Cancelling an invoice: the dialog hears how the save ended. */
@RunWith(RobolectricTestRunner::class)
class CancelInvoiceRulesTest {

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

    private class Store(private val saves: Boolean) : SAInvoiceRepository {
        var saved: SAInvoiceData? = null
        override suspend fun getPickLists(): List<CommonPickListBase> = emptyList()
        override suspend fun getInvoiceInfo(contextId: String, invoiceId: String): InfoSAInvoiceResponse? = null
        override suspend fun saveInvoice(invoiceData: SAInvoiceData): Boolean { saved = invoiceData; return saves }
        override suspend fun deleteInvoice(saInvoiceId: String): Boolean = false
    }

    private fun cancel(saves: Boolean): Pair<Dialog, Store> {
        // No shift is open, so nothing was collected out of it and the cancel goes on to save.
        AppSession.shiftRecord = null
        val dialog = Dialog()
        val store = Store(saves)
        val presenter = InvoiceDetailPresenter(dialog, store)
        presenter.bindInvoiceData(SAInvoiceData(SAInvoice().apply {
            refID = "r1"
            refNo = "HD00001"
            paymentStatus = InvoiceStatus.PAID.value
        }))
        presenter.showWarning("Wrong items")
        repeat(50) {
            ShadowLooper.idleMainLooper()
            if (dialog.calls.isNotEmpty()) return dialog to store
            Thread.sleep(20)
        }
        return dialog to store
    }

    @Test
    fun aSavedCancelTellsTheDialogAndAFailedOneSaysSo() {
        val (done, store) = cancel(saves = true)
        assertEquals(listOf("cancelled"), done.calls)
        assertEquals(InvoiceStatus.CANCELED.value, store.saved?.saInvoice?.paymentStatus)
        assertEquals("Wrong items", store.saved?.saInvoice?.cancelReson)

        val (failed, _) = cancel(saves = false)
        assertEquals(listOf("failed"), failed.calls)
    }
}
