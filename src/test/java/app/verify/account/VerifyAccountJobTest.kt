/*
 * Walks the three-step account verification against a JobServer that answers the verification
 * endpoints and records every call made to it. The status endpoint reads those records on each
 * request, so the account counts as verified only once a VerifyStep2 call has arrived, which ties
 * the slide menu's rows to the progress of the flow. openStep1 stores a fixed account status, logs
 * in and fills step 1, and both tests start from it. One test follows Continue through the code
 * and Finish and checks what step 2 sent; the other cuts the network and checks that Continue
 * sends nothing.
 */
package app.verify.account

import account.verify.presenter.VerifyAccountStep2Fragment
import android.net.ConnectivityManager
import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import app.sales.inventory.SaleFragment
import app.verify.account.completed.VerifyAccountCompletedFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSLoginEditText
import vn.com.cyretro.mshopsalephone.entities.response.EAccountStatus
import vn.com.cyretro.mshopsalephone.view.login.JobServer
import vn.com.cyretro.mshopsalephone.view.login.JobSession
import vn.com.cyretro.mshopsalephone.view.login.Screens
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuView
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

/**
 * Job 5, verify account in three steps from the slide menu: the details with the password, the
 * code sent with that password, and Finish back to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyAccountJobTest {
    /**
     * Created fresh in start and stopped in stop, so each test sees only its own calls.
     */
    private lateinit var server: JobServer

    @Before
    fun start() {
        server = JobServer()
        // Not verified (0) until the code of step 2 has gone through.
        server.answer("Employee/GetAllowMISAIDStatus") {
            """{"Success":true,"Data":{"AccountStatus":${if (server.callsTo("misaidv3/VerifyStep2").isEmpty()) 0 else 1}}}"""
        }
        // Step 1 and step 2 get a fixed successful answer on every call.
        server.answer("misaidv3/VerifyStep1") { """{"Success":true,"Data":{"ValidateType":3,"MISAID":"m1","IsAllowLoginWidthMISAID":false}}""" }
        server.answer("misaidv3/VerifyStep2") { """{"Success":true,"Data":true}""" }
    }

    /**
     * Stops the server after each test, whether it passed or failed.
     */
    @After
    fun stop() = server.stop()

    /** Logged in, the menu's verify row opened and the phone number and password typed. */
    private fun openStep1(): Pair<vn.com.cyretro.mshopsalephone.view.main.MainActivity, VerifyAccountStep1Fragment> {
        // Stores EAccountStatus.NONE under this cache key before logging in, so each test starts
        // from the same stored status whatever an earlier test left.
        MISACache.getInstance().putInt("PREFIX_LOGOUTCACHE_ACCOUNT_STATUS", EAccountStatus.NONE.value)
        JobSession.logIn()
        val main = JobSession.openMain()
        JobSession.tapMenuRow(main, R.string.verify_account)

        // The cast fails the test if the menu's verify row did not open step 1.
        val step1 = main.supportFragmentManager.findFragmentById(R.id.frContent) as VerifyAccountStep1Fragment
        step1.requireView().findViewById<MSLoginEditText>(R.id.edtPhoneNumber).setText("0900000002")
        step1.requireView().findViewById<MSLoginEditText>(R.id.edtPassword).setText(JobSession.PASSWORD)
        return main to step1
    }

    @Test
    fun theTypedPasswordGoesWithTheCodeAndFinishReturnsToTheMainScreen() {
        val (main, step1) = openStep1()
        step1.requireView().findViewById<View>(R.id.tvContinue).performClick()

        Screens.waitFor("the code step") { main.supportFragmentManager.findFragmentById(R.id.frContent) is VerifyAccountStep2Fragment }
        val step2 = main.supportFragmentManager.findFragmentById(R.id.frContent) as VerifyAccountStep2Fragment
        // Only the code is typed and nothing is clicked: the wait below expects the flow to move
        // on by itself.
        step2.requireView().findViewById<EditText>(R.id.etVerificationView).setText("654321")

        Screens.waitFor("the last step") { main.supportFragmentManager.findFragmentById(R.id.frContent) is VerifyAccountCompletedFragment }
        // single() fails unless exactly one VerifyStep2 call was made.
        val sent = server.callsTo("misaidv3/VerifyStep2").single().json
        // NO_WRAP keeps a line break out of the encoding, so the expected text can be matched
        // inside the JSON as "Password":"<encoded>".
        val password = Base64.encodeToString(JobSession.PASSWORD.toByteArray(), Base64.NO_WRAP)
        assertTrue(sent, sent.contains("\"Password\":\"$password\"") && sent.contains("\"Code\":\"654321\""))

        val done = main.supportFragmentManager.findFragmentById(R.id.frContent) as VerifyAccountCompletedFragment
        done.requireView().findViewById<View>(R.id.tvFinish).performClick()
        Screens.waitFor("the main screen") { main.supportFragmentManager.findFragmentById(R.id.frContent) is SaleFragment }
        // The menu no longer offers to verify the account.
        main.onAction()
        val menu = main.findViewById<SlideMenuView>(R.id.vSlideMenu).findViewById<RecyclerView>(R.id.rcvSlideMenu)
        val rows = Screens.texts(menu)
        // The send-error row must be present, so an empty or unrendered list cannot pass the
        // absence check below.
        assertTrue("$rows", main.getString(R.string.side_menu_label_send_error) in rows)
        assertFalse("$rows", main.getString(R.string.verify_account) in rows)
    }

    /** Offline, Continue only says there is no connection: the details are not sent. */
    @Test
    @Suppress("DEPRECATION")
    fun offlineContinueSendsNothing() {
        val (main, step1) = openStep1()
        // A null active network makes the app see no connection; this call is deprecated, hence
        // the Suppress.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        step1.requireView().findViewById<View>(R.id.tvContinue).performClick()

        // On a timeout the detail lambda prints the last toast shown.
        Screens.waitFor("the no-connection message", detail = { "${Screens.lastToast()}" }) {
            Screens.lastToast()?.contains(main.getString(R.string.common_no_internet)) == true
        }
        // Time enough for a request that went out to reach the server.
        repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100) }
        assertTrue(server.callsTo("misaidv3/VerifyStep1").isEmpty())
    }
}
