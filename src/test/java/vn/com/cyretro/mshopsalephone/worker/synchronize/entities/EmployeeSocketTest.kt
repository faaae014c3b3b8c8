/*
 * Checks that Gson reads the logout change either from its number or from its name, including
 * inside the nested Data object.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import sync.model.UserChangeType

class EmployeeSocketTest {

    @Test
    fun readsTheChangeAsNumberOrName() {
        val gson = Gson()
        // The number 9 is expected to map to DeviceRemoved.
        val byNumber = gson.fromJson(
            """{"Data":{"LogoutEvent":9,"DeviceID":"D1","EmployeeID":"E1"},"DeviceID":"D1","Room":"c_b"}""",
            LogoutEventInfo::class.java
        )
        assertEquals(UserChangeType.DeviceRemoved, byNumber.data?.logoutEvent)
        assertEquals("D1", byNumber.data?.deviceID)
        assertEquals("E1", byNumber.data?.employeeID)

        // The same field given as a name string maps to UserDeleted.
        val byName = gson.fromJson("""{"LogoutEvent":"UserDeleted"}""", EmployeeSocket::class.java)
        assertEquals(UserChangeType.UserDeleted, byName.logoutEvent)
    }
}
