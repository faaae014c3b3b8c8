/*
 * Tests the app-lock flow on Robolectric: a passcode turned on from the settings, a quick extra
 * key tap during code entry, and the fingerprint suggestion after login. Each test logs in through
 * JobSession and drives real activities and fragments. The tests tap keypad keys through type()
 * and idle the main looper so posted work runs before each assertion. The passcode and fingerprint
 * flag live in the shared MISACache, so end() clears them after every test.
 */
package vn.com.cyretro.mshopsalephone.view.settingpasscode

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import app.ui.setting.SettingFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.enums.PassCodeAction
import vn.com.cyretro.mshopsalephone.view.login.JobSession
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/**
 * Job 6, app lock: a passcode set from the settings' security row, then asked for when the app
 * comes back from the background.
 */
@RunWith(RobolectricTestRunner::class)
class AppLockJobTest {

    /**
     * Runs after every test so that a passcode, fingerprint flag or session from one test cannot
     * change how the next one starts.
     */
    @org.junit.After
    fun end() {
        MISACache.getInstance().removePassCode()
        MISACache.getInstance().removeLoginWithFingerPrint()
        JobSession.logOut()
    }

    @Test
    fun aPasscodeSetInTheSettingsLocksTheAppWhenItComesBack() {
        JobSession.logIn()
        val main = JobSession.openMain()
        // Each tap is followed by idling the looper so the fragment transaction is committed
        // before findFragmentById reads frContent.
        JobSession.tapMenuRow(main, R.string.side_menu_settings)
        (main.supportFragmentManager.findFragmentById(R.id.frContent) as SettingFragment)
            .requireView().findViewById<View>(R.id.lnSecuritySetting).performClick()
        ShadowLooper.idleMainLooper()
        val security = main.supportFragmentManager.findFragmentById(R.id.frContent) as PasscodeSettingFragment
        // Turning the switch on starts the keypad activity, which started(main) then reads back
        // from the shadow.
        security.requireView().findViewById<SwitchCompat>(R.id.swUsingPassCode).performClick()
        ShadowLooper.idleMainLooper()

        // The keypad: typed twice, the code is kept.
        val add = Robolectric.buildActivity(EnterPassCodeActivity::class.java, started(main)).setup().get()
        type(add, "1357")
        assertEquals(add.getString(R.string.pass_code_label_re_enter_your_pass_code),
            add.findViewById<android.widget.TextView>(R.id.txtNotePasscode).text.toString())
        type(add, "1357")
        assertTrue(add.isFinishing)
        assertEquals("1357", MISACache.getInstance().passCode)

        // Back from the background, the main screen asks for it.
        (RuntimeEnvironment.getApplication() as MyApplication).onTrimMemory(20)
        val controller = Robolectric.buildActivity(vn.com.cyretro.mshopsalephone.view.main.MainActivity::class.java).setup()
        controller.pause().resume()
        // Runs any work posted with a delay of up to one second after resume, such as starting the
        // lock screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // If no activity was started this is null, and the next assertion fails on a null class
        // name.
        val lock = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(EnterPassCodeActivity::class.java.name, lock?.component?.className)
        val request = Robolectric.buildActivity(EnterPassCodeActivity::class.java, lock).setup().get()
        // After one digit only the first dot shows, so partial input is visible before the code
        // completes.
        type(request, "1")
        assertEquals(View.VISIBLE, dot(request, 1).visibility)
        assertEquals(View.GONE, dot(request, 2).visibility)
        type(request, "357")
        assertTrue(request.isFinishing)
    }

    /** Typed quickly, a key tapped as the fourth dot shows is not taken as the re-entry of the new code. */
    @Test
    fun aKeyTappedRightAfterTheNewCodeDoesNotConfirmIt() {
        JobSession.logIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), EnterPassCodeActivity::class.java)
            .putExtra(EnterPassCodeActivity.getPassCodeActionKey(), PassCodeAction.ADD_PASS_CODE)
        val add = Robolectric.buildActivity(EnterPassCodeActivity::class.java, intent).setup().get()
        type(add, "135")
        // With no pause, "7" completes the first entry and "2" is tapped before the screen moves
        // to re-entry. If the "2" were kept, the re-entry would read 2135 and fail to match 1357.
        type(add, "72", pauseMillis = 0)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertFalse(add.isFinishing)
        type(add, "1357")
        assertTrue(add.isFinishing)
        assertEquals("1357", MISACache.getInstance().passCode)
    }

    @Test
    fun afterLoginTheFingerprintSuggestionShowsAndTurnsItOn() {
        // Robolectric's shadow reports fingerprint hardware and one enrolled fingerprint, so the
        // device can offer fingerprint login.
        val fingerprints = RuntimeEnvironment.getApplication().getSystemService(android.hardware.fingerprint.FingerprintManager::class.java)
        val shadow = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowFingerprintManager>(fingerprints)
        shadow.setIsHardwareDetected(true)
        shadow.setDefaultFingerprints(1)
        JobSession.logIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), vn.com.cyretro.mshopsalephone.view.main.MainActivity::class.java)
            .putExtra("KEY_IS_LOGIN_FLOW", true)
        val main = Robolectric.buildActivity(vn.com.cyretro.mshopsalephone.view.main.MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // single() fails when there is no suggestion dialog and also when there is more than one.
        val suggestion = main.supportFragmentManager.fragments
            .filterIsInstance<ui.dialog.fingerprint.ActiveFingerprintSuggestDialog>().single()
        // MATCH_PARENT and WRAP_CONTENT are negative, so a positive width means the dialog window
        // was given an explicit pixel size.
        assertTrue(suggestion.dialog!!.window!!.attributes.width > 0)
        suggestion.requireView().findViewById<View>(R.id.tvAccept).performClick()
        assertTrue(MISACache.getInstance().isLoginWithFingerPrint())
    }

    /**
     * Uses the intent of an activity started for a result, or else the last plainly started one.
     */
    private fun started(main: android.app.Activity): Intent {
        val shadow = shadowOf(main)
        return shadow.nextStartedActivityForResult?.intent ?: shadow.nextStartedActivity
    }

    /** Taps the keypad's keys by the digit they show. */
    private fun type(activity: EnterPassCodeActivity, digits: String, pauseMillis: Long = 300) {
        val keys = listOf(R.id.btnKey0, R.id.btnKey1, R.id.btnKey2, R.id.btnKey3, R.id.btnKey4, R.id.btnKey5,
            R.id.btnKey6, R.id.btnKey7, R.id.btnKey8, R.id.btnKey9).map { activity.findViewById<Button>(it) }
        for (digit in digits) {
            keys.first { it.text.toString() == digit.toString() }.performClick()
            ShadowLooper.idleMainLooper(pauseMillis, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * n counts from 1 to 4; any other value throws IndexOutOfBoundsException.
     */
    private fun dot(activity: EnterPassCodeActivity, n: Int): View =
        activity.findViewById(listOf(R.id.imgPasscode1, R.id.imgPasscode2, R.id.imgPasscode3, R.id.imgPasscode4)[n - 1])
}
