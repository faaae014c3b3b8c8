/*
 * Logs a session in through JobSession and opens the main screen. It then checks that leaving,
 * whether by the logout menu row or by a posted ForceLogoutEvent, clears SessionCache, finishes
 * the main activity and starts LoginActivity. The JobServer stub answers the device-registration
 * path in every test, and the first test checks that logout sends the stored push token there in a
 * DELETE.
 */
package vn.com.cyretro.mshopsalephone.view.main

import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.view.login.JobServer
import vn.com.cyretro.mshopsalephone.view.login.JobSession
import vn.com.cyretro.mshopsalephone.view.login.LoginActivity
import vn.com.cyretro.mshopsalephone.view.login.Screens
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/** Job 7, log out: a final sync, the device unregistered from push, and back to the login screen. */
@RunWith(RobolectricTestRunner::class)
class LogoutJobTest {
    private lateinit var server: JobServer

    @Before
    fun start() {
        server = JobServer()
        // One answer for any method on this path; the test tells the removal apart by its DELETE
        // method.
        server.answer("DBOptions/MobileDevice") { """{"Success":true}""" }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theLogoutRowEndsTheSessionAndOpensTheLoginScreen() {
        JobSession.logIn()
        // The push token the removal request must carry in its body.
        MISACache.getInstance().putString("KEY_DEVICE_TOKEN", "push-token-1")
        val main = JobSession.openMain()
        JobSession.tapMenuRow(main, R.string.side_menu_lable_logout)

        Screens.waitFor("the login screen") {
            // peek leaves the started intent in place rather than consuming it.
            shadowOf(main).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name
        }
        Screens.waitFor("the device unregistered") { server.callsTo("DBOptions/MobileDevice").any { it.method == "DELETE" } }
        assertTrue(server.callsTo("DBOptions/MobileDevice").first { it.method == "DELETE" }.json.contains("push-token-1"))
        assertFalse(SessionCache.isLoggedIn)
        assertNull(SessionCache.accessToken)
        assertTrue(main.isFinishing)
    }

    /** A session that ends on its own (a cashier's device without its AutoID row) reaches the login screen too. */
    @Test
    fun aForcedLogoutReachesTheLoginScreen() {
        JobSession.logIn(UserRole.CASHIER, autoId = false)
        val main = JobSession.openMain()
        // No menu tap here: the event alone must end the session and reach the login screen.
        EventBus.getDefault().post(ForceLogoutEvent())
        Screens.waitFor("the login screen") { main.isFinishing }
        // nextStartedActivity consumes the intent it returns, unlike the peek in the first test.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        assertFalse(SessionCache.isLoggedIn)
    }
}
