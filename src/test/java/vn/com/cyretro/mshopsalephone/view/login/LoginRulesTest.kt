/*
 * Drives LoginActivity under Robolectric against a JobServer stub that answers by request path. It
 * checks which licence-dialog buttons appear at login, how wrong two-factor codes are refused,
 * which domain the forgotten-password request goes to, and how the access-time dialog behaves.
 * Each login test types the store, user and password through login() and then polls with
 * Screens.waitFor, which runs the main looper in short slices until a condition holds and fails
 * after ten seconds. SessionCache is shared static state, so start() clears its login flag, and
 * each test gets a fresh server that stop() shuts down.
 */
package vn.com.cyretro.mshopsalephone.view.login

import android.view.View
import android.widget.TextView
import app.dialog.accesstime.AccessTimeDialog
import app.license.dialog.LicenseDialog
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
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSLoginEditText
import vn.com.cyretro.mshopsalephone.entities.model.AccessTime
import vn.com.cyretro.mshopsalephone.view.login.LoginJobTest.Companion.TOKEN
import vn.com.cyretro.mshopsalephone.view.login.LoginJobTest.Companion.loginAnswer
import vn.com.cyretro.mshopsalephone.view.login.Screens.view
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.ShopCodes

/** The licence dialog's buttons at login, and the two-factor code's refusals. */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest {
    private lateinit var server: JobServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        SessionCache.isLoggedIn = false
        server = JobServer()
        // A default answer for the domain and licence check, so tests that stub only the token
        // call still get a successful reply to this earlier request.
        server.answer("api/common/CheckDomainAndLicense") {
            """{"Success":true,"Data":{"Status":"1","LicenseInfo":{"ProductPackCode":"PRO","Status":0,"LicenseType":1}}}"""
        }
    }

    @After
    fun stop() = server.stop()

    /**
     * Builds the licence object that loginAnswer puts into the token reply: a name equal to the
     * pack code, the given status, remaining and overdue counts, and a fixed branch count of 5.
     */
    private fun licence(pack: String, status: Int, remain: Int, overDue: Int) = JsonObject().apply {
        addProperty("ProductPackCode", pack)
        addProperty("ProductPackName", pack)
        addProperty("Status", status)
        addProperty("Remain", remain)
        addProperty("OverDue", overDue)
        addProperty("NumberOfBranch", 5)
    }

    /**
     * Returns the activity straight after the click, before the login's background work has
     * answered, so callers must wait on its effects with Screens.waitFor.
     */
    private fun login(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.view<MSLoginEditText>(R.id.edtStoreName).setText("shop1.example.com")
        login.view<MSLoginEditText>(R.id.edtUsername).setText("admin")
        login.view<MSLoginEditText>(R.id.edtPassword).setText("secret")
        login.view<View>(R.id.btnLogin).performClick()
        return login
    }

    /**
     * Null while no LicenseDialog is showing, since Screens.dialogs keeps only dialogs whose
     * window is currently showing.
     */
    private fun licenceDialog(login: LoginActivity) = Screens.dialogs(login).filterIsInstance<LicenseDialog>().firstOrNull()

    /**
     * Of the pass, close and log-out buttons, only those currently visible; callers apply single()
     * so the test fails unless exactly one of the three shows.
     */
    private fun shownButtons(dialog: LicenseDialog) = listOf(R.id.btnPass, R.id.btnClose, R.id.btnLogout)
        .map { dialog.requireView().findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }

    @Test
    fun onlyALicenceStillInForceGoesOnAfterItsWarning() {
        // In force, 10 days left: Close goes on with the login (an admin's: the session is kept).
        server.answer("token") { loginAnswer(licence(ShopCodes.getProCode(), 0, 10, 0), twoFactor = false, roles = 1) }
        val warned = login()
        Screens.waitFor("the warning") { licenceDialog(warned) != null }
        // single() also proves that Pass and Logout are hidden for a licence still in force.
        val close = shownButtons(licenceDialog(warned)!!).single()
        assertEquals(R.id.btnClose, close.id)
        close.performClick()
        Screens.waitFor("the login going on") { SessionCache.accessToken == TOKEN }

        // A trial that is over offers only the way out, which keeps nothing.
        SessionCache.accessToken = null
        // Trial pack with status 1, nothing remaining and 3 overdue: the case where the log-out
        // button must be the only one shown.
        server.answer("token") { loginAnswer(licence(ShopCodes.getTrlCode(), 1, 0, 3), twoFactor = false, roles = 1) }
        val refused = login()
        Screens.waitFor("the refusal") { licenceDialog(refused) != null }
        val out = shownButtons(licenceDialog(refused)!!).single()
        assertEquals(R.id.btnLogout, out.id)
        out.performClick()
        // Gives the log-out click a second of main-looper time before checking that no token was
        // stored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(SessionCache.accessToken)
    }

    @Test
    fun aWrongTwoFactorCodeIsRefusedWithItsReason() {
        // Two-factor is on here, so the login waits at the code panel instead of finishing.
        server.answer("token") { loginAnswer(LoginJobTest.expiredLicence(), twoFactor = true) }
        // The stub tells the codes apart by the request body: 000000 gets error type 207 and any
        // other code error type 1, so each case below expects a different message.
        server.answer("misaid/VerifyTwoFactor") { call ->
            if (call.json.contains("\"Code\":\"000000\"")) """{"Success":false,"ErrorType":207}""" else """{"Success":false,"ErrorType":1}"""
        }
        val login = login()
        Screens.waitFor("the code panel") { login.view<View>(R.id.viewAuthen2Step).isShown }

        // Each code mapped to the message its refusal must show; 999999 must fall back to the
        // generic error.
        val cases = mapOf("000000" to R.string.login_msg_misa_id_code_incorrect, "999999" to R.string.common_msg_error)
        for ((code, message) in cases) {
            login.view<MSLoginEditText>(R.id.edtAuthenCode).setText(code)
            // Forced on so the click is handled without depending on when the screen itself
            // enables the button.
            login.view<View>(R.id.tvConfirm).isEnabled = true
            login.view<View>(R.id.tvConfirm).performClick()
            // On failure the message lists the paths the server saw and the texts on screen.
            Screens.waitFor("the refusal of $code", detail = { server.calls.map { it.path }.toString() + Screens.dialogTexts(login) }) { app.getString(message) in Screens.dialogTexts(login) }
            // Dismissed before the next code so no dialog from this case is still showing when the
            // next refusal is checked.
            Screens.dialogs(login).forEach { it.dismissAllowingStateLoss() }
            ShadowLooper.idleMainLooper()
        }
        // A refused code raises no licence dialog and leaves the code panel up, and each attempt
        // reaches the server once: two codes, two calls.
        assertNull(licenceDialog(login))
        assertTrue(login.view<View>(R.id.viewAuthen2Step).isShown)
        assertEquals(2, server.callsTo("misaid/VerifyTwoFactor").size)
    }

    @Test
    fun forgotPasswordAsksTheTypedStoresDomain() {
        // Both forgotten-password requests answer success; the test checks only where and how the
        // second one is sent.
        server.answer("Common/CheckExitsCompanyCode") { """{"Success":true}""" }
        server.answer("ForgotPassword/ConfirmMobile") { """{"Success":true,"Data":"c***@other.example"}""" }
        val screen = Robolectric.buildActivity(vn.com.cyretro.mshopsalephone.view.forgetpassword.ForgetPasswordActivity::class.java).setup().get()
        screen.view<android.widget.EditText>(R.id.etStoreName).setText("shop2.other.example")
        screen.view<android.widget.EditText>(R.id.etUserName).setText("cashier")
        screen.view<View>(R.id.tvSubmit).performClick()

        Screens.waitFor("the request") { server.callsTo("ForgotPassword/ConfirmMobile").isNotEmpty() }
        // Everything from the first dot of the typed shop2.other.example, that is .other.example.
        assertEquals(".other.example", vn.com.cyretro.mshopsalephone.worker.network.UrlHelper.getInstance().subDomain)
        // The user name travels in the query string as its only parameter.
        assertEquals("userName=cashier", server.callsTo("ForgotPassword/ConfirmMobile").single().query)
    }

    /** Recreated (turned, say), the access-time dialog still lists the allowed days and closes on accept. */
    @Test
    fun theAccessTimeDialogKeepsItsDaysWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // Only Monday is allowed, so the Monday label is the text the recreated dialog must still
        // carry.
        controller.get().showAccessTime(AccessTime().apply { monday = true; mondayStartTime = 480; mondayEndTime = 1020 },
            java.util.Calendar.getInstance())
        ShadowLooper.idleMainLooper()
        // recreate() destroys the activity and builds a new one, so the dialog read afterwards is
        // the one the fragment manager restored.
        val login = controller.recreate().get()
        // Two seconds of looper time let the restored dialog show before its texts are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(Screens.dialogTexts(login).toString(), app.getString(R.string.common_label_monday) in Screens.dialogTexts(login))
        // single() also requires exactly one access-time dialog to survive the recreation.
        Screens.dialogs(login).filterIsInstance<AccessTimeDialog>().single().requireView().findViewById<View>(R.id.btnAccept).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(Screens.dialogs(login).none { it is AccessTimeDialog })
    }

    /** The access-time clock shows the afternoon hour on 24 hours, as the allowed times are listed. */
    @Test
    fun theAccessTimeClockShowsTheAfternoonHourOn24Hours() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The clock is given 14:05; a 12-hour display would read 2, so expecting "14" checks the
        // 24-hour form.
        login.showAccessTime(AccessTime(), java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 14); set(java.util.Calendar.MINUTE, 5) })
        ShadowLooper.idleMainLooper()
        // single() requires the access-time dialog to be the only dialog shown.
        assertEquals("14", Screens.dialogs(login).single().requireView().findViewById<TextView>(R.id.tvHour).text.toString())
    }
}
