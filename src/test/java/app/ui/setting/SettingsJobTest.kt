/*
 * Drives the settings screens through the slide menu under Robolectric. Each test logs in with
 * JobSession and reads the fragment hosted in R.id.frContent to tell which screen is showing. The
 * first test flips the multi-choose switch on the sale setting page, leaves and reopens it, checks
 * that the switch and MISACache agree, flips it back and then lists the languages. The second
 * changes the fingerprint flag in MISACache while the activity is shown and expects the switch to
 * follow after a pause and resume. The third reads the about version and follows an error report
 * into a mail chooser.
 */
package app.ui.setting

import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.language.LanguageFragment
import app.login.dialog.FeedbackDialog
import app.ui.salesetting.SaleSettingFragment
import h.a.a.a.about.AboutFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.view.login.JobSession
import vn.com.cyretro.mshopsalephone.view.login.Screens
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/** Job 27: the sale settings, the language list, about, and the error report, from the slide menu. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    /**
     * Runs after each test, whether it passed or failed, so a session left by one test does not
     * carry into the next.
     */
    @org.junit.After
    fun end() = JobSession.logOut()

    /**
     * The casts applied to this result throw ClassCastException when navigation did not land on
     * the expected screen, which fails the test at that step.
     */
    private fun current(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.frContent)

    @Test
    fun aSaleSettingIsKeptAndTheLanguagesAreListed() {
        JobSession.logIn()
        val main = JobSession.openMain()
        JobSession.tapMenuRow(main, R.string.side_menu_settings)
        val settings = current(main) as SettingFragment
        settings.requireView().findViewById<View>(R.id.lnSaleItemSetting).performClick()
        // Runs the main-thread work the click queued, such as the fragment transaction; without it
        // the lookup below would still find SettingFragment.
        ShadowLooper.idleMainLooper()
        val several = (current(main) as SaleSettingFragment).requireView().findViewById<SwitchCompat>(R.id.swMultiChooseItem)
        // The expected value is the opposite of what the switch shows now, so the test holds
        // whatever the stored default is: a switch that starts off is expected on.
        val chosen = !several.isChecked
        several.performClick()
        main.onBackPressed()
        // The one-second idle lets the back navigation and any delayed main-thread work finish
        // before the next lookup.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // Opened again, the row keeps what was chosen.
        (current(main) as SettingFragment).requireView().findViewById<View>(R.id.lnSaleItemSetting).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(chosen, (current(main) as SaleSettingFragment).requireView().findViewById<SwitchCompat>(R.id.swMultiChooseItem).isChecked)
        // Checks that the choice reached the cache, not only the view.
        assertEquals(chosen, MISACache.getInstance().getSaleSetting().multiChooseItem)
        (current(main) as SaleSettingFragment).requireView().findViewById<SwitchCompat>(R.id.swMultiChooseItem).performClick()
        main.onBackPressed()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        (current(main) as SettingFragment).requireView().findViewById<View>(R.id.lnLanguageSetting).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val languages = Screens.texts((current(main) as LanguageFragment).requireView().findViewById(R.id.rcvLanguage))
        // Uses startsWith, so a row may carry more text after the English label; the whole list is
        // the failure message.
        assertTrue(languages.toString(), languages.any { it.startsWith(main.getString(R.string.change_language_label_english)) })
    }

    /** Fingerprint login turned on while the settings were in the background stays on when they come back. */
    @Test
    fun aFingerprintLoginTurnedOnElsewhereStaysOnWhenTheSettingsReturn() {
        JobSession.logIn()
        // Builds MainActivity directly instead of with JobSession.openMain and keeps the
        // controller, so the same activity can be paused and resumed later.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val main = screen.get()
        // Faked hardware and one enrolled fingerprint are set on this activity's
        // FingerprintManager before the settings screen opens.
        Shadow.extract<ShadowFingerprintManager>(main.getSystemService(FingerprintManager::class.java)).apply {
            setIsHardwareDetected(true)
            setDefaultFingerprints(1)
        }
        // Clears the stored flag so the switch is expected to start off.
        MISACache.getInstance().removeLoginWithFingerPrint()
        JobSession.tapMenuRow(main, R.string.side_menu_settings)
        val settings = current(main) as SettingFragment
        val switch = settings.requireView().findViewById<SwitchCompat>(R.id.swLoginWithFingerPrint)
        assertEquals(false, switch.isChecked)

        MISACache.getInstance().setLoginWithFingerPrint(true)
        // The switch found before the pause is checked again after the resume.
        screen.pause().resume()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(true, MISACache.getInstance().isLoginWithFingerPrint())
        assertEquals(true, switch.isChecked)
        // Removes the flag again so later tests start without it.
        MISACache.getInstance().removeLoginWithFingerPrint()
    }

    @Test
    fun aboutShowsTheVersionAndAnErrorReportGoesToMail() {
        JobSession.logIn()
        val main = JobSession.openMain()
        JobSession.tapMenuRow(main, R.string.side_menu_app_info)
        val version = (current(main) as AboutFragment).requireView().findViewById<TextView>(R.id.tvVersion).text.toString()
        // The version text itself is the failure message.
        assertTrue(version, version.startsWith("Version "))
        main.onBackPressed()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        JobSession.tapMenuRow(main, R.string.side_menu_label_send_error)
        // single() fails if the send-error row opened no FeedbackDialog or more than one.
        val report = Screens.dialogs(main).filterIsInstance<FeedbackDialog>().single()
        report.requireView().findViewById<MSEditText>(R.id.edNote).setText("The printer stops")
        report.requireView().findViewById<View>(R.id.btnContinute).performClick()
        // Polls until an activity start is queued, since the mail is not started within the click.
        Screens.waitFor("the mail") { shadowOf(main).peekNextStartedActivity() != null }
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail intent travels inside the chooser's EXTRA_INTENT; the !! fails the test if it
        // is absent.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("The printer stops"))
    }
}
