package app.invoice.save

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.database.dl.AutoIDDL
import app.database.repository.InventoryItemCache
import app.sales.inventory.SaleFragment
import java.util.Date
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemBase
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * The session a cashier (or, with [regular], a sale employee) has after login and an open shift,
 * with the rows a sync brings down for selling: the invoice number book of the device and two
 * items with their prices. Then the main screen as login leaves it, on the sale home.
 */
object CartSession {

    const val BRANCH = "b-1"

    fun start(regular: Boolean = false): MainActivity {
        val role = if (regular) "14" else "13"
        SessionCache.isLoggedIn = true
        SessionCache.companyCode = "shop"
        SessionCache.userId = "u-1"
        SessionCache.loginObject = ResponseLoginObject().apply {
            fullName = "Ann Seller"
            roles = role
        }
        SessionCache.branchInfo = BranchInfo().apply {
            branchID = BRANCH
            branchName = "Branch 1"
            roles = listOf(role.toInt())
        }
        AppSession.shiftRecord = ShiftRecord().apply {
            shiftRecordID = "s-1"
            cashierID = "u-1"
            startTime = Date()
        }
        AutoIDDL().saveAutoID(AutoIDBase().apply {
            id = "a-1"
            refType = 550
            prefix = "HD"
            value = 7
            lengthOfValue = 6
            branchID = BRANCH
            modifiedDate = Date()
        })
        vn.com.cyretro.mshopsalephone.worker.database.repository.ShiftRecordDB.getInstance().saveWithoutTimestamp(
            vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase().apply {
                ShiftRecordID = "s-1"
                CashierID = "u-1"
                BranchID = BRANCH
                OpeningTime = Date()
            })
        item("i-1", "Blue shirt", "SKU1", 100000.0)
        item("i-2", "Red cap", "SKU2", 50000.0)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        started = controller
        val main = controller.get()
        idle()
        return main
    }

    private fun item(id: String, name: String, sku: String, price: Double) {
        InventoryItemCache.getInstance().saveWithoutTimestamp(InventoryItemBase().apply {
            inventoryItemID = id
            inventoryItemName = name
            skuCode = sku
            barcode = sku
            unitPrice = price
            inactive = false
            inventoryItemType = 1
        })
    }

    /** Taps each item row of the sale home, as a user adds the items to the cart. */
    fun addItems(main: MainActivity, count: Int = 2) {
        val presenter = sale(main).getPresenter()!!
        presenter.getItemSelector().filterIsInstance<InventoryItemWrapper>().take(count).forEach {
            presenter.addItem(it)
            idle()
        }
    }

    /** The cart bar of the sale home: opens the cart. */
    fun openCart(main: MainActivity): TakeBillFragment {
        sale(main).requireView().findViewById<View>(app.core.ViewIds.llBottom).performClick()
        idle()
        return top(main) as TakeBillFragment
    }

    /** Taps the view with [id] on the screen shown on top. */
    fun tap(main: MainActivity, id: Int) {
        top(main)!!.requireView().findViewById<View>(id).performClick()
        idle()
    }

    /** The texts of the toasts shown so far. */
    fun toasts(): List<String> = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).shownToasts.flatMap { t ->
        t.view?.let { texts(it) } ?: emptyList()
    }

    fun customer(id: String, name: String, tel: String) {
        app.database.repository.CustomerRepository.instance.saveWithoutTimestamp(
            vn.com.cyretro.mshopsalephone.entities.base.CustomerBase().apply {
                customerID = id
                customerName = name
                customerCode = id
                this.tel = tel
                inactive = false
            })
    }

    /** The cart's customer row, then the customer named [name] in the picker. */
    fun pickCustomer(main: MainActivity, name: String) {
        tap(main, R.id.tvCustomer)
        var tappable: View = find(top(main)!!.requireView().findViewById(R.id.rcvCustomer), name)!!
        while (!tappable.hasOnClickListeners()) tappable = tappable.parent as View
        tappable.performClick()
        idle()
    }

    /** Answers the confirm dialog shown by [fragment]: the last button (yes) or the first (no). */
    fun confirm(fragment: androidx.fragment.app.Fragment, yes: Boolean = true) {
        val dialog = fragment.childFragmentManager.fragments
            .filterIsInstance<h.a.a.a.notice.ConfirmDialog>().last()
        val buttons = dialog.requireView().findViewById<ViewGroup>(app.core.ViewIds.lnBottom)
        val all = (0 until buttons.childCount).map { buttons.getChildAt(it) }.filterIsInstance<TextView>()
        (if (yes) all.last() else all.first()).performClick()
        idle()
    }

    /** The main screen [start] opened; [end] destroys it. */
    private var started: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    fun end() {
        // The test's screen is destroyed, so its sale home leaves EventBus and does not answer the
        // next test's paid or sent sale (with a loading of its own that stays showing).
        started?.pause()?.stop()?.destroy()
        started = null
        MISACache.instance.clearAll()
        SessionCache.clear()
        AppSession.shiftRecord = null
    }

    fun idle() {
        repeat(5) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
    }

    fun top(main: MainActivity): BaseFragment? =
        main.supportFragmentManager.findFragmentById(R.id.frContent) as? BaseFragment

    fun sale(main: MainActivity): SaleFragment =
        main.supportFragmentManager.fragments.filterIsInstance<SaleFragment>().first()

    /** The shown texts of a view tree, list rows laid out first. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 4000)
        }
        val own = (view as? TextView)?.let { listOfNotNull(it.text).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
        return (own.orEmpty() + children.orEmpty()).filter { it.isNotBlank() }
    }

    /** The first shown view under [root] whose own text holds [text]. */
    fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is RecyclerView) texts(root)
        if (root is TextView && root.text?.toString()?.contains(text) == true) return root
        if (root is ViewGroup) (0 until root.childCount).forEach { i -> find(root.getChildAt(i), text)?.let { return it } }
        return null
    }
}
