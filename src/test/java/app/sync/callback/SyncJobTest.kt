package app.sync.callback

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.procedure.ColumnMapping
import app.data.procedure.IgnoreColumn
import app.database.dl.AutoIDDL
import app.db.base.DatabaseManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuView
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Job 24, Sync: a saved row queues its upload; the slide menu's "Sync data" row uploads it once to the
 * store's server (a listener on this machine), removes it, and stores every column of the rows the
 * download groups bring (items with their units, unit converts, vouchers, vendors, branches).
 */
@RunWith(RobolectricTestRunner::class)
class SyncJobTest {

    private lateinit var server: HttpServer
    private val uploads = Collections.synchronizedList(ArrayList<String>())
    private val groupsAsked = Collections.synchronizedList(ArrayList<Int>())
    /** What ChangedInfo names: nothing until the store takes a new order (group 35 brings SAOrder). */
    @Volatile private var changed = "[]"

    /** The tables this store's server sends, by the download group that brings each (MShopKeeper.sql). */
    private val groups = mapOf(2 to "Vendor", 4 to "Unit", 39 to "InventoryItem", 42 to "Branch",
        65 to "Voucher", 72 to "UnitConvert")

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        System.setProperty(UrlHelper.KEY_SERVER_URL, "http://127.0.0.1:${server.address.port}/")
        MISACommon.clearNetworkState()
    }

    @After
    fun stopServer() {
        // Tests in a run share one database: the rows this sync brought and made go again.
        val db = DatabaseManager.getInstance().database
        for (table in groups.values) db.delete(table, "${table}ID = ?", arrayOf("$table-1"))
        db.delete("AutoID", "ID = ?", arrayOf("auto-1"))
        db.delete("SAOrder", "OrderID = ?", arrayOf("7"))
        db.delete("Notification", "NotificationID = ?", arrayOf("7"))
        db.execSQL("UPDATE SyncDownloadGroupLastSyncDate SET LastSyncDate = NULL")
        server.stop(0)
        System.clearProperty(UrlHelper.KEY_SERVER_URL)
        MISACommon.clearNetworkState()
    }

    @Test
    fun syncUploadsTheSavedRowOnceAndStoresTheDownloadedRows() {
        // A sync that an earlier test in this JVM left waiting for its main thread would hold this one back.
        SyncController.instance.cancelSynchronize()
        SessionCache.isLoggedIn = true
        SessionCache.companyCode = "shop"
        SessionCache.branchInfo = BranchInfo().apply { branchID = "b1" }
        val main = startFromLauncher()

        // A save made by the app queues one upload row with its data.
        AutoIDDL().saveAutoID(AutoIDBase().apply {
            id = "auto-1"; refType = 1; prefix = "HD"; value = 3; branchID = "b1"; createdDate = Date(); modifiedDate = Date()
        })
        // (Rows other tests in this JVM queued may stand beside it: only this save's row is followed.)
        val queued = rows("SyncUploadData").filter { it["AggregateObjectID"] == "auto-1" }
        assertEquals(1, queued.size)
        assertTrue(queued[0].toString(), (queued[0]["Data"] ?: "").contains("auto-1"))

        tapRow(main, R.string.side_menu_sync_data)
        waitFor { MISACache.getInstance().getString("PREFIX_RESET_DATABASECache_LastSyncDate") != null && groupsAsked.contains(72) }

        assertEquals(uploads.toString(), 1, uploads.count { "auto-1" in it })
        assertEquals(0, rows("SyncUploadData").count { it["AggregateObjectID"] == "auto-1" })
        // The first sync asks for every group the database ships.
        assertEquals((1..72).toList(), groupsAsked.sorted())
        for (table in groups.values) {
            val stored = rows(table).filter { it["${table}ID"] == "$table-1" }
            assertEquals(table, 1, stored.size)
            val empty = stored[0].filterValues { it == null }.keys
            assertTrue("$table: columns left empty: $empty", empty.isEmpty())
        }

        // A later sync asks only for the groups the server names; a new order becomes a notification.
        groupsAsked.clear()
        changed = "[35]"
        val notifications = rows("Notification").size
        tapRow(main, R.string.side_menu_sync_data)
        waitFor { rows("SAOrder").any { it["OrderID"] == "7" } }
        assertEquals(listOf(35), groupsAsked.toList())
        assertEquals(notifications + 1, rows("Notification").size)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val reply = when {
            exchange.requestMethod == "POST" && path == "/" -> {
                val packed = JsonParser.parseString(body).asJsonObject.get("UploadData").asString
                uploads.add(MISACommon.decompressString(packed))
                """{"Success":true,"Code":200}"""
            }
            path == "/ChangedInfo" -> JsonObject().apply { addProperty("Success", true); addProperty("Data", changed) }.toString()
            path == "/ChangedDataForMobile" -> {
                val group = Regex("SyncDownloadGroupID=(\\d+)").find(exchange.requestURI.query)!!.groupValues[1].toInt()
                groupsAsked.add(group)
                val tables = JsonArray()
                val table = groups[group] ?: if (group == 35 && changed != "[]") "SAOrder" else null
                if (table != null) {
                    val row = fullRow(table)
                    if (table == "SAOrder") { row.addProperty("OrderSourceType", 3); row.addProperty("BranchID", "b1") }
                    tables.add(JsonObject().apply {
                        addProperty("TableName", table)
                        addProperty("InsertUpdateList", MISACommon.compressString(JsonArray().apply { add(row) }.toString()))
                    })
                }
                JsonObject().apply {
                    addProperty("Success", true)
                    addProperty("Data", tables.toString())
                    addProperty("LastSyncDate", "2026-01-02 03:04:05")
                }.toString()
            }
            else -> null
        }
        val bytes = (reply ?: "{}").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A row of [table] as the server sends it: every column of its entity given a value. */
    private fun fullRow(table: String): JsonObject {
        val type = Class.forName("vn.com.cyretro.mshopsalephone.entities.base.${table}Base")
        val row = JsonObject()
        for (field in type.declaredFields) {
            if (field.isSynthetic || java.lang.reflect.Modifier.isStatic(field.modifiers) ||
                field.getAnnotation(IgnoreColumn::class.java) != null) continue
            val column = field.getAnnotation(ColumnMapping::class.java)?.columnName ?: field.name
            val key = field.getAnnotation(SerializedName::class.java)?.value ?: field.name
            when (field.type) {
                // Text columns hold ids, names and amounts kept as text: a number fits all of them.
                String::class.java -> row.addProperty(key, if (column == "${table}ID") "$table-1" else "7")
                Int::class.java, Integer::class.java -> row.addProperty(key, 1)
                Double::class.java, java.lang.Double::class.java -> row.addProperty(key, 2.5)
                Boolean::class.java, java.lang.Boolean::class.java -> row.addProperty(key, true)
                Date::class.java -> row.addProperty(key, "2026-01-02T03:04:05")
            }
        }
        return row
    }

    private fun rows(table: String): List<Map<String, String?>> {
        DatabaseManager.getInstance().openDatabase()
        DatabaseManager.getInstance().database.rawQuery("SELECT * FROM [$table]", null).use { c ->
            val out = ArrayList<Map<String, String?>>()
            while (c.moveToNext()) out.add(c.columnNames.associateWith { c.getString(c.getColumnIndex(it)) })
            return out
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        // Lets the sync finish its last steps (the callbacks on the main thread).
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        assertTrue("the sync did not finish", done())
    }

    private fun tapRow(main: MainActivity, titleId: Int) {
        main.onAction()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val list = main.findViewById<SlideMenuView>(R.id.vSlideMenu).findViewById<RecyclerView>(R.id.rcvSlideMenu)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        val title = RuntimeEnvironment.getApplication().getString(titleId)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }
        row.performClick()
    }

    /** The launcher's start as AppStartTest drives it: permissions granted, splash delay waited out. */
    private fun startFromLauncher(): MainActivity {
        val main = vn.com.cyretro.mshopsalephone.jobs.JobSupport.launch()
        ShadowLooper.idleMainLooper()
        return main
    }

    private fun texts(view: View): List<String> {
        val own = (view as? TextView)?.let { listOfNotNull(it.text).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return own.orEmpty() + children.orEmpty()
    }
}
