/*
 * Builds a logged-in cashier session for the delivery screens and gives tests small helpers to
 * read what those screens show. seed fills SessionCache and writes an open shift, an invoice
 * number book, an item, a customer and a personal vendor, then starts a local HTTP listener whose
 * address goes into the "shop.server.url" system property. start runs seed, then the caller's
 * prepare, then builds MainActivity and drains the main looper. storeDelivery writes invoices
 * through SAInvoiceDao and stored reads them back. The listener, calls, the property and the
 * caches are shared across tests, and end resets them.
 */
package vn.com.cyretro.mshopsalephone.view.delivery

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.database.dl.AutoIDDL
import app.database.dl.SAInvoiceDao
import app.database.dl.ShiftRecordDL
import app.database.repository.CustomerRepository
import app.database.repository.InventoryItemCache
import app.database.repository.VendorRepository
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.entities.base.CustomerBase
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemBase
import vn.com.cyretro.mshopsalephone.entities.base.VendorBase
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.enums.CustomerType
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * A cashier's session as login leaves it, with an open shift and the rows a sync brings down for
 * delivering: the device's invoice number book, an item, a customer and a personal shipper; a
 * listener on 127.0.0.1 stands for the shop's server and records the paths it is asked for.
 */
object DeliverySession {
    const val BRANCH = "b-1"
    /**
     * Synchronized because the listener's handler runs on the HttpServer's own thread and adds to
     * this list while the test thread reads it.
     */
    val calls: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Set by serve and cleared by end, so each seed binds a fresh listener.
     */
    private var server: HttpServer? = null

    /** The session and its rows, then [prepare] (e.g. a server stand-in synced), then the main screen. */
    fun start(prepare: () -> Unit = {}): MainActivity {
        // seed runs before prepare, so a prepare that sets "shop.server.url" itself (as
        // StoreServer.start does) replaces the listener's address before the screen starts.
        seed()
        prepare()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the work the new activity posted to the main looper run before the test looks at
        // its views.
        idle()
        return main
    }

    /** The session, the rows and the server listener, without a screen. */
    fun seed() {
        serve()
        SessionCache.isLoggedIn = true
        SessionCache.companyCode = "shop"
        SessionCache.userId = "u-1"
        SessionCache.accessToken = "token"
        SessionCache.loginObject = ResponseLoginObject().apply {
            userId = "u-1"
            userName = "ann"
            fullName = "Ann Seller"
            roles = "13"
        }
        SessionCache.branchInfo = BranchInfo().apply {
            branchID = BRANCH
            branchName = "Branch 1"
            roles = listOf(13)
        }
        // The open shift, as the main screen reads it back (ShiftRecordDL.getCurrentShiftRecord).
        ShiftRecordDL.getInstance().saveShiftRecord(ShiftRecordBase().apply {
            ShiftRecordID = "s-1"
            CashierID = "u-1"
            BranchID = BRANCH
            OpeningTime = Date()
            editMode = EditMode.ADD.value
        })
        // The number book for sale invoices in BRANCH: prefix HD with a six-digit value, the same
        // shape as the refNos tests pass to storeDelivery, such as HD000001.
        AutoIDDL().saveAutoID(AutoIDBase().apply {
            id = "a-1"
            refType = VoucherType.SAINVOICE.value
            prefix = "HD"
            value = 7
            lengthOfValue = 6
            branchID = BRANCH
            modifiedDate = Date()
        })
        // Item i-1 at 150000.0 is the one line every invoice from storeDelivery carries.
        InventoryItemCache.getInstance().saveWithoutTimestamp(InventoryItemBase().apply {
            inventoryItemID = "i-1"
            inventoryItemName = "Blue shirt"
            skuCode = "SKU1"
            barcode = "SKU1"
            unitPrice = 150000.0
            inactive = false
            inventoryItemType = 1
        })
        CustomerRepository.instance.saveWithoutTimestamp(CustomerBase().apply {
            customerID = "c-1"
            customerName = "Bob Buyer"
            tel = "0912345678"
            address = "1 Main street"
            branchID = BRANCH
        })
        // Vendor v-1 is the shipper that storeDelivery names in shippingPartnerID; the COD test
        // looks up its CAReceipt by this ObjectID.
        VendorRepository.getInstance().saveWithoutTimestamp(VendorBase().apply {
            vendorID = "v-1"
            vendorName = "Carl Rider"
            tel = "0987654321"
            VendorType = CustomerType.PERSONAL.value
            inactive = false
        })
    }

