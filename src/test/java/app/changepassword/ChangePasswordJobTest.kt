/*
 * Drives the change-password flow end to end under Robolectric against a local JobServer that
 * answers the change-password endpoint with success. The test logs in, opens Settings from the
 * side menu, taps the change-password row, fills the three fields and confirms. It then waits
 * until the session cache holds the new password. It checks that the one request sent carries both
 * passwords Base64-encoded. start registers the answer before each test and stop shuts the server
 * after it.
 */
package app.changepassword

import android.util.Base64
import android.view.View
import app.ui.setting.SettingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.view.login.JobServer
import vn.com.cyretro.mshopsalephone.view.login.JobSession
import vn.com.cyretro.mshopsalephone.view.login.Screens
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/** Job 4, change password: from the settings, the old and new passwords go to the shop server. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordJobTest {
    private lateinit var server: JobServer

    @Before
    fun start() {
        server = JobServer()
        server.answer("Employee/ChangePassword") { """{"Success":true}""" }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theNewPasswordIsSentAndKeptForTheNextLogin() {
        JobSession.logIn()
        val main = JobSession.openMain()
        JobSession.tapMenuRow(main, R.string.side_menu_settings)
        val settings = main.supportFragmentManager.findFragmentById(R.id.frContent) as SettingFragment
        settings.requireView().findViewById<View>(R.id.lnChangePassword).performClick()
        // Runs the fragment transaction the click queued, so frContent holds the form before the
        // cast below reads it.
        ShadowLooper.idleMainLooper()

        val form = main.supportFragmentManager.findFragmentById(R.id.frContent) as ChangePasswordFragment
        val newPassword = "NewSecret2@x"
        form.requireView().findViewById<MSEditText>(R.id.edOldPassword).setText(JobSession.PASSWORD)
        form.requireView().findViewById<MSEditText>(R.id.edNewPassword).setText(newPassword)
        form.requireView().findViewById<MSEditText>(R.id.edConfirmNewPassword).setText(newPassword)
        form.requireView().findViewById<View>(R.id.btnConfirm).performClick()

        // Polls, because the save finishes later than the click.
        Screens.waitFor("the password kept") { SessionCache.loginParams?.password == newPassword }
        // single() fails if the endpoint was called zero times or more than once.
        val body = server.callsTo("Employee/ChangePassword").single().json
        // NO_WRAP keeps the encoding free of line breaks, so it can match text inside the JSON
        // body.
        fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)
        assertTrue(body, body.contains(b64(JobSession.PASSWORD)) && body.contains(b64(newPassword)))
        assertEquals(newPassword, SessionCache.loginParams?.password)
    }
}
