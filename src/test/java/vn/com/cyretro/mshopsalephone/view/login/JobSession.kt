package vn.com.cyretro.mshopsalephone.view.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.entities.other.BranchInfo
import vn.com.cyretro.mshopsalephone.enums.UserRole
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuView
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.RequestLoginParam
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * The session that login leaves once its licence check has passed (LoginPresenter.saveLoginSession,
 * then LoginActivity.onSyncCompleted), for the jobs behind login.
 */
object JobSession {
    const val PASSWORD = "Secret1!x"

    /** A user of branch b1 with [role], and the device's AutoID row that the login's sync brings. */
    fun logIn(role: UserRole = UserRole.SALE_EMPLOYEE, autoId: Boolean = true) {
        val branch = BranchInfo().apply {
            branchID = "b1"
            branchName = "Main branch"
            roles = listOf(role.value)
        }
        val login = ResponseLoginObject().apply {
            access_token = "session-token"
            userId = "u1"
            userName = "cashier"
            fullName = "A Cashier"
            roles = "${role.value}"
            active_branch = 1
            company_type = 1
        }
        SessionCache.loginParams = RequestLoginParam().apply {
            username = "cashier"
            password = PASSWORD
            companyCode = "shop1"
            androidId = MISACommon.getDeviceId()
        }
        SessionCache.loginObject = login
        SessionCache.accessToken = login.access_token
        SessionCache.branchInfo = branch
        SessionCache.companyCode = "shop1"
        SessionCache.userId = login.userId
        if (autoId) {
            AutoIDBL.getInstance().saveAutoID(AutoIDBase().apply {
                id = UUID.randomUUID().toString()
                refType = 550
                branchID = "B1"
                employeeID = "u1"
                prefix = "HD"
                value = 1
                createdDate = Date()
                modifiedDate = Date()
            })
        }
        MISACommon.clearNetworkState()
        SessionCache.isLoggedIn = true
    }

    /**
     * Ends the session as a logout does and drops the stored user and branch that a logout keeps
     * for the next login, so that the next test (MISACache outlives a test) starts without them.
     */
    fun logOut() {
        MISACommon.logoutUser()
        SessionCache.isLoggedIn = false
        SessionCache.branchInfo = null
        SessionCache.loginObject = null
        SessionCache.loginParams = null
        SessionCache.accessToken = null
        SessionCache.companyCode = null
        SessionCache.userId = null
    }

    /** The main screen as the start opens it for this session. */
    fun openMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return main
    }

    /** Opens the slide menu with the toolbar's menu button and taps the row titled [title]. */
    fun tapMenuRow(main: MainActivity, title: Int) {
        main.onAction()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val list = main.findViewById<SlideMenuView>(R.id.vSlideMenu).findViewById<RecyclerView>(R.id.rcvSlideMenu)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        val text = RuntimeEnvironment.getApplication().getString(title)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in Screens.texts(it) }
        assertNotNull("a '$text' row in ${Screens.texts(list)}", row)
        row!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }
}