    /** Answers every call with success, recording its method and path in [calls]. */
    private fun serve() {
        // Port 0 has the OS choose a free port, and a backlog of 0 uses the system default, so
        // parallel runs do not collide.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The root context receives every path, so each call is recorded and answered.
        http.createContext("/") { ex ->
            calls.add(ex.requestMethod + " " + ex.requestURI.path)
            // The out-of-shift check answers "false" (collected in this shift); the branch list holds the session's
            // branch (the main screen reads the current branch from it); others carry no data.
            val data = if (ex.requestURI.path.contains("CheckIsCollectedOutOfShift")) ""","Data":"false"""" else ""
            val branches = ""","Data":[{"BranchID":"$BRANCH","BranchName":"Branch 1","Inactive":false}]"""
            // For a path containing getAllBranch the body is
            // {"Success":true,"Code":200,"Data":[{"BranchID":"b-1",...}]}; for
            // CheckIsCollectedOutOfShift it ends ,"Data":"false"}; any other path gets just
            // {"Success":true,"Code":200}.
            val body = """{"Success":true,"Code":200${if (ex.requestURI.path.contains("getAllBranch")) branches else data}}""".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // A fixed length equal to the byte count, so the client reads exactly this body.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
        server = http
        // The real port is known only after start, and the trailing slash lets paths be appended.
        // clearNetworkState runs after every change of this property, here, in end and in
        // StoreServer.
        System.setProperty("shop.server.url", "http://127.0.0.1:${http.address.port}/")
        MISACommon.clearNetworkState()
    }

    /** A delivery invoice of the customer by the personal shipper, with a cash [deposit], stored as a sync leaves it. */
    fun storeDelivery(refId: String, refNo: String, status: InvoiceStatus, cod: Boolean, deposit: Double = 0.0): SAInvoice {
        // The amounts match the single detail line, 1 × 150000.0 = 150000.0. depositRefType is 0
        // only when deposit is above zero, and otherwise null.
        val invoice = SAInvoice().apply {
            refID = refId
            this.refNo = refNo
            refType = VoucherType.DELIVERY.value
            refDate = Date()
            deliveryDate = Date()
            branchID = BRANCH
            cashierID = "u-1"
            employeeID = "u-1"
            customerID = "c-1"
            customerName = "Bob Buyer"
            recipientID = "c-1"
            recipientName = "Bob Buyer"
            recipientTel = "0912345678"
            deliveryAddress = "1 Main street"
            shippingPartnerID = "v-1"
            shippingPartnerName = "Carl Rider"
            shippingPartnerType = CustomerType2.PERSONAL.value
            isCOD = cod
            totalItemAmount = 150000.0
            totalAmount = 150000.0
            changeAmount = -150000.0
            paymentStatus = status.value
            depositAmount = deposit
            depositRefType = if (deposit > 0) 0 else null
            shiftRecordID = "s-1"
            editMode = EditMode.ADD.value
        }
        val detail = SAInvoiceDetail().apply {
            // The detail's id comes from the invoice's, so "r-1" gives "r-1-d", and each invoice
            // keeps one distinct line.
            refDetailID = "$refId-d"
            this.refID = refId
            inventoryItemID = "i-1"
            inventoryItemName = "Blue shirt"
            quantity = 1.0
            unitPrice = 150000.0
            amount = 150000.0
            editMode = EditMode.ADD.value
        }
        // The detail is saved wrapped and with an empty payment list, so the invoice has no
        // payments when it is stored.
        SAInvoiceDao.getInstance().saveInvoiceData(
            SAInvoiceData(invoice, InvoiceDetailUtils.buildInvoiceDetailWrappers(arrayListOf(detail)), ArrayList())
        )
        return invoice
    }

    /**
     * Null when no delivery has this refId; tests reach into it with ?. so a missing row fails the
     * assertion instead of throwing.
     */
    fun stored(refId: String): SAInvoice? = SAInvoiceDao.getInstance().getDeliveryByRefId(refId)

    /**
     * Clearing calls matters because the list lives in this object and would otherwise carry one
     * test's requests into the next test's checks.
     */
    fun end() {
        server?.stop(0)
        server = null
        calls.clear()
        System.clearProperty("shop.server.url")
        MISACommon.clearNetworkState()
        MISACache.instance.clearAll()
        SessionCache.clear()
        AppSession.shiftRecord = null
    }

    fun idle() {
        // At least eight 100 ms sleeps, about 0.8 s in all, give background threads time to post
        // their results, and each round then runs up to one second of main-looper tasks.
        repeat(8) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
    }

    /**
     * The fragment now in the main content frame, or null when it is empty.
     */
    fun top(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.frContent)

    /** The dialog fragment shown last under [fm] (or its children), with its window's views. */
    fun dialog(fm: FragmentManager): DialogFragment? {
        // Fragments are checked newest first, so a dialog stacked on another is returned ahead of
        // it. Child managers are searched only for added fragments.
        fm.fragments.reversed().forEach { f ->
            if (f is DialogFragment && f.dialog?.isShowing == true) return f
            if (f.isAdded) dialog(f.childFragmentManager)?.let { return it }
        }
        return null
    }

    /**
     * The caller passes a shown dialog; a dialog without a window throws here.
     */
    fun root(d: DialogFragment): View = (d.dialog as Dialog).window!!.decorView

    /** The shown texts of a view tree, list rows laid out first. */
    fun texts(view: View): List<String> {
        // A view that is INVISIBLE or GONE adds nothing, and neither does anything below it.
        if (view.visibility != View.VISIBLE) return emptyList()
        // Laying out a RecyclerView first creates its row views, which are not children until
        // then.
        if (view is RecyclerView) layOut(view)
        // A TextView gives both its text and its hint; the blank ones are dropped at the end.
        val own = (view as? TextView)?.let { listOfNotNull(it.text, it.hint).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
        return (own.orEmpty() + children.orEmpty()).filter { it.isNotBlank() }
    }

    fun layOut(view: View) {
        // An exact size of 1080×4000 px means rows beyond 4000 px are never created, so a longer
        // list shows only its top rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
    }

    /** The first shown view under [root] whose own text is [text]. */
    fun find(root: View, text: String): View? {
        // Depth first, in child order; the first TextView whose text equals text exactly is
        // returned, and hints are not matched.
        if (root.visibility != View.VISIBLE) return null
        if (root is RecyclerView) layOut(root)
        if (root is TextView && root.text?.toString() == text) return root
        if (root is ViewGroup) (0 until root.childCount).forEach { i -> find(root.getChildAt(i), text)?.let { return it } }
        return null
    }
}
