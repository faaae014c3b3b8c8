package vn.com.cyretro.mshopsalephone.view.main.slidemenu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * The slide menu MainActivity builds shows the debt, return, website and OCM order rows only to a
 * user who is an admin or a cashier on the current branch (RolePermissions.isRegularUser).
 */
@RunWith(RobolectricTestRunner::class)
class SlideMenuViewTest {

    private val app = RuntimeEnvironment.getApplication()

    private val guardedRows = listOf(
        SlideMenuItem.DEBT, SlideMenuItem.RETURN_ITEM,
        SlideMenuItem.ORDER_FROM_WEBSITE, SlideMenuItem.ORDER_FROM_OCM
    )

    /** Stores the session as login does, then opens the main screen and reads the menu rows. */
    private fun menuRowsFor(loginRoles: String, branchRoles: List<Int>): List<String> {
        SessionCache.isLoggedIn = true
        SessionCache.loginObject = ResponseLoginObject().apply {
            fullName = "Test User"
            roles = loginRoles
        }
        SessionCache.branchInfo = BranchInfo().apply {
            branchID = "b-1"
            branchName = "Branch 1"
            roles = branchRoles
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = main.findViewById<SlideMenuView>(R.id.vSlideMenu).findViewById<RecyclerView>(R.id.rcvSlideMenu)
        return texts(list)
    }

    /** The cache keeps one preferences file for the whole run; the session set here goes with the test. */
    @After
    fun dropSession() {
        MISACache.instance.clearAll()
        SessionCache.clear()
    }

    @Test
    fun aRegularUserDoesNotSeeTheAdminRows() {
        // Sale employee (14) on the branch: neither admin nor cashier.
        val rows = menuRowsFor("14", listOf(14))
        assertTrue(rows.contains(app.getString(R.string.side_menu_label_delivery_book)))
        guardedRows.forEach {
            assertFalse("$it hidden from a regular user: $rows", rows.contains(app.getString(it.title)))
        }
        // The consultant order row reads as history for such a user.
        assertTrue(rows.contains(app.getString(R.string.side_menu_history)))
    }

    @Test
    fun anAdminSeesTheAdminRows() {
        // System manager (1) on the login and on the branch.
        val rows = menuRowsFor("1", listOf(1))
        guardedRows.forEach {
            assertTrue("$it shown to an admin: $rows", rows.contains(app.getString(it.title)))
        }
        assertTrue(rows.contains(app.getString(R.string.side_menu_orders)))
    }

    private fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 6000)
        }
        val own = (view as? TextView)?.let { listOfNotNull(it.text).map(CharSequence::toString) }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return (own.orEmpty() + children.orEmpty()).filter { it.isNotBlank() }
    }
}
