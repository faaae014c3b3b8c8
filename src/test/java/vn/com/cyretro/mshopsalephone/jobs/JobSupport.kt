package vn.com.cyretro.mshopsalephone.jobs

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sync.callback.SyncController
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuView
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.SyncDownloadData
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncDownload
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/** What a job test starts from: a cashier's session as login leaves it, the main screen, its menu. */
object JobSupport {
    const val BRANCH = "b0000000-0000-0000-0000-000000000001"
    const val USER = "u0000000-0000-0000-0000-000000000001"

    /** SessionCache as LoginPresenter.saveLoginSession and LoginActivity.onSyncCompleted leave it. */
    fun cashierSession(user: String = USER) {
        val branch = BranchInfo().apply {
            branchID = BRANCH
            branchName = "Main store"
            roles = listOf(UserRole.CASHIER.value)
        }
        SessionCache.loginObject = ResponseLoginObject().apply {
            access_token = "token"
            userId = user
            userName = "cashier"
            fullName = "Cashier One"
            roles = "${UserRole.CASHIER.value}"
            active_branch = 1
        }
        SessionCache.accessToken = "token"
        SessionCache.branchInfo = branch
        SessionCache.companyCode = "shop"
        SessionCache.userId = user
        SessionCache.isLoggedIn = true
        // The sale numbering row that login brings down for this device.
        AutoIDBL.getInstance().saveAutoID(AutoIDBase().apply {
            id = "a0000000-0000-0000-0000-000000000001"
            refType = 550
            branchID = BRANCH
            employeeID = user
            prefix = "HD"
            value = 1
            lengthOfValue = 5
            createdDate = Date()
            modifiedDate = Date()
        })
    }

    /** Ends the session, so that the next test starts from no login. */
    fun endSession() {
        SessionCache.loginObject = null
        SessionCache.branchInfo = null
        SessionCache.companyCode = null
        SessionCache.userId = null
        SessionCache.isLoggedIn = false
        SessionCache.clear()
        AppSession.shiftRecord = null
    }

    /** The launcher's start with a session: permissions granted, splash delay waited out, MainActivity created (not idled). */
    fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val splash = Robolectric.buildActivity(type, launch).setup().get()
        val asked = shadowOf(splash).lastRequestedPermission
        if (asked != null) {
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val next: Intent? = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        return main
    }

    /** The launcher's start with a session: permissions granted, splash delay waited out. */
    fun startMain(): MainActivity {
        val main = launch()
        idle()
        return main
    }

    /** Opens the slide menu with the toolbar's menu button and taps the row of [item]. */
    fun tapMenu(main: MainActivity, item: SlideMenuItem) {
        main.onAction()
        idle()
        val list = main.findViewById<SlideMenuView>(R.id.vSlideMenu).findViewById<RecyclerView>(R.id.rcvSlideMenu)
        layout(list, 6000)
        val title = RuntimeEnvironment.getApplication().getString(item.title)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { title in texts(it) }
        assertNotNull("a row '$title' in the menu", row)
        row!!.performClick()
        idle()
    }

    /** The answer of ChangedDataForMobile that brings down [rows] of [table]. */
    fun syncDownload(table: String, rows: List<Any>): String {
        val gson = GsonHelper.gson
        val data = SyncDownloadData().apply {
            tableName = table
            insertUpdateList = MISACommon.compressString(gson.toJson(rows))
        }
        return gson.toJson(ResponseSyncDownload().apply {
            success = true
            this.data = gson.toJson(listOf(data))
            lastSyncDate = "2026-12-17 10:00:00"
        })
    }

    /** Marks the device as synced once, as the sync at login leaves it. */
    fun syncedOnce() {
        MISACache.getInstance().putString("PREFIX_RESET_DATABASECache_LastSyncDate", "2026-12-17 08:00:00")
    }

    fun idle(seconds: Long = 1) {
        repeat(3) {
            ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
            Thread.sleep(200)
        }
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
    }

    fun layout(view: View, height: Int = 4000) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, height)
    }

    /** The shown texts and hints of a view tree, list rows laid out first. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is RecyclerView) layout(view)
        val own = (view as? TextView)?.let { listOfNotNull(it.text, it.hint).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
        return (own.orEmpty() + children.orEmpty()).filter { it.isNotBlank() }
    }

    /** The row of [list] that shows [text]. */
    fun rowWithText(list: RecyclerView, text: String): View {
        layout(list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
        assertNotNull("a row showing '$text' in ${texts(list)}", row)
        return row!!
    }

    /** Types [digits] on the app's numeric keyboard dialog and accepts them. */
    fun typeOnKeyboard(keyboard: View, digits: String) {
        digits.forEach { key -> keyButton(keyboard, key.toString()).performClick() }
        keyboard.findViewById<View>(R.id.btnKeyboardAccept).performClick()
        idle()
    }

    private fun keyButton(root: View, key: String): android.widget.Button {
        if (root is android.widget.Button && root.tag == key) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) {
            runCatching { return keyButton(root.getChildAt(i), key) }
        }
        throw NoSuchElementException(key)
    }

    /** The shown view whose text is [text], searched depth first. */
    fun viewWithText(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is RecyclerView) layout(root)
        if (root is TextView && root.text?.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}

/** A shop server on this machine: answers by path, records every call it gets. */
class JobServer : AutoCloseable {
    class Call(val method: String, val path: String, val body: String)

    val calls: MutableList<Call> = Collections.synchronizedList(ArrayList())
    private val answers = LinkedHashMap<String, () -> String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = ex.requestURI.path
            calls.add(Call(ex.requestMethod, path + (ex.requestURI.rawQuery?.let { "?$it" } ?: ""), body))
            val answer = synchronized(answers) { answers.entries.firstOrNull { path.endsWith(it.key) }?.value }
            val bytes = (answer?.invoke() ?: "{}").toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("shop.server.url", "http://127.0.0.1:${server.address.port}/")
        // Clients built by an earlier test still point at its listener, and a sync it left
        // waiting would hold this test's syncs back.
        MISACommon.clearNetworkState()
        SyncController.instance.cancelSynchronize()
    }

    /** Answers every call whose path ends with [path] with [json]. */
    fun answer(path: String, json: () -> String) = synchronized(answers) { answers[path] = json }

    fun callsTo(path: String): List<Call> = synchronized(calls) { calls.filter { it.path.substringBefore('?').endsWith(path) } }

    override fun close() {
        server.stop(0)
        SyncController.instance.cancelSynchronize()
        JobSupport.endSession()
        System.clearProperty("shop.server.url")
        MISACommon.clearNetworkState()
    }
}
