/*
 * Runs the login screen against a JobServer on this machine, with each test registering the reply
 * for the token call. It also runs two tests against StoreServer that call the presenter directly.
 * Setup clears the logged-in flag and answers the licence check with success. Teardown stops the
 * server, which also ends any session through JobSession. Because JobServer picks the most
 * recently registered suffix that a path ends with, a test's own answer overrides any earlier one
 * for the same suffix. The presenter is read by reflection, and the companion builds token replies
 * whose branch, licence and device parts are JSON strings nested inside the JSON.
 */
package vn.com.cyretro.mshopsalephone.view.login

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import app.base.mvp.BasePresenterActivity
import app.license.dialog.LicenseDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import kotlinx.coroutines.runBlocking
import ui.dialog.devicename.EnterDeviceNameDialog
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.jobs.StoreServer
import vn.com.cyretro.mshopsalephone.customview.MSLoginEditText
import vn.com.cyretro.mshopsalephone.view.login.Screens.view
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Job 2, log in: the store, user and password typed on the login screen go to a shop server on
 * this machine; what it answers decides where the user goes.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {

    /**
     * A new JobServer per test; its constructor starts it and points the app's server URL setting
     * at it.
     */
    private lateinit var server: JobServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Reset before anything opens, so each test starts logged out whatever earlier tests in
        // the same process left behind.
        SessionCache.isLoggedIn = false
        server = JobServer()
        server.answer("api/common/CheckDomainAndLicense") {
            """{"Success":true,"Data":{"Status":"1","LicenseInfo":{"ProductPackCode":"PRO","Status":0,"LicenseType":1}}}"""
        }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun anExpiredLicenceKeepsTheUserOnTheLoginScreen() {
        // "token" matches any path ending with it; the reply carries the licence built by
        // expiredLicence and no two-factor fields.
        server.answer("token") { loginAnswer(expiredLicence(), twoFactor = false) }
        val login = openLogin()
        logIn(login, "secret")

        Screens.waitFor("the licence dialog") { licenceDialog(login) != null }
        val dialog = licenceDialog(login)!!
        // In this dialog the logout button carries the Close label, and the pass and close buttons
        // are hidden, so that button is the only way out.
        val close = dialog.requireView().findViewById<TextView>(R.id.btnLogout)
        assertEquals(app.getString(R.string.common_btn_close), close.text.toString())
        assertFalse(dialog.requireView().findViewById<View>(R.id.btnPass).isShown)
        assertFalse(dialog.requireView().findViewById<View>(R.id.btnClose).isShown)
        close.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // Nothing goes on: no device registration, no session, no main screen, and the refused
        // answer is forgotten.
        assertTrue(server.callsTo("api/POSDevice").isEmpty())
        assertFalse(SessionCache.isLoggedIn)
        // The token from the refused reply must not have become the session's access token.
        assertTrue(SessionCache.accessToken != TOKEN)
        // The presenter must also have dropped the token reply it received.
        assertNull(presenter(login).getLoginResponse())
        assertTrue(shadowOf(login).nextStartedActivity?.component?.className != MainActivity::class.java.name)
        assertFalse(login.isFinishing)

        // The next start opens the login screen again.
        assertEquals(LoginActivity::class.java.name, nextFromLauncher()?.component?.className)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        // A 400 reply with an invalid_grant body stands for a rejected password.
        server.answer("token", status = 400) { """{"error":"invalid_grant"}""" }
        val login = openLogin()
        logIn(login, "wrong")

        Screens.waitFor("the refusal") { Screens.lastToast() != null }
        assertEquals(app.getString(R.string.login_msg_wrong_info), Screens.lastToast())
        // single() also requires exactly one token call; the form-encoded body is split on '&' to
        // check that the typed password was sent unchanged.
        assertEquals("password=wrong", server.callsTo("token").single().json.split('&').first { it.startsWith("password=") })
        assertNull(licenceDialog(login))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun aServerErrorAtLoginIsReported() {
        // A 500 reply has to produce the generic error message rather than the wrong-details one.
        server.answer("token", status = 500) { "{}" }
        val login = openLogin()
        logIn(login, "secret")

        Screens.waitFor("the error") { Screens.lastToast() != null }
        assertEquals(app.getString(R.string.common_msg_error), Screens.lastToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun aTwoFactorCodeIsSentForChecking() {
        server.answer("token") { loginAnswer(expiredLicence(), twoFactor = true) }
        server.answer("misaid/ResendTwoFactorCode") { """{"Success":true}""" }
        // Verification succeeds only when the compacted JSON body carries the expected code; any
        // other code gets a failure with ErrorType 207. Call.json strips the app's
        // pretty-printing, so this contains check does not depend on spacing.
        server.answer("misaid/VerifyTwoFactor") { call ->
            if (call.json.contains("\"Code\":\"$CODE\"")) """{"Success":true}""" else """{"Success":false,"ErrorType":207}"""
        }
        val login = openLogin()
        logIn(login, "secret")
        Screens.waitFor("the code panel") { login.view<View>(R.id.viewAuthen2Step).isShown }

        // The user asks for the code by phone instead, then types it.
        login.view<View>(R.id.tvTryOtherWay).performClick()
        // Choosing the phone option sends the resend call, which the next wait looks for.
        login.view<View>(R.id.containerAuthenPhoneNumber).performClick()
        Screens.waitFor("the code asked by phone") { server.callsTo("misaid/ResendTwoFactorCode").isNotEmpty() }
        assertTrue(server.callsTo("misaid/ResendTwoFactorCode").single().json.contains(PHONE))

        login.view<MSLoginEditText>(R.id.edtAuthenCode).setText(CODE)
        login.view<View>(R.id.tvConfirm).performClick()

        // Only the verified code goes on with the login, to its licence check.
        Screens.waitFor("the licence check", detail = { server.calls.map { it.path }.toString() + Screens.dialogTexts(login) }) { licenceDialog(login) != null }
        val sent = server.callsTo("misaid/VerifyTwoFactor").single().json
        // The verify call must carry the code that was typed and, as the username, the phone
        // number from the two-factor reply.
        assertTrue(sent, sent.contains("\"Code\":\"$CODE\"") && sent.contains("\"Username\":\"$PHONE\""))
    }

    /** Against the store's server, behind the licence check: a device the store does not know is asked for its name. */
    @Test
    fun aDeviceTheStoreDoesNotKnowIsAskedForItsName() {
        // StoreServer is stopped in the finally block, so a failed assertion does not leave it
        // running for later tests.
        StoreServer.start()
        try {
            val login = openLogin()
            val presenter = presenter(login) as LoginPresenter
            // runBlocking runs both presenter calls to completion on the test thread; answer!!
            // fails the test if authenticate returned null.
            runBlocking {
                val answer = presenter.authenticate("demoshop", "consultant", "Sale@123")
                assertFalse(presenter.checkDeviceStatus(answer!!, "demoshop"))
            }
            // Idling lets the dialog the device check posted reach the screen; the failure message
            // lists the dialogs that are open.
            ShadowLooper.idleMainLooper()
            assertTrue(Screens.dialogs(login).toString(), Screens.dialogs(login).any { it is EnterDeviceNameDialog })
        } finally {
            StoreServer.stop()
        }
    }

    /** Against the store's server on a machine that runs on UTC: the server time the login reads (access time) is now. */
    @Test
    fun theServerTimeIsReadAsNow() {
        val zone = java.util.TimeZone.getDefault()
        // The previous default zone is saved here and restored in finally, after the server stops.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"))
        StoreServer.start()
        try {
            val presenter = presenter(openLogin()) as LoginPresenter
            val time = runBlocking { presenter.authenticate("demoshop", "consultant", "Sale@123") }!!.server_time!!
            // Allows one minute of difference, so a reading shifted by even one hour, which is
            // 3,600,000 ms off, fails.
            assertTrue("$time", Math.abs(time.time - System.currentTimeMillis()) < 60_000)
        } finally {
            StoreServer.stop()
            java.util.TimeZone.setDefault(zone)
        }
    }

    private fun openLogin(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return login
    }

    /**
     * Only fills the fields and taps login; callers wait for the outcome themselves.
     */
    private fun logIn(login: LoginActivity, password: String) {
        login.view<MSLoginEditText>(R.id.edtStoreName).setText("shop1.example.com")
        login.view<MSLoginEditText>(R.id.edtUsername).setText("cashier")
        login.view<MSLoginEditText>(R.id.edtPassword).setText(password)
        login.view<View>(R.id.btnLogin).performClick()
    }

    /**
     * Null when no licence dialog is open, which lets the tests both wait for one and assert that
     * none appeared.
     */
    private fun licenceDialog(login: LoginActivity): LicenseDialog? =
        Screens.dialogs(login).filterIsInstance<LicenseDialog>().firstOrNull()

    /**
     * Reads BasePresenterActivity's private presenter field by reflection, because the tests need
     * the presenter's state and suspend calls.
     */
    @Suppress("UNCHECKED_CAST")
    private fun presenter(login: LoginActivity): LoginView =
        BasePresenterActivity::class.java.getDeclaredField("presenter").apply { isAccessible = true }.get(login) as LoginView

    /** The launcher's start as AppStartTest drives it, to the screen the splash opens. */
    private fun nextFromLauncher(): Intent? {
        // Makes the overlay-permission check return true during the launch.
        ShadowSettings.setCanDrawOverlays(true)
        // Starts whatever activity the launcher entry names, built with the launcher's own intent.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val splash = Robolectric.buildActivity(type, launch).setup().get()
        val asked = shadowOf(splash).lastRequestedPermission
        // If the splash asked for runtime permissions, all of them are granted and the result is
        // passed back as granted.
        if (asked != null) {
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Null when the splash started nothing within that second of looper time.
        return shadowOf(splash).nextStartedActivity
    }

    companion object {
        /**
         * Distinctive, so the test can show this refused token never reached SessionCache.
         */
        const val TOKEN = "token-of-the-refused-login"
        const val CODE = "123456"
        const val PHONE = "0900000001"

        fun expiredLicence() = JsonObject().apply {
            addProperty("ProductPackCode", "PRO")
            addProperty("ProductPackName", "Pro")
            addProperty("Status", 1)
            addProperty("Remain", 0)
            addProperty("OverDue", 5)
            addProperty("NumberOfBranch", 5)
        }

        /** The token call's answer: a cashier of one branch, with [licence] and maybe two-factor. */
        fun loginAnswer(licence: JsonObject, twoFactor: Boolean, roles: Int = 4): String = JsonObject().apply {
            addProperty("access_token", TOKEN)
            addProperty("userId", "u1")
            addProperty("userName", "cashier")
            addProperty("fullName", "A Cashier")
            addProperty("roles", "$roles")
            addProperty("active_branch", 1)
            addProperty("company_type", 1)
            // license_info, branch and device_info are added as strings holding JSON, not as
            // nested objects.
            addProperty("license_info", licence.toString())
            addProperty("branch", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("BranchID", "b1")
                    addProperty("BranchName", "Main branch")
                    add("Roles", JsonArray().apply { add(roles) })
                })
            }.toString())
            addProperty("device_info", """{"Status":1,"DeviceName":"Till 1","BranchID":"b1"}""")
            // With two-factor on, the reply also names a method and another way to reach the user,
            // which holds the phone used by the resend check.
            if (twoFactor) {
                addProperty("misaid_two_factor", true)
                addProperty("misaid_two_factor_method", 1)
                addProperty("misaid_two_factor_another_way", """{"Email":"a@shop1.example.com","PhoneNumber":"$PHONE"}""")
            }
        }.toString()
    }
}
