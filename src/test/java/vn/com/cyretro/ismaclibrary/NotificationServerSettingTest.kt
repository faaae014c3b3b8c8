/*
 * Checks that a system property under MISAISMACCommon.KEY_SERVER_URL replaces the notification
 * server, gaining a trailing slash that URIs built by ISMAC.builderUri start from. It also checks
 * that ISO date text survives a round trip through MISAISMACCommon's converters.
 */
package vn.com.cyretro.ismaclibrary

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A plain Application: the app's own one is not part of this build. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationServerSettingTest {

    @After
    fun clearSetting() {
        // Clears the property after each test so the override does not reach other tests.
        System.clearProperty(MISAISMACCommon.KEY_SERVER_URL)
    }

    @Test
    fun theSettingReplacesTheNotificationServer() {
        System.setProperty(MISAISMACCommon.KEY_SERVER_URL, "http://localhost:8089")
        val context = RuntimeEnvironment.getApplication()

        assertEquals("http://localhost:8089/", MISAISMACCommon.getServerUrl(context))
        val uri = ISMAC.builderUri(context, RequestEntity().apply { ApplicationID = "app" }, false)
        assertTrue(uri, uri.startsWith("http://localhost:8089/collectData.aspx?"))
        assertTrue(uri, uri.contains("ApplicationID=app"))
    }

    @Test
    fun datesTravelAsUtcIsoText() {
        val date = MISAISMACCommon.convertISOStringToDate("2024-03-05T10:20:30.123Z")
        // The milliseconds and the Z are dropped on the way back: "…10:20:30.123Z" returns as
        // "…10:20:30".
        assertEquals("2024-03-05T10:20:30", MISAISMACCommon.convertDateToISOString(date))
    }
}
