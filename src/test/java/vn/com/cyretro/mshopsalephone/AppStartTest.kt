package vn.com.cyretro.mshopsalephone

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.view.login.LoginActivity
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuView
import app.sales.inventory.SaleFragment
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.LogDataManager
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.ZipHelper
import vn.com.cyretro.mshopsalephone.entities.ELogDataAction

/**
 * The app's start under Robolectric, as README's "Starting the app" runs it: the manifest's
 * MyApplication, its launcher activity, the permission answer a user gives, and the screens that
 * follow, each printed as the texts it shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication() as MyApplication

    /** Opens the launcher activity, grants what it asks for and waits out the splash delay. */
    private fun launchAndWait(): Activity {
        ShadowSettings.setCanDrawOverlays(true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("the manifest names a launcher activity", launch)
        val type = Class.forName(launch!!.component!!.className).asSubclass(Activity::class.java)
        val splash = Robolectric.buildActivity(type, launch).setup().get()
        show(splash)
        val asked = shadowOf(splash).lastRequestedPermission
        if (asked != null) {
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return splash
    }

    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next: Intent? = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next?.component?.className)
        val activity = Robolectric.buildActivity(type, next).setup().get()
        ShadowLooper.idleMainLooper()
        show(activity)
        return activity
    }

    @Test
    fun startsAtTheLoginScreen() {
        SessionCache.isLoggedIn = false
        val login = follow(launchAndWait(), LoginActivity::class.java)
        assertTrue(texts(login.window.decorView).isNotEmpty())
    }

    /** The log's backup is due at this start, but its zip can't be written: the log and the due date stay. */
    @Test
    fun aStartWhoseLogBackupFailsKeepsTheLog() {
        SessionCache.isLoggedIn = false
        val logs = LogDataManager.getInstance()
        logs.initLogData()
        logs.addLog(ELogDataAction.DOWNLOAD_SUCESS, "sync", "ok")
        logs.closeDatabase()
        val due = Date(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L)
        MISACache.instance.setLastBackupDbDate(due)
        // Where the backup folder should be lies a file, so the zip can't be written.
        val dbFile = File(logs.getDbPath())
        File(dbFile.parentFile, "LogDataBackup").writeText("")

        follow(launchAndWait(), LoginActivity::class.java)
        Thread.getAllStackTraces().keys.filter { it.javaClass.name.startsWith(ZipHelper::class.java.name) }.forEach { it.join(5000) }

        assertEquals(due.time / 1000, MISACache.instance.getLastBackupDbDate()!!.time / 1000)
        logs.closeDatabase()
        SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT COUNT(*) FROM LogData", null).use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }
        }
    }

    @Test
    fun aLoggedInSessionOpensTheMenuAndTheSaleHome() {
        // As login leaves it once the licence check has passed.
        SessionCache.isLoggedIn = true
        val main = follow(launchAndWait(), MainActivity::class.java)
        // The toolbar's menu button opens the slide menu.
        main.onAction()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The rows of the menu list; the drawer itself is still sliding in.
        val menu = texts(main.findViewById<SlideMenuView>(R.id.vSlideMenu).findViewById<RecyclerView>(R.id.rcvSlideMenu))
        println("== slide menu")
        menu.forEach { println("   $it") }
        assertTrue(menu.isNotEmpty())
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frContent) is SaleFragment)
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    /** The shown texts and hints of a view tree, list rows laid out first. */
    private fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 4000)
        }
        val own = (view as? TextView)?.let { listOfNotNull(it.text, it.hint).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return (own.orEmpty() + children.orEmpty()).filter { it.isNotBlank() }
    }
}
