/*
 * Walks the invoice list job through the real main screen. It covers a cashier's list of invoices
 * saved on the device, a manager's list served by the local Server, an invoice's detail and print
 * prompt, and the cancel dialog both confirmed and dismissed. Each test logs in its own user and
 * writes its own invoices through InvoiceJobs, reaches the list through the slide menu, and waits
 * on the shown texts with waitFor. Popup menus are found by popupRow among all window roots.
 */
package app.invoice.list

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.SAInvoiceDao
import app.invoice.InvoiceJobs
import app.invoice.InvoiceJobs.Line
import app.invoice.InvoiceJobs.texts
import app.invoice.InvoiceJobs.waitFor
import app.invoice.cancel.CancelInvoiceDialog
import app.invoice.detail.InvoiceDetailFragment
import app.util.NumberFormatter
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/** Job 18: the invoice list of the slide menu's "Bill list", an invoice's detail, and cancelling it. */
@RunWith(RobolectricTestRunner::class)
class InvoiceListJobTest {

    /**
     * Set by the tests that need the backend and closed after each one, so no port or property
     * outlives a test.
     */
    private var server: InvoiceJobs.Server? = null

    @After
    fun stop() {
        server?.close()
    }

    /**
     * Throws if the content frame holds anything but the list, which makes a wrong screen fail at
     * once.
     */
    private fun list(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.frContent) as InvoiceListFragment

    private fun rows(main: MainActivity) = texts(list(main).requireView().findViewById<RecyclerView>(R.id.rcvInvoice))

    private fun search(main: MainActivity, text: String) {
        // The toolbar's right icon is tapped before the text is set into its search field.
        list(main).requireView().findViewById<MSToolBarView>(R.id.toolbar).findViewById<View>(R.id.ivRight).performClick()
        list(main).requireView().findViewById<MSToolBarView>(R.id.toolbar).findViewById<EditText>(R.id.edContent).setText(text)
    }

    @Test
    fun aCashierListsTodaysInvoicesSearchesThemAndOpensOne() {
        // Role 13 is a cashier. Both invoices are written on the device and the Server maps no
        // path, so every call to it gets the plain success body.
        InvoiceJobs.login(13, "cashier-of-job-18")
        server = InvoiceJobs.Server(emptyMap())
        val first = InvoiceJobs.paidInvoice("HD00001", Line("Tea", 2.0, 15000.0))
        InvoiceJobs.paidInvoice("HD00002", Line("Cake", 1.0, 40000.0), Line("Tea", 1.0, 15000.0))
        val main = InvoiceJobs.startMain()

        InvoiceJobs.tapMenu(main, R.string.side_menu_lable_bill_list)
        waitFor("the day's invoices") { "HD00002" in rows(main) }
        val shown = rows(main)
        // HD00001 is 2 × 15,000 = 30,000 and HD00002 is 40,000 + 15,000 = 55,000, each in the
        // app's amount format.
        assertTrue(shown.toString(), "HD00001" in shown && NumberFormatter.formatAmount(30000.0) in shown)
        assertTrue(shown.toString(), NumberFormatter.formatAmount(55000.0) in shown)
        val summary = texts(list(main).requireView().findViewById(R.id.llSummary))
        // The summary counts 2 invoices worth 30,000 + 55,000 = 85,000.
        assertTrue(summary.toString(), "2" in summary && NumberFormatter.formatAmount(85000.0) in summary)

        // The search by number, then a number that no invoice holds.
        search(main, "00001")
        // Part of the number is enough: 00001 keeps HD00001 and drops HD00002.
        waitFor("the searched invoice") { "HD00002" !in rows(main) }
        assertTrue(rows(main).toString(), "HD00001" in rows(main))
        search(main, "HD99999")
        waitFor("the empty state") { main.getString(R.string.invoice_list_msg_no_data) in rows(main) }

        // An empty search brings back the whole list.
        search(main, "")
        waitFor("the list again") { "HD00002" in rows(main) }
        val rcv = list(main).requireView().findViewById<RecyclerView>(R.id.rcvInvoice)
        val row = (0 until rcv.childCount).map { rcv.getChildAt(it) }.first { "HD00001" in texts(it) }
        // The row is tapped on its smContentView child, not on the row itself.
        row.findViewById<View>(R.id.smContentView).performClick()
        waitFor("the invoice's detail") {
            val detail = main.supportFragmentManager.findFragmentById(R.id.frContent) as? InvoiceDetailFragment
            detail?.view?.let { InvoiceJobs.shows(it, "HD00001") } == true
        }
        val detail = main.supportFragmentManager.findFragmentById(R.id.frContent) as InvoiceDetailFragment
        // The detail's presenter must hold the same invoice by refID, not merely one that shows
        // the same number.
        assertEquals(first.saInvoice.refID, detail.getPresenter()?.invoiceData?.saInvoice?.refID)
        // Its print button, with no printer set up: the prompt to set one up.
        detail.requireView().findViewById<View>(R.id.fabPrint).performClick()
        // The prompt is looked for among the detail's child dialog fragments, by its title text.
        waitFor("the printer prompt") { detail.childFragmentManager.fragments.any { d ->
            d is androidx.fragment.app.DialogFragment && d.dialog?.window?.decorView?.let { main.getString(R.string.title_printer_not_setting) in texts(it) } == true } }
    }

