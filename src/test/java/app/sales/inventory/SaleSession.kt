/*
 * Seeds the app state that the sale screens read and gives tests helpers to start and inspect
 * them. logIn fills SessionCache for one role and saves an open shift and a number book.
 * writeItems writes units, categories, items with variants, a second coffee unit and a price
 * policy through the app's repositories. startMain launches MainActivity and idle settles the
 * looper; saleHome and presenter then reach into the SaleFragment it shows. startServer and
 * stopServer point the app's server clients at a local HttpServer through a system property and
 * back again.
 */
package app.sales.inventory

import android.app.Activity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.mvp.BaseMessageFragment
import app.database.repository.AutoIDCache
import app.database.repository.InventoryItemCache
import app.database.repository.InventoryItemCategoryRepository
import app.database.repository.UnitConvertRepository
import app.database.repository.UnitRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemBase
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemCategoryBase
import vn.com.cyretro.mshopsalephone.entities.base.PricePolicyBase
import vn.com.cyretro.mshopsalephone.entities.base.PricePolicyDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.UnitBase
import vn.com.cyretro.mshopsalephone.entities.base.UnitConvertBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.worker.database.repository.ShiftRecordDB
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.database.repository.PricePolicyDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.PricePolicyDetailDB
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * The session that login leaves for a cashier (or a regular user), the rows a sync brings down for
 * the sale screens (units, categories, items, a price policy, the device's AutoID), written through
 * the app's repositories, and the start of MainActivity from the launcher as a user opens it.
 */
object SaleSession {
    /**
     * Fixed IDs shared with the tests, so assertions and later rows can refer to the rows seeded
     * here.
     */
    const val BRANCH = "b0000000-0000-0000-0000-000000000001"
    const val USER = "u0000000-0000-0000-0000-000000000001"
    const val PIECE = "n0000000-0000-0000-0000-000000000001"
    const val BOX = "n0000000-0000-0000-0000-000000000002"
    const val DRINKS = "c0000000-0000-0000-0000-000000000001"
    const val CLOTHES = "c0000000-0000-0000-0000-000000000002"
    const val COFFEE = "i0000000-0000-0000-0000-000000000001"
    const val TEA = "i0000000-0000-0000-0000-000000000002"
    const val SHIRT = "i0000000-0000-0000-0000-000000000003"
    const val SHIRT_RED = "i0000000-0000-0000-0000-000000000004"
    const val SHIRT_BLUE = "i0000000-0000-0000-0000-000000000005"
    const val POLICY = "p0000000-0000-0000-0000-000000000001"

    /**
     * The role's value goes both into the branch's role list and, as text, into the login object's
     * roles; without an argument the session is a cashier's.
     */
    fun logIn(role: UserRole = UserRole.CASHIER) {
        SessionCache.companyCode = "demoshop"
        SessionCache.branchInfo = BranchInfo().apply {
            branchID = BRANCH
            branchName = "Main store"
            roles = listOf(role.value)
        }
        SessionCache.userId = USER
        SessionCache.loginObject = ResponseLoginObject().apply {
            userId = USER
            userName = "anna"
            fullName = "Anna"
            access_token = "token"
            roles = role.value.toString()
        }
        SessionCache.accessToken = "token"
        SessionCache.isLoggedIn = true
        // An open shift for this user at this branch, opened at the time the test runs.
        ShiftRecordDB.getInstance().saveWithoutTimestamp(ShiftRecordBase().apply {
            ShiftRecordID = "s0000000-0000-0000-0000-000000000001"
            BranchID = BRANCH
            CashierID = USER
            OpeningTime = Date()
        })
        AutoIDCache.getInstance().saveWithoutTimestamp(AutoIDBase().apply {
            id = "a0000000-0000-0000-0000-000000000001"
            refType = 550
            // The number book of this month (year, month, book 00), so the next number is 42.
            prefix = SimpleDateFormat("yyMM", Locale.US).format(Date()) + "00"
            value = 41
            // With value 41 and five digits, the number the tests expect next ends in 00042; the
            // prefix before it follows the current month, so the full number changes with the date
            // of the run.
            lengthOfValue = 5
            branchID = BRANCH
            employeeID = USER
            modifiedDate = Date()
        })
    }

    /** Coffee (a second unit, a box of 10, and a policy price), tea, and a shirt with two variants. */
    fun writeItems() {
        UnitRepository.getInstance().saveAll(listOf(
            UnitBase().apply { unitID = PIECE; unitName = "Piece" },
            UnitBase().apply { unitID = BOX; unitName = "Box" }))
        InventoryItemCategoryRepository.getInstance().saveAll(listOf(
            InventoryItemCategoryBase().apply { inventoryItemCategoryID = DRINKS; itemCategoryName = "Drinks"; grade = 1; isLeaf = true },
            InventoryItemCategoryBase().apply { inventoryItemCategoryID = CLOTHES; itemCategoryName = "Clothes"; grade = 1; isLeaf = true }))
        // Shirt is the parent and has no barcode; Shirt Red and Shirt Blue name it in parentID and
        // differ in color and price (100000 against 110000).
        InventoryItemCache.getInstance().saveAll(listOf(
            item(COFFEE, "Coffee", "CF01", "8930000000011", 20000.0, DRINKS),
            item(TEA, "Tea", "TE01", "8930000000028", 15000.0, DRINKS),
            item(SHIRT, "Shirt", "SH01", null, 100000.0, CLOTHES),
            item(SHIRT_RED, "Shirt Red", "SH01-R", "8930000000035", 100000.0, CLOTHES).apply { parentID = SHIRT; color = "Red"; size = "M" },
            item(SHIRT_BLUE, "Shirt Blue", "SH01-B", "8930000000042", 110000.0, CLOTHES).apply { parentID = SHIRT; color = "Blue"; size = "M" }))
        // Coffee's piece is the base and sale unit at rate 1. A box counts 10 pieces at 190000,
        // below the 200000 that 10 pieces at 20000 would cost.
        UnitConvertRepository.getInstance().saveAll(listOf(
            UnitConvertBase().apply {
                unitConvertID = "v0000000-0000-0000-0000-000000000000"; inventoryItemID = COFFEE; unitID = PIECE
                convertRate = 1.0; salePrice = 20000.0; isBaseUnit = true; isSaleUnit = true
            },
            UnitConvertBase().apply {
                unitConvertID = "v0000000-0000-0000-0000-000000000001"; inventoryItemID = COFFEE; unitID = BOX
                convertRate = 10.0; salePrice = 190000.0; sortOrder = 1
            }))
        // The policy covers every customer, employee and branch; its one detail prices a coffee
        // piece at 18000 instead of 20000.
        PricePolicyDB.getInstance().saveAll(listOf(PricePolicyBase().apply {
            pricePolicyID = POLICY; pricePolicyName = "Members"; branchID = BRANCH
            isAllCustomer = true; isAllEmployee = true; isApplyAllBranch = true; itemApplyType = 1
        }))
        PricePolicyDetailDB.getInstance().saveAll(listOf(PricePolicyDetailBase().apply {
            pricePolicyDetailID = "d0000000-0000-0000-0000-000000000001"; pricePolicyID = POLICY
            inventoryItemID = COFFEE; unitID = PIECE; newPrice = 18000.0
        }))
    }

    /**
     * Every item made here is sold by the piece at this branch, active, with its no-accent name
     * equal to its name; price becomes the unit price.
     */
    private fun item(id: String, name: String, sku: String, barcode: String?, price: Double, category: String) =
        InventoryItemBase().apply {
            inventoryItemID = id
            inventoryItemName = name
            inventoryItemNameNoAccent = name
            skuCode = sku
            this.barcode = barcode
            unitPrice = price
            unitID = PIECE
            inventoryItemCategoryID = category
            branchID = BRANCH
            inventoryItemType = 1
            isInventoryItem = true
            inactive = false
            createdDate = Date()
        }

    /** The launcher's start: permissions granted, the splash delay waited out, then MainActivity. */
    fun startMain(): MainActivity {
        val main = vn.com.cyretro.mshopsalephone.jobs.JobSupport.launch()
        idle()
        return main
    }

    /** Lets the presenters' background work and the main looper settle. */
    fun idle() {
        // Six rounds each advance the main looper by 300 ms of simulated time and sleep 150 ms of
        // real time for other threads, 1.8 s of looper time and 0.9 s of wall time in all.
        repeat(6) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            Thread.sleep(150)
        }
        // A last pass runs whatever those threads posted during the final sleep.
        ShadowLooper.idleMainLooper()
    }

    /**
     * The cast throws if frContent holds no SaleFragment.
     */
    fun saleHome(main: MainActivity): SaleFragment =
        main.supportFragmentManager.findFragmentById(R.id.frContent) as SaleFragment

    /**
     * A listener on this machine that the app's server clients are pointed at: [answer] gets the
     * request path and gives the Data of the reply as it is (null: an unsuccessful reply).
     */
    fun startServer(answer: (String) -> String?): HttpServer {
        // Port 0 lets the system pick a free port, which is read back from server.address to build
        // the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val data = answer(exchange.requestURI.path)
            val body = GsonHelper.getInstance().toJson(BaseResponseModel().apply {
                // A null from answer makes success false, but the HTTP status stays 200 either
                // way, so the app sees the failure only in the body.
                success = data != null
                this.data = data
            }).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is sent before the body is written, so it is the byte count of the
            // encoded JSON, not its character count.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The property and the network state reset go together; stopServer undoes both after
        // stopping the listener.
        System.setProperty("shop.server.url", "http://127.0.0.1:${server.address.port}/")
        MISACommon.clearNetworkState()
        return server
    }

    /** Stops [server] and points the app's clients back at their own hosts. */
    fun stopServer(server: HttpServer) {
        // A delay of 0 closes the listener at once without waiting for exchanges in progress.
        server.stop(0)
        System.clearProperty("shop.server.url")
        MISACommon.clearNetworkState()
    }

    /** The sale home's presenter, which holds the invoice under way. */
    fun presenter(fragment: SaleFragment): SaleHomePresenter {
        // getDeclaredField finds only fields declared on the class itself, so the lookup names
        // BaseMessageFragment, where presenter is declared, rather than SaleFragment. The cast
        // fails if the fragment holds a different presenter type.
        val field = BaseMessageFragment::class.java.getDeclaredField("presenter")
        field.isAccessible = true
        return field.get(fragment) as SaleHomePresenter
    }

    /** The texts of a view tree, list rows laid out first. */
    fun texts(view: View): List<String> {
        // A view that is not visible drops its whole subtree, children included.
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is RecyclerView) {
            // A RecyclerView has no row views until it is measured and laid out, so it is given a
            // fixed 1080 by 4000 size to bind rows into.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 4000)
        }
        val own = (view as? TextView)?.let { listOfNotNull(it.text).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
        // A view's own text comes before its children's, depth first, and blank strings are left
        // out.
        return (own.orEmpty() + children.orEmpty()).filter { it.isNotBlank() }
    }
}
