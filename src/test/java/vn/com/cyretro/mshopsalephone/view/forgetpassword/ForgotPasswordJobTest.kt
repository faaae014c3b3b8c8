/*
 * Drives the login screen and then the forgot-password screen under Robolectric, against a JDK
 * HttpServer on the loopback address that answers two fixed paths and records every request it
 * gets. Setup starts the server, points the setting named by UrlHelper.KEY_SERVER_URL at its port
 * and resets MISACommon's network state; teardown undoes all three. The test types a store and a
 * user, follows the started intent into the next screen and taps submit. It then polls the main
 * looper until the expected toast text appears, and checks both the toast and the recorded
 * request.
 */
package vn.com.cyretro.mshopsalephone.view.forgetpassword

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSLoginEditText
import vn.com.cyretro.mshopsalephone.view.login.LoginActivity
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * Job 3, Forgot password: from the login screen, a request for a user the store does not know is
 * refused by the server, and the screen says so.
 */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordJobTest {

    /**
     * Created in each setup and stopped in teardown, so every test gets its own server and port.
     */
    private lateinit var server: HttpServer
    /**
     * Synchronized because the server's handler adds to it on another thread while the test thread
     * reads it.
     */
    private val asked = Collections.synchronizedList(ArrayList<String>())

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back below; backlog 0 takes the
        // system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // A request with no query is stored as "<path>?null", and the later startsWith check
            // still matches it.
            asked.add("$path?${exchange.requestURI.query}")
            val reply = when (path) {
                "/Common/CheckExitsCompanyCode" -> """{"Success":true,"Code":200}"""
                // An unknown user: refused with the wrong-account error type.
                "/ForgotPassword/ConfirmMobile" -> """{"Success":false,"Code":200,"ErrorType":8}"""
                else -> null
            }
            val bytes = (reply ?: "{}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // Known paths answer 200 and the rest answer 404 with "{}"; the length is the byte
            // count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
            // Closing the body through use ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(UrlHelper.KEY_SERVER_URL, "http://127.0.0.1:${server.address.port}/")
        // Called in both setup and teardown, so whatever network state MISACommon holds is reset
        // around each test.
        MISACommon.clearNetworkState()
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty(UrlHelper.KEY_SERVER_URL)
        MISACommon.clearNetworkState()
    }

    @Test
    fun anUnknownUserIsRefusedWithWrongUsername() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // One second of looper time lets delayed start-up work on the login screen run before
        // fields are filled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        login.findViewById<MSLoginEditText>(R.id.edtStoreName).setText("shop")
        login.findViewById<MSLoginEditText>(R.id.edtUsername).setText("ghost")
        login.findViewById<View>(R.id.tvForgetPass).performClick()
        ShadowLooper.idleMainLooper()

        // The intent the click started is passed to the built screen, so any extras the login
        // screen put on it reach the forgot-password screen.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(ForgetPasswordActivity::class.java.name, next?.component?.className)
        val screen = Robolectric.buildActivity(ForgetPasswordActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.tvSubmit).performClick()

        val wrong = RuntimeEnvironment.getApplication().getString(R.string.forgot_password_wrong_username)
        // The reply comes back off the main thread, so the loop idles the looper to deliver posted
        // callbacks and sleeps 50 ms per round for up to 20 s of wall time; on timeout the final
        // assertEquals reports the toast actually shown.
        val end = System.currentTimeMillis() + 20_000
        while (shownToast() != wrong && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        // The failure message lists every recorded request; the check needs the confirm path and
        // "ghost" somewhere in the same entry.
        assertTrue(asked.toString(), asked.any { it.startsWith("/ForgotPassword/ConfirmMobile") && "ghost" in it })
        assertEquals(wrong, shownToast())
    }

    private fun shownToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        // For a toast with a custom view, the first non-blank text found depth-first is used; if
        // that view has none, the let gives null and the toast's plain text is used instead.
        return toast.view?.let { texts(it).firstOrNull { text -> text.isNotBlank() } } ?: ShadowToast.getTextOfLatestToast()
    }

    /**
     * Preorder walk: a view's own text comes before its children's, in child index order, so a
     * layout holding an image and a TextView reading "X" yields ["X"].
     */
    private fun texts(view: View): List<String> {
        val own = (view as? TextView)?.let { listOfNotNull(it.text).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return own.orEmpty() + children.orEmpty()
    }
}