    @Test
    fun cancellingFromTheDetailClosesTheDialogAndShowsTheInvoiceCancelled() {
        // Role 1 is a system manager, whose list the Server answers from the stub below.
        InvoiceJobs.login(1, "manager-of-job-18")
        // The invoice is also saved on the device, so its cancelled state can be read back from
        // SAInvoiceDao. The stub embeds it as the app's Gson writes it, with a summary of 3 ×
        // 15,000 = 45,000.
        val sold = InvoiceJobs.paidInvoice("HD00007", Line("Tea", 3.0, 15000.0))
        // A manager's list comes from the server.
        server = InvoiceJobs.Server(mapOf("Mobiles/ListSAInvoice" to
            """{"Success":true,"Data":[{"SAInvoices":[${GsonHelper.getInstance().toJson(sold.saInvoice)}]}],
               "SummaryData":{"TotalQuantity":1,"TotalAmount":45000}}"""))
        val main = InvoiceJobs.startMain()
        InvoiceJobs.tapMenu(main, R.string.side_menu_lable_bill_list)
        waitFor("the server's invoice") { "HD00007" in rows(main) }
        assertTrue(server!!.called("Mobiles/ListSAInvoice").isNotEmpty())

        val rcv = list(main).requireView().findViewById<RecyclerView>(R.id.rcvInvoice)
        // The first row is the only invoice the stub returns.
        rcv.getChildAt(0).findViewById<View>(R.id.smContentView).performClick()
        waitFor("the detail saying paid") {
            val detail = main.supportFragmentManager.findFragmentById(R.id.frContent) as? InvoiceDetailFragment
            detail?.view?.let { main.getString(R.string.invoice_payment_status_paid) in texts(it) } == true
        }
        val detail = main.supportFragmentManager.findFragmentById(R.id.frContent) as InvoiceDetailFragment

        // The toolbar's more menu, then its Cancel entry.
        detail.requireView().findViewById<MSToolBarView>(R.id.toolbarInvoiceDetail).findViewById<View>(R.id.ivRight).performClick()
        InvoiceJobs.waitFor("the more menu") { popupRow(main.getString(R.string.invoice_detail_action_cancel)) != null }
        popupRow(main.getString(R.string.invoice_detail_action_cancel))!!.performClick()
        waitFor("the cancel dialog") { detail.childFragmentManager.fragments.any { it is CancelInvoiceDialog } }
        val dialog = detail.childFragmentManager.fragments.filterIsInstance<CancelInvoiceDialog>().first()
        // The reason is set straight into the field's text, then OK submits it.
        dialog.requireView().findViewById<TextView>(R.id.actvReason).text = "Customer changed mind"
        dialog.requireView().findViewById<View>(R.id.btnOk).performClick()

        waitFor("the dialog to close") { !dialog.isAdded }
        waitFor("the detail saying cancelled") { main.getString(R.string.invoice_payment_status_cancelled) in texts(detail.requireView()) }
        val saved = SAInvoiceDao.getInstance().getByRefIdForPrint(sold.saInvoice.refID!!)
        assertNotNull(saved)
        assertEquals(InvoiceStatus.CANCELED.value, saved!!.paymentStatus)
        assertEquals("Customer changed mind", saved.cancelReson)
        // The paid status text must be gone, not merely joined by the cancelled one.
        assertFalse(main.getString(R.string.invoice_payment_status_paid) in texts(detail.requireView()))
    }

