/*
 * Walks the notifications job end to end against a JobServer stub: the list is fetched, filtered
 * and marked read, and a 401 answer is followed by a fresh token. It also checks that pushed order
 * messages become tray notifications, and, against StoreServer, that order notifications and an
 * announcement's detail page are shown. The list tests log in through JobSession, open the main
 * screen, tap the notifications menu row and take the NotificationListFragment from frContent
 * before polling its RecyclerView with Screens.waitFor. The list answer is built once in start()
 * and kept in a field, so the 401 test can serve it again after the refusal.
 */
package vn.com.cyretro.mshopsalephone.view.notification.list

import android.app.NotificationManager
import android.os.Bundle
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import vn.com.cyretro.mshopsalephone.view.notification.ismac.MShopNotificationDetailActivity
import vn.com.cyretro.mshopsalephone.view.login.JobServer
import vn.com.cyretro.mshopsalephone.view.login.JobSession
import vn.com.cyretro.mshopsalephone.view.login.Screens
import vn.com.cyretro.mshopsalephone.worker.firebase.FirebaseNotificationMessageService
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/** Job 25, notifications: the branch's notifications listed from the server, then marked read. */
@RunWith(RobolectricTestRunner::class)
class NotificationsJobTest {
    private lateinit var server: JobServer
    /**
     * Kept in a field so a handler registered later can return the same list.
     */
    private lateinit var listAnswer: String

