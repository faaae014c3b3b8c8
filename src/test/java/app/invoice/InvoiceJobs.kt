/*
 * Builds the state the invoice job tests run against and gives them ways to drive and read the
 * main screen. login must come first: it fills SessionCache and writes an invoice numbering row
 * and an open shift for the user. paidInvoice then stamps that user and shift onto each invoice it
 * writes through SAInvoiceDao. Server stands in for the backend on a free local port for the life
 * of a test and must be closed after it. startMain, tapMenu and waitFor work the UI by idling
 * Robolectric's main looper, while texts and findText read what it shows.
 */
package app.invoice

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.SAInvoiceDao
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuView
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import app.database.dl.AutoIDDL
import app.database.dl.ShiftRecordDL
import app.database.dl.InventoryItemDL
import app.database.repository.InventoryItemCache
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import com.google.gson.GsonBuilder

/**
 * What the invoice and return job tests share: a session as login leaves it, invoices written
 * through the app's own DAO, a server on 127.0.0.1, and the main screen's menu.
 */
object InvoiceJobs {
    const val BRANCH = "b0000000-0000-0000-0000-000000000001"
    /** The logged-in user; each test logs in its own, as the tests of a run share one database. */
    var user = ""
        private set
    /**
     * Read anew on each use, so it follows the latest login: user cashier-of-job-18 gives
     * shift-cashier-of-job-18, the ID that both the shift record and each paid invoice carry.
     */
    private val shift get() = "shift-$user"

    /** Roles: 13 a cashier of the branch, 1 a system manager. */
    fun login(role: Int, who: String) {
        user = who
        val branchInfo = BranchInfo().apply {
            branchID = BRANCH
            branchName = "Main branch"
            roles = listOf(role)
        }
        SessionCache.loginObject = ResponseLoginObject().apply {
            userId = user
            userName = "cashier"
            fullName = "Cashier One"
            roles = role.toString()
            // The branch goes in as a JSON array holding the one BranchInfo that is also stored in
            // SessionCache.branchInfo.
            branch = GsonBuilder().create().toJson(listOf(branchInfo))
            access_token = "token"
        }
        SessionCache.branchInfo = branchInfo
        SessionCache.companyCode = "shop"
        SessionCache.accessToken = "token"
        SessionCache.userId = user
        SessionCache.isLoggedIn = true
        // The device's numbering, as a sync brings it down.
        AutoIDDL().saveAutoID(AutoIDBase().apply {
            id = UUID.randomUUID().toString()
            refType = VoucherType.SAINVOICE.value
            branchID = BRANCH
            employeeID = user
            bookNumber = 1
            editMode = EditMode.ADD.value
        })
        // The shift the cashier has open.
        ShiftRecordDL.getInstance().saveShiftRecord(ShiftRecordBase().apply {
            ShiftRecordID = shift
            CashierID = user
            BranchID = BRANCH
            OpeningTime = Date()
            editMode = EditMode.ADD.value
        })
    }

    class Line(val name: String, val quantity: Double, val price: Double)

    /** A paid sale invoice of today with its lines and one cash payment, as a sync stores it. */
    fun paidInvoice(refNo: String, vararg lines: Line): SAInvoiceData {
        val refId = UUID.randomUUID().toString()
        /**
         * The sum of quantity times price over all lines; for example Cake 1 × 40,000 plus Tea 1 ×
         * 15,000 gives 55,000. This one figure is used for the three totals and for the single
         * cash payment alike.
         */
        val total = lines.sumOf { it.quantity * it.price }
        val invoice = SAInvoice().apply {
            refID = refId
            this.refNo = refNo
            refType = VoucherType.SAINVOICE.value
            refDate = Date()
            paymentStatus = InvoiceStatus.PAID.value
            totalItemAmount = total
            totalAmount = total
            invoiceValueAmount = total
            branchID = BRANCH
            cashierID = user
            shiftRecordID = shift
            employeeID = user
            editMode = EditMode.ADD.value
        }
        for (line in lines) {
            // The item, as a sync brings it down.
            if (InventoryItemDL.instance.getInventoryItemByHash("hash-${line.name}") == null) {
                InventoryItemCache.getInstance().saveWithoutTimestamp(InventoryItemBase().apply {
                    inventoryItemID = "item-${line.name}"
                    inventoryItemName = line.name
                    inventoryItemNameHash = "hash-${line.name}"
                    unitPrice = line.price
                    inactive = false
                    editMode = EditMode.ADD.value
                })
            }
        }
        val details = lines.mapIndexed { i, line ->
            SAInvoiceDetailWrapper().apply {
                invoiceDetail = SAInvoiceDetail().apply {
                    refDetailID = UUID.randomUUID().toString()
                    refID = refId
                    inventoryItemID = "item-${line.name}"
                    inventoryItemName = line.name
                    inventoryItemNameHash = "hash-${line.name}"
                    sKUCode = "SKU-${line.name}"
                    quantity = line.quantity
                    unitPrice = line.price
                    amount = line.quantity * line.price
                    refDetailType = ItemType.ITEM.value
                    // Lines are numbered from 1 in the order they were passed.
                    sortOrder = i + 1
                    editMode = EditMode.ADD.value
                }
            }
        }
        val payment = SAInvoicePayment().apply {
            sAInvoicePaymentID = UUID.randomUUID().toString()
            refID = refId
            paymentType = PaymentType.CASH.value
            amount = total
            editMode = EditMode.ADD.value
        }
        val data = SAInvoiceData(invoice, ArrayList(details), arrayListOf(payment))
        /**
         * A failed write stops the test here, instead of later as an empty list.
         */
        assertEquals(true, SAInvoiceDao.getInstance().saveInvoiceData(data))
        return data
    }

