/*
 * Drives the debt-collection screens under Robolectric and checks what reaches the server, the
 * local database and a printer. The tests that use a JobServer stub its endpoints by name and
 * later read back the requests it recorded. The first test seeds an open shift and stubs the
 * customer list, one customer's unpaid invoices and RecoverDebt. It then taps the customer's row,
 * types an amount, finishes, and unpacks the RecoverDebt body to check how the amount was split
 * and which receipt was saved. The other tests cover paging past settled customers, the receipt
 * header of a branch with no phone, and a full run against StoreServer with a local socket
 * standing in for the printer.
 */
package app.debt

import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.CAReceiptDL
import app.database.dl.ShiftRecordDL
import app.debt.collect.detail.CollectDebtDetailFragment
import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.util.Date
import java.util.zip.GZIPInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import vn.com.cyretro.mshopsalephone.app.AppSession
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shopserver.ShopServer
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.jobs.JobServer
import vn.com.cyretro.mshopsalephone.jobs.JobSupport
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterSettingsJobTest
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager

/** Job 22: collecting a customer's debt over two invoices. */
@RunWith(RobolectricTestRunner::class)
class DebtCollectionJobTest {

    @Test
    fun collecting250000SpreadsItOverTheOldestInvoicesAndSavesTheReceipt() {
        // use closes the JobServer when the block ends, whether the assertions pass or throw, so
        // its stubs do not reach the next test.
        JobServer().use { server ->
            JobSupport.cashierSession()
            // The cashier's open shift, as opening it leaves it.
            ShiftRecordDL.getInstance().saveShiftRecord(ShiftRecordBase().apply {
                // The receipts saved by this test are later read back under this same shift ID.
                ShiftRecordID = "s0000000-0000-0000-0000-000000000001"
                CashierID = JobSupport.USER
                BranchID = JobSupport.BRANCH
                CashDrawerID = "d0000000-0000-0000-0000-000000000001"
                OpeningTime = Date()
                CreatedDate = Date()
                ModifiedDate = Date()
            })
            // One customer owing 350000; the detail screen starts its amount field at this
            // balance, as the first assertion on the amount shows.
            server.answer("CustomerReceiptMobile") {
                """{"Success":true,"Data":{"ListCustomer":[{"CustomerID":"k1","CustomerName":"Anna Tran","CloseAmount":350000,"Tel":"0901"}]}}"""
            }
            // The invoices come newest first, yet the expected split pays the older one first, so
            // the app must order by invoice date rather than follow the server's order.
            server.answer("CustomerReceiptDetailMobile") {
                """{"Success":true,"Data":{"ListSAInvoiceDebit":[
                  {"RefID":"i2","RefNo":"HD00002","RefDate":"2026-12-10T09:00:00","DebitAmount":150000,"DebitOriginAmount":150000},
                  {"RefID":"i1","RefNo":"HD00001","RefDate":"2026-12-01T09:00:00","DebitAmount":200000,"DebitOriginAmount":200000}]}}"""
            }
            // RecoverDebt only has to report success; the test inspects the request body, not the
            // reply.
            server.answer("RecoverDebt") { """{"Success":true}""" }
            val main = JobSupport.startMain()

            JobSupport.tapMenu(main, SlideMenuItem.DEBT)
            val list = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById<RecyclerView>(R.id.rcvItem)
            // The row as the screen lays it out: below the toolbar, with height, tapped where it shows.
            val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Anna Tran" in JobSupport.texts(it) }
            // A row that was never laid out has height 0 and could not take a tap, so both a match
            // and a real height are required.
            assertTrue("a row showing 'Anna Tran' on the screen", row != null && row.height > 0)
            val toolbar = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById<View>(R.id.toolbar)
            // The toolbar's bottom edge in window coordinates is its top plus its height; with a
            // top of 24 and a height of 56, the row must start at 80 or lower.
            val at = IntArray(2).also { toolbar.getLocationInWindow(it) }[1] + toolbar.height
            val rowAt = IntArray(2).also { row!!.getLocationInWindow(it) }
            assertTrue("the row below the toolbar", rowAt[1] >= at)
            // Down then up at the row's centre, dispatched through the decor view, so the tap goes
            // through the same hit testing a finger would rather than calling performClick on the
            // row.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, rowAt[0] + row!!.width / 2f, rowAt[1] + row.height / 2f, 0))
            }
            // Lets the tap's navigation run before the detail fragment is looked up.
            JobSupport.idle()
            // single() fails if the detail fragment is missing or was added more than once.
            val detail = main.supportFragmentManager.fragments.filterIsInstance<CollectDebtDetailFragment>().single()
            val amount = detail.requireView().findViewById<TextView>(R.id.tvAmount)
            // substringBefore('.') drops any decimal part, so both "350,000" and "350,000.00"
            // match.
            assertEquals("350,000", amount.text.toString().substringBefore('.'))

            // The amount typed on the keyboard.
            amount.performClick()
            JobSupport.idle()
            // The keyboard is a DialogFragment hosted by the detail fragment's child manager, not
            // by the activity.
            val keyboard = detail.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
            JobSupport.typeOnKeyboard(keyboard, "250000")
            JobSupport.idle()
            // The typed 250000 replaces the 350000 balance rather than being appended to it.
            assertEquals("250,000", amount.text.toString().substringBefore('.'))

            // No printer is set up here, so the receipt is not printed.
            if (detail.requireView().findViewById<RadioButton>(R.id.rbPrintReceipt).isChecked) {
                // The row is clicked only when the radio is checked, so an unchecked default stays
                // unchecked.
                detail.requireView().findViewById<View>(R.id.llPrintReceipt).performClick()
            }
            // Finishing needs the open shift in the session; asserting it here tells a missing
            // shift apart from a failure in the save.
            assertNotNull("the open shift", AppSession.shiftRecord)
            detail.requireView().findViewById<View>(R.id.lnFinish).performClick()
            // Two idle rounds after finishing, so work queued by the first round has also run
            // before the server's calls are read.
            JobSupport.idle(2)
            JobSupport.idle(2)

            val sent = server.callsTo("RecoverDebt")
            // Exactly one RecoverDebt request: none means finishing failed, two means it was sent
            // again.
            assertEquals(1, sent.size)
            // RecoverDebtData is a Base64 string; after decoding, the gzip stream is read from
            // offset 4, so the first four bytes are not part of it.
            val packed = JsonParser.parseString(sent[0].body).asJsonObject["RecoverDebtData"].asString
            val bytes = Base64.decode(packed, Base64.DEFAULT)
            val data = JsonParser.parseString(GZIPInputStream(ByteArrayInputStream(bytes, 4, bytes.size - 4)).reader().readText()).asJsonObject
            val receipts = data["CustomerReceipts"].asJsonArray.map { it.asJsonObject }
            // The oldest invoice is paid off first, the rest goes to the next one.
            assertEquals(listOf("i1" to 200000.0, "i2" to 50000.0), receipts.map { it["VoucherRefID"].asString to it["ReceiveAmount"].asDouble })
            // The receipt is read back from the local database by the shift it was saved under.
            val saved = CAReceiptDL().getCAReceipts("s0000000-0000-0000-0000-000000000001").orEmpty()
            assertEquals(1, saved.size)
            // The receipt total is the typed amount, not the customer's 350000 balance.
            assertEquals(250000.0, saved[0].totalAmount, 0.0)
            // Numbered from the device's AutoID, as invoices are.
            assertTrue(saved[0].refNo.orEmpty().isNotBlank())
            // The receipt number stored on the device and the one sent to the server must match.
            assertEquals(saved[0].refNo, data["CAReceipt"].asJsonObject["RefNo"].asString)
        }
    }


    @Test
    fun aFirstPageOfSettledDebtsStillLeadsToTheOwedDebtOnTheNextPage() {
        JobServer().use { server ->
            JobSupport.cashierSession()
            // The stub reads the latest recorded request to decide which page it is answering.
            server.answer("CustomerReceiptMobile") {
                val asked = server.callsTo("CustomerReceiptMobile").last().body
                // The page is taken from the request's PageIndex; if it is absent the result is
                // null and the else branch answers an empty list. Page 1 has 20 customers with 0
                // owed, page 2 has the one owing 120000, and later pages are empty.
                val page = Regex("\"PageIndex\"\\s*:\\s*(\\d+)").find(asked)?.groupValues?.get(1)
                val customers = when (page) {
                    "1" -> (1..20).joinToString(",") { """{"CustomerID":"p$it","CustomerName":"Paid $it","CloseAmount":0}""" }
                    "2" -> """{"CustomerID":"k9","CustomerName":"Bao Le","CloseAmount":120000}"""
                    else -> ""
                }
                """{"Success":true,"Data":{"ListCustomer":[$customers]}}"""
            }
            val main = JobSupport.startMain()

            JobSupport.tapMenu(main, SlideMenuItem.DEBT)
            JobSupport.idle()
            val list = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById<RecyclerView>(R.id.rcvItem)
            // The owing customer exists only on page 2, so finding its row shows that the list
            // went on to request page 2.
            JobSupport.rowWithText(list, "Bao Le")
        }
    }

    /** A branch with no phone on file heads the debt receipt with its address alone, with no "null" line. */
    @Test
    fun aBranchWithNoPhoneHeadsTheReceiptWithItsAddressAlone() {
        // A first start, and the branch as the main screen loads it from the database, its phone column empty.
        MISACache.instance.clearAll()
        // A branch whose phone is null, set in the session after the cache has been cleared, so
        // the print settings are built from this branch.
        AppSession.branch = Branch(branchName = "Main store", address = "1 Market Street", tel = null)
        try {
            // The header is exactly the address, with no second line for the phone.
            assertEquals("1 Market Street", PrintSettingManager.getCollectDebtSetting().templateSetting.shopDescriptions)
        } finally {
            // The session branch and the cache are reset even if the assertion fails, so later
            // tests do not inherit this branch.
            AppSession.branch = null
            MISACache.instance.clearAll()
        }
    }

    /**
     * Against the store's server: a debt collected in full is receipted with its amounts in the store's currency,
     * and with printing on the receipt, headed with the branch's name and address, reaches a printer on this machine.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun theStoresDebtIsReceiptedInItsCurrency() {
        StoreServer.start()
        // Port 0 lets the system pick a free port, and the socket is bound to loopback only; the
        // print settings are pointed at localPort below.
        val printer = java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))
        val received = java.io.ByteArrayOutputStream()
        // A daemon thread accepts print connections one after another and appends each one's bytes
        // to received; runCatching ends the loop once closing the socket makes accept throw.
        kotlin.concurrent.thread(isDaemon = true) {
            runCatching { while (true) printer.accept().use { it.getInputStream().copyTo(received) } }
        }
        try {
            JobSupport.cashierSession()
            // An open shift on the cash drawer used in this run; the saved receipt is read back
            // under this ID.
            ShiftRecordDL.getInstance().saveShiftRecord(ShiftRecordBase().apply {
                ShiftRecordID = "s0000000-0000-0000-0000-000000000002"
                CashDrawerID = "aaaaaaaa-0000-0000-0000-000000000001"
                OpeningTime = Date()
            })
            StoreServer.signIn("admin")
            StoreServer.sync()
            val main = JobSupport.startMain()
            // The debt receipt setting is pointed at the local socket before the debt screen
            // opens.
            PrintSettingManager.saveCollectDebtSetting(PrintSettingManager.getCollectDebtSetting().apply {
                ipMac = "127.0.0.1"
                port = printer.localPort
            })
            JobSupport.tapMenu(main, SlideMenuItem.DEBT)
            val list = main.supportFragmentManager.findFragmentById(R.id.frContent)!!.requireView().findViewById<RecyclerView>(R.id.rcvItem)
            JobSupport.rowWithText(list, "Minh Pham").performClick()
            JobSupport.idle()
            val detail = main.supportFragmentManager.fragments.filterIsInstance<CollectDebtDetailFragment>().single().requireView()
            // Unlike the first test, printing is turned on here, so finishing sends the receipt to
            // the socket.
            if (!detail.findViewById<RadioButton>(R.id.rbPrintReceipt).isChecked) detail.findViewById<View>(R.id.llPrintReceipt).performClick()
            detail.findViewById<View>(R.id.lnFinish).performClick()
            JobSupport.idle(2)
            JobSupport.idle(2)

            // The receipt as the store's server holds it must contain the invoice number,
            // something in parentheses, a colon and an amount followed by the currency sign.
            val receipt = ShopServer.held("CAReceipt").toString()
            assertTrue(receipt, Regex("HD00012 \\([^)]*\\): [0-9,.]+₫").containsMatchIn(receipt))
            // Printing reaches the socket on its own thread, so up to 10 idle rounds are run while
            // no copy has been counted yet.
            repeat(10) { if (PrinterSettingsJobTest.copies(received.toByteArray()) == 0) JobSupport.idle() }
            PrinterSettingsJobTest.assertBlackOnWhite(received.toByteArray())
            // Exactly one copy, so the receipt was neither skipped nor printed twice.
            assertEquals(1, PrinterSettingsJobTest.copies(received.toByteArray()))
            val template = PrintSettingManager.getCollectDebtSetting().templateSetting
            // Only the first line of the descriptions is compared, so a phone line after the
            // address does not change the result.
            assertEquals("Main store" to "1 Market Street", template.shopName to template.shopDescriptions?.lines()?.first())
            val saved = CAReceiptDL().getCAReceipts("s0000000-0000-0000-0000-000000000002").orEmpty().single()
            // The saved receipt's JSON carries the branch name and address.
            assertTrue(saved.dataJson, "Main store" in saved.dataJson.orEmpty() && "1 Market Street" in saved.dataJson.orEmpty())
        } finally {
            // Closing the socket also ends the accept loop of the printer thread.
            printer.close()
            StoreServer.stop()
            JobSupport.endSession()
        }
    }
}