    @Before
    fun start() {
        server = JobServer()
        // Each Data payload is JSON inside a JSON string, so its quotes are escaped; b1 carries
        // DH0042 and b2 carries DH0099.
        val data = """{\"BranchID\":\"b1\",\"RefNo\":\"DH0042\",\"TotalAmount\":150000,\"OrderSourceInfo\":3}"""
        val other = """{\"BranchID\":\"b2\",\"RefNo\":\"DH0099\",\"TotalAmount\":1,\"OrderSourceInfo\":3}"""
        // Two unread notifications of the same type, one per branch, so the list test can check
        // that only one of them is shown.
        listAnswer = """{"Success":true,"Data":[
               {"NotificationDataId":"n1","NotificationType":19,"Data":"$data","IsRead":false,"ModifiedDate":"2026-12-01T10:00:00"},
               {"NotificationDataId":"n2","NotificationType":19,"Data":"$other","IsRead":false,"ModifiedDate":"2026-12-01T09:00:00"}]}"""
        server.answer("Mobiles/ListNoti") { listAnswer }
        // The mark-read call needs only a success reply; its request body is what the test checks.
        server.answer("Mobiles/ReadNoti") { """{"Success":true}""" }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theBranchsNotificationsAreListedAndMarkedRead() {
        JobSession.logIn()
        val main = JobSession.openMain()
        JobSession.tapMenuRow(main, R.string.side_menu_lable_noti)
        // The cast fails the test at once if the menu row opened a different fragment.
        val list = main.supportFragmentManager.findFragmentById(R.id.frContent) as NotificationListFragment

        Screens.waitFor("the list") { Screens.texts(list.requireView().findViewById<RecyclerView>(R.id.rcvNotification)).any { "DH0042" in it } }
        val shown = Screens.texts(list.requireView().findViewById<RecyclerView>(R.id.rcvNotification))
        // The DH0099 notification belongs to branch b2 and must not be listed.
        assertTrue(shown.toString(), shown.none { "DH0099" in it })

        // Mark all read, from the toolbar.
        list.requireView().findViewById<MSToolBarView>(R.id.toolbar).findViewById<android.view.View>(R.id.ivRight).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Screens.waitFor("the read call") { server.callsTo("Mobiles/ReadNoti").isNotEmpty() }
        // single() requires exactly one mark-read call, and its body must name n1, the
        // notification that was listed.
        val read = server.callsTo("Mobiles/ReadNoti").single().json
        assertTrue(read, read.contains("n1"))
    }

    /** A session whose token has run out logs in again with the stored login, and the list still comes. */
    @Test
    fun anExpiredSessionLogsInAgainAndTheListStillComes() {
        // The first list request gets 401; inside that handler the path is answered again with the
        // normal list, so the request made after the new login gets the notifications.
        server.answer("Mobiles/ListNoti", status = 401) {
            server.answer("Mobiles/ListNoti") { listAnswer }
            """{"Message":"Authorization has been denied for this request."}"""
        }
        // The token endpoint returns a new access token, with a role value taken from UserRole.
        server.answer("token") {
            """{"access_token":"renewed-token","userId":"u1","userName":"cashier","roles":"${UserRole.SALE_EMPLOYEE.value}"}"""
        }
        JobSession.logIn()
        val main = JobSession.openMain()
        JobSession.tapMenuRow(main, R.string.side_menu_lable_noti)
        val list = main.supportFragmentManager.findFragmentById(R.id.frContent) as NotificationListFragment

        Screens.waitFor("the list") { Screens.texts(list.requireView().findViewById<RecyclerView>(R.id.rcvNotification)).any { "DH0042" in it } }
        // Exactly one token call: the refused request leads to a single new login.
        assertEquals(1, server.callsTo("token").size)
        assertEquals("renewed-token", SessionCache.accessToken)
    }

    /** Two pushed orders in the tray: each notification opens its own order. */
    @Test
    fun eachPushedOrderOpensItsOwnOrder() {
        // create() runs the service's onCreate, so onMessageReceived can be called directly, as
        // the messaging library would call it on a push.
        val service = Robolectric.buildService(FirebaseNotificationMessageService::class.java).create().get()
        for (ref in listOf("o1", "o2")) {
            // Both messages share their report type and branch and differ only in RefID, so any
            // mix-up between them shows in the opened ids.
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("alert", "New order $ref")
                putString("ReportType", "19")
                putString("Data", """{"RefID":"$ref","BranchID":"b1","OrderSourceInfo":3}""")
            }))
            Thread.sleep(5)
        }
        val tray = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications
        // Each tray notification's pending intent is read back to the intent it would start, and
        // its KEY_REF_ID is taken.
        val opened = tray.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("KEY_REF_ID") }
        // If both notifications opened the same order, the set would hold one id instead of two.
        assertEquals(setOf("o1", "o2"), opened.toSet())
    }

    /** Against the store's server: its order notifications are drawn, and an announcement's detail shows its text. */
    @Test
    fun theStoresNotificationsAreDrawnAndAnAnnouncementOpensItsText() {
        // Started before login and stopped in finally together with a logout, so a failed
        // assertion still shuts the server down and ends the session.
        StoreServer.start()
        try {
            JobSession.logIn()
            StoreServer.signIn("admin")
            StoreServer.sync()
            val main = JobSession.openMain()
            JobSession.tapMenuRow(main, R.string.side_menu_lable_noti)
            val list = main.supportFragmentManager.findFragmentById(R.id.frContent) as NotificationListFragment
            val rows = list.requireView().findViewById<RecyclerView>(R.id.rcvNotification)
            // Waits until one order of each prefix is drawn; on failure the row texts are printed.
            Screens.waitFor("the order notifications", detail = { Screens.texts(rows).toString() }) {
                Screens.texts(rows).any { "DH00001" in it } && Screens.texts(rows).any { "WEB00001" in it }
            }
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { "Opening hours over the holidays" in Screens.texts(it) }.performClick()
            // The click only records the start intent; the detail activity is built from that
            // intent here.
            val detail = Robolectric.buildActivity(MShopNotificationDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            val page = detail.findViewById<WebView>(R.id.wvContentDetail)
            // The announcement body reaches the WebView as data loaded with a base URL, and
            // polling allows for it arriving after setup.
            Screens.waitFor("the announcement's text") { shadowOf(page).lastLoadDataWithBaseURL?.data?.contains("Both stores open") == true }
        } finally {
            StoreServer.stop()
            JobSession.logOut()
        }
    }
}