    /** A listener on 127.0.0.1 that answers each path from [answers] (by its end) or `{"Success":true}`. */
    class Server(private val answers: Map<String, String>) : AutoCloseable {
        val calls = CopyOnWriteArrayList<Pair<String, String>>()
        /**
         * Port 0 lets the system pick a free port. The handler runs on the server's own threads,
         * which is why calls is a CopyOnWriteArrayList that the test thread can read meanwhile.
         */
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val path = exchange.requestURI.path
                calls.add(path to exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                // The first entry whose key ends the path, ignoring case, wins, so with two
                // matching keys the map's iteration order decides. Any path that matches no key
                // gets the plain success body.
                val body = answers.entries.firstOrNull { path.endsWith(it.key, ignoreCase = true) }?.value
                    ?: """{"Success":true}"""
                val bytes = body.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                // The declared length is the byte count rather than the character count, so
                // non-ASCII answers are sent whole.
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }

        /**
         * Runs after server's initializer, as Kotlin runs initializers and init blocks in
         * declaration order, so the bound port is known and can be published as shop.server.url.
         */
        init {
            System.setProperty("shop.server.url", "http://127.0.0.1:${server.address.port}/")
            MISACommon.clearNetworkState()
        }

        fun called(pathEnd: String) = calls.filter { it.first.endsWith(pathEnd, ignoreCase = true) }

        /**
         * Stops at once and clears the property and the network state again, so a later test never
         * points at this closed port.
         */
        override fun close() {
            server.stop(0)
            System.clearProperty("shop.server.url")
            MISACommon.clearNetworkState()
        }
    }

    /** The launcher's start as AppStartTest drives it, followed to the main screen. */
    fun startMain(): MainActivity {
        val main = vn.com.cyretro.mshopsalephone.jobs.JobSupport.launch()
        // Idling once lets the launch's posted work run. describe is then set so that a failed
        // waitFor reports the fragment in frContent and its texts.
        ShadowLooper.idleMainLooper()
        describe = {
            val top = main.supportFragmentManager.findFragmentById(R.id.frContent)
            "$top ${top?.view?.let { texts(it) }}"
        }
        return main
    }

    /** Opens the slide menu with the toolbar's menu button and taps the row titled [title]. */
    fun tapMenu(main: MainActivity, title: Int) {
        // onAction opens the slide menu; the one-second idle lets the opening run before the list
        // is read.
        main.onAction()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val list = main.findViewById<SlideMenuView>(R.id.vSlideMenu).findViewById<RecyclerView>(R.id.rcvSlideMenu)
        // A RecyclerView gets child rows only after it has been measured and laid out.
        layout(list)
        val text = main.getString(title)
        // Only rows already laid out are searched, and the first whose texts hold the title is
        // tapped.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
        assertNotNull("a menu row $text", row)
        row!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** What the main screen shows, for a failed wait. */
    private var describe: () -> String = { "" }

    /** Idles the main looper until [done] holds, while work on other threads goes on. */
    fun waitFor(what: String, done: () -> Boolean) {
        // At most 200 rounds of idle, check and 50 ms sleep, about 10 seconds, before the failure
        // message with what the screen shows.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what; shown: ${describe()}")
    }

    fun layout(view: View) {
        // A fixed box of 1080 by 6000 pixels, tall enough that a list binds many rows at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 6000)
    }

    /** The shown texts of a view tree, lists laid out first. */
    fun texts(view: View): List<String> {
        // A hidden view hides its whole subtree, and blank strings are dropped at the end, so a
        // row's texts are only what a user could read.
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is RecyclerView) layout(view)
        val own = (view as? TextView)?.let { listOfNotNull(it.text).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return (own.orEmpty() + children.orEmpty()).filter { it.isNotBlank() }
    }

    /** Whether a text shown under [view] holds [part]. */
    fun shows(view: View, part: String) = texts(view).any { part in it }

    /** The first view under [root] whose own text is [text]. */
    fun findText(root: View, text: String): View? {
        if (root is TextView && root.text?.toString() == text) return root
        // Depth-first, so the first match in child order is returned. Only the whole, exact text
        // counts, unlike shows.
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
