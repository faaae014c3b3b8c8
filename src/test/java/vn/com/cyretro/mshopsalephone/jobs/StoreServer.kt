package vn.com.cyretro.mshopsalephone.jobs

import app.db.base.DatabaseManager
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowLooper
import shopserver.ShopServer
import shopserver.Store
import sync.model.DataType
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * The shop's server stand-in (README) on a fresh copy of the sample store, for the jobs that rest on what the
 * store holds: a session made by a job test's helper is made the store's, and the sync that login runs brings
 * the store's rows down.
 */
object StoreServer {
    const val BRANCH = "11111111-0000-0000-0000-000000000001"

    private var tables: List<String> = emptyList()

    /** Starts the stand-in on a copy of the sample store, which [prepare] may first change (e.g. date rows today). */
    fun start(prepare: (File) -> Unit = {}) {
        val copy = Files.createTempDirectory("store").toFile()
        File("../stubs/server/store").copyRecursively(copy)
        prepare(copy)
        tables = File(copy, "tables").list().orEmpty().map { it.removeSuffix(".json") }
        val port = ShopServer.start(0, copy)
        System.setProperty("shop.server.url", "http://127.0.0.1:$port/")
        MISACommon.clearNetworkState()
        SyncController.instance.cancelSynchronize()
    }

    /** Stops the stand-in; the store's rows that a sync brought go again (the tests of a class share one database). */
    fun stop() {
        SyncController.instance.cancelSynchronize()
        DatabaseManager.getInstance().openDatabase()
        val db = DatabaseManager.getInstance().database
        for (table in tables) {
            val key = Store.primaryKey(table)
            ShopServer.held(table).mapNotNull { it.asJsonObject.get(key)?.takeIf { id -> !id.isJsonNull }?.asString }
                .forEach { db.delete(table, "$key = ?", arrayOf(it)) }
        }
        db.execSQL("UPDATE SyncDownloadGroupLastSyncDate SET LastSyncDate = NULL")
        ShopServer.stop()
        System.clearProperty("shop.server.url")
        MISACommon.clearNetworkState()
    }

    /**
     * Makes the session that a helper set up the store's: its company, branch, and [userName]'s id and token; the
     * shift the helper opened is that user's, in that branch.
     */
    fun signIn(userName: String) {
        val user = ShopServer.held("users").map { it.asJsonObject }.first { it.get("UserName").asString == userName }
        val token = ShopServer.tokenFor(userName)
        SessionCache.companyCode = "demoshop"
        SessionCache.branchInfo = SessionCache.branchInfo?.apply { branchID = BRANCH }
        SessionCache.userId = user.get("UserID").asString
        SessionCache.loginObject = SessionCache.loginObject?.apply { userId = user.get("UserID").asString; access_token = token }
        SessionCache.accessToken = token
        DatabaseManager.getInstance().openDatabase()
        DatabaseManager.getInstance().database.execSQL("UPDATE ShiftRecord SET BranchID = ?, CashierID = ? WHERE ClosingTime IS NULL",
            arrayOf(BRANCH, SessionCache.userId))
        MISACommon.clearNetworkState()
    }

    /** The first sync of a device, as login runs it: every group the store holds comes down. */
    fun sync() {
        MISACache.getInstance().removeKey("PREFIX_RESET_DATABASECache_LastSyncDate")
        DatabaseManager.getInstance().openDatabase()
        DatabaseManager.getInstance().database.execSQL("UPDATE SyncDownloadGroupLastSyncDate SET LastSyncDate = NULL")
        var result: Boolean? = null
        SyncController.instance.startSynchronize(DataType.ALL, SyncCallbackHolder("store", { result = true }, { result = false }))
        val end = System.currentTimeMillis() + 60_000
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals("the sync's outcome", true, result)
    }
}