    @Test
    fun touchingTheReasonThenClosingTheCancelDialogLeavesTheDetailAsItWas() {
        InvoiceJobs.login(1, "manager-two-of-job-18")
        val sold = InvoiceJobs.paidInvoice("HD00009", Line("Cake", 1.0, 40000.0))
        server = InvoiceJobs.Server(mapOf("Mobiles/ListSAInvoice" to
            """{"Success":true,"Data":[{"SAInvoices":[${GsonHelper.getInstance().toJson(sold.saInvoice)}]}],
               "SummaryData":{"TotalQuantity":1,"TotalAmount":40000}}"""))
        val main = InvoiceJobs.startMain()
        InvoiceJobs.tapMenu(main, R.string.side_menu_lable_bill_list)
        waitFor("the server's invoice") { "HD00009" in rows(main) }
        list(main).requireView().findViewById<RecyclerView>(R.id.rcvInvoice).getChildAt(0)
            .findViewById<View>(R.id.smContentView).performClick()
        waitFor("the detail") { (main.supportFragmentManager.findFragmentById(R.id.frContent) as? InvoiceDetailFragment)?.view != null }
        val detail = main.supportFragmentManager.findFragmentById(R.id.frContent) as InvoiceDetailFragment
        detail.requireView().findViewById<MSToolBarView>(R.id.toolbarInvoiceDetail).findViewById<View>(R.id.ivRight).performClick()
        waitFor("the more menu") { popupRow(main.getString(R.string.invoice_detail_action_cancel)) != null }
        popupRow(main.getString(R.string.invoice_detail_action_cancel))!!.performClick()
        waitFor("the cancel dialog") { detail.childFragmentManager.fragments.any { it is CancelInvoiceDialog } }
        val dialog = detail.childFragmentManager.fragments.filterIsInstance<CancelInvoiceDialog>().first()

        // A touch on the reason, then the dialog's cancel button at once.
        dialog.requireView().findViewById<View>(R.id.actvReason)
            .dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Only a down event is sent, and the dialog's own cancel button is tapped right after it,
        // with no idling between them.
        dialog.requireView().findViewById<View>(R.id.btnCancel).performClick()
        waitFor("the dialog to close") { !dialog.isAdded }
        // Half a second more of idling gives any late save a chance to land before the status is
        // read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(InvoiceStatus.PAID.value, SAInvoiceDao.getInstance().getByRefIdForPrint(sold.saInvoice.refID!!)!!.paymentStatus)
    }

    /** The tappable row of a shown popup window holding [text]. */
    private fun popupRow(text: String): View? {
        // Window roots are read by reflection from the platform's hidden WindowManagerGlobal list,
        // as a popup's views sit outside the activity's tree.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val roots = (field.get(instance) as List<View>)
        // The newest windows come last, so the walk goes backwards to reach the open popup first.
        for (root in roots.reversed()) {
            if (root is ViewGroup) InvoiceJobs.layout(root)
            // Roots without the text are skipped. A match climbs to its nearest ancestor that has
            // a click listener, since the listener may sit on a parent rather than on the text
            // view.
            var view: View? = InvoiceJobs.findText(root, text) ?: continue
            while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
            if (view != null) return view
        }
        return null
    }
}
