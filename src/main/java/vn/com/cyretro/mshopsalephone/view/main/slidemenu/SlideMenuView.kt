/*
 * Builds and shows the side navigation drawer. It inflates a layout, then fills a flat ItemList
 * with String section separators and menu entries chosen by role, cache flags and shift state. A
 * MultiTypeAdapter binds that list to a RecyclerView. Clicks flow from SlideMenuAdapter into a
 * handler that updates currentMenu and beforeMenu and then calls onMenuClick. The badge items for
 * notifications and orders are fields reused across rebuilds, so their counts survive reloadMenu
 * and the update methods can find them by identity.
 */
package vn.com.cyretro.mshopsalephone.view.main.slidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.database.dl.OrderDal
import app.ui.selection.SectionAdapter
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.response.EAccountStatus
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.adapter.SlideMenuAdapter
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

class SlideMenuView
@JvmOverloads
constructor(
    context : Context, attrs : AttributeSet
) : LinearLayout(context, attrs) {

    // Rows in display order: each String is a separator drawn by SectionAdapter, and each
    // SlideMenuAdapter.SlideMenuItem is a menu entry.
    private val menuItems = ItemList()
    private val menuAdapter = MultiTypeAdapter(menuItems)

    // Held as fields so the update methods can set their counts and locate them with indexOf after
    // each rebuild.
    private val notificationItem = SlideMenuAdapter.SlideMenuItem(SlideMenuItem.NOTIFICATION)
    private val consultantOrderItem = SlideMenuAdapter.SlideMenuItem(SlideMenuItem.ORDER_FROM_CONSULTANT)

    private val websiteOrderItem = SlideMenuAdapter.SlideMenuItem(SlideMenuItem.ORDER_FROM_WEBSITE)
    private val ocmOrderItem = SlideMenuAdapter.SlideMenuItem(SlideMenuItem.ORDER_FROM_OCM)

    // Both are set to SALE in setupViews right after the first build; beforeMenu holds the entry
    // that was current before the last click.
    lateinit var currentMenu : SlideMenuItem
    lateinit var beforeMenu : SlideMenuItem

    // Defaults are no-op objects, so clicks that arrive before a handler is assigned do nothing.
    var onMenuClick : (SlideMenuItem) -> Unit = NoOpMenuClick
    var onButtonSupportClick: () -> Unit = NoOpSupportClick

    init {
        setupViews(context)
    }

    // Appends to menuItems without clearing it, so a rebuild must clear the list first, as
    // reloadMenu does. Role checks are read on every call: regular users lose DEBT, RETURN_ITEM,
    // website and OCM orders, MSHOP_CONSULTANT and CLOSE_SHIFT.
    private fun buildMenuItems() {
        menuItems.add("")
        menuItems.addAll(arrayOf(
                SlideMenuAdapter.SlideMenuItem(SlideMenuItem.SALE),
                SlideMenuAdapter.SlideMenuItem(SlideMenuItem.DELIVERY_BOOK),
                SlideMenuAdapter.SlideMenuItem(SlideMenuItem.BILL_LIST)
        ))

        val rolePermissions = RolePermissions
        if (!rolePermissions.isRegularUser()) {
            menuItems.add(SlideMenuAdapter.SlideMenuItem(SlideMenuItem.DEBT))
            menuItems.add(SlideMenuAdapter.SlideMenuItem(SlideMenuItem.RETURN_ITEM))
        }

        menuItems.add(consultantOrderItem)

        if (!rolePermissions.isRegularUser()) {
            menuItems.addAll(arrayOf(
                websiteOrderItem,
                ocmOrderItem
            ))
        }

        if (!RolePermissions.isSaleAmountHidden) {
            menuItems.add(SlideMenuAdapter.SlideMenuItem(SlideMenuItem.REPORT_ACTIVITY))
        }

        menuItems.add("")

        menuItems.add(SlideMenuAdapter.SlideMenuItem(SlideMenuItem.MSHOP_MANAGER))
        if (!rolePermissions.isRegularUser()) {
            menuItems.add(SlideMenuAdapter.SlideMenuItem(SlideMenuItem.MSHOP_CONSULTANT))
        }

        menuItems.add("")
        menuItems.addAll(arrayOf(
                SlideMenuAdapter.SlideMenuItem(SlideMenuItem.INTRODUCE_FRIEND),
                SlideMenuAdapter.SlideMenuItem(SlideMenuItem.RATE_APP),
                SlideMenuAdapter.SlideMenuItem(SlideMenuItem.APP_INFO),
                SlideMenuAdapter.SlideMenuItem(SlideMenuItem.POLICY)
        ))

        // A missing cache value reads as -1, so VERIFY_ACCOUNT appears only when a stored status
        // equals EAccountStatus.NONE.
        val miSACache = MISACache.getInstance()
        val isAccountNotVerified = miSACache
                .getInt("PREFIX_LOGOUTCACHE_ACCOUNT_STATUS", -1) == EAccountStatus.NONE.value

        if (isAccountNotVerified) {
            menuItems.add(SlideMenuAdapter.SlideMenuItem(SlideMenuItem.VERIFY_ACCOUNT))
        }

        menuItems.add(SlideMenuAdapter.SlideMenuItem(SlideMenuItem.SEND_ERROR))
        menuItems.add("")

        menuItems.addAll(arrayOf(
                SlideMenuAdapter.SlideMenuItem(SlideMenuItem.SETTING_IN_APP),
                SlideMenuAdapter.SlideMenuItem(SlideMenuItem.SYNC_DATA),
                notificationItem
        ))

        menuItems.add("")

        // CLOSE_SHIFT needs both an open shift record in AppSession and the cached show-open-shift
        // flag set to true.
        if (!rolePermissions.isRegularUser()) {
            val shiftRecord = AppSession.shiftRecord
            val isOpeningShift = shiftRecord != null
            val isShowOpenShift = MISACache.getInstance().getBoolean("Cache_IsShowOpenShift", false)
            if (isOpeningShift && isShowOpenShift) {
                menuItems.add(SlideMenuAdapter.SlideMenuItem(SlideMenuItem.CLOSE_SHIFT))
            }
        }

        menuItems.add(SlideMenuAdapter.SlideMenuItem(SlideMenuItem.LOGOUT))

        // Counts are pushed only after the list is built, so indexOf can find the held items; a
        // null channel sum gives an OCM count of 0.
        val notificationSync = NotificationSync.instance
        updateNotificationCount(notificationSync.getNotificationCount( ))
        updateConsultantOrderCount(notificationSync.getOrderCount())
        val ocmOrderCount = OrderDal.sumAllChannels()?.totalQuantity?.toInt() ?: 0
        updateOcmOrderCount(ocmOrderCount)
    }

    // Runs once from init. currentMenu and beforeMenu are lateinit, so they are assigned here
    // before the click handler can read them. A row adapter is registered for each row class
    // before the RecyclerView receives menuAdapter.
    private fun setupViews(context : Context) {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_slide_menu_main, this, true)

        buildMenuItems()

        beforeMenu = SlideMenuItem.SALE
        currentMenu = SlideMenuItem.SALE

        bindUserInfo()

        menuAdapter.register(String::class.java, SectionAdapter())
        menuAdapter.register(SlideMenuAdapter.SlideMenuItem::class.java, SlideMenuAdapter {
            // The net effect is that beforeMenu always becomes the entry that was current before
            // this click. Example: starting at SALE/SALE, clicking DEBT gives before SALE and
            // current DEBT; then clicking BILL_LIST gives before DEBT and current BILL_LIST.
            if (currentMenu != beforeMenu) {
                beforeMenu = currentMenu
            }

            currentMenu = it.type
            onMenuClick(currentMenu)
        })

        val rcvSlideMenu = findViewById<RecyclerView>(ViewIds.rcvSlideMenu)
        rcvSlideMenu.layoutManager = LinearLayoutManager(context)
        rcvSlideMenu.setHasFixedSize(true)
        rcvSlideMenu.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        rcvSlideMenu.adapter = menuAdapter
    }

    // Public so callers can refresh the header. A null login leaves the name null and passes an
    // empty avatar path to getImageUrl, with the default avatar drawable as fallback. Each call
    // replaces the support button listener.
    fun bindUserInfo() {
        val loginObject = SessionCache.loginObject
        findViewById<TextView>(ViewIds.tvName).text = loginObject?.fullName
        findViewById<TextView>(ViewIds.tvDescription).text = SessionCache.branchName

        ViewUtils.loadCircleImage(
            findViewById<AppCompatImageView>(ViewIds.ivAvatar),
            UrlHelper.getInstance().getImageUrl(loginObject?.avatar ?: ""),
            R.drawable.ic_avatar_default
        )
        findViewById<ConstraintLayout>(ViewIds.btnMisaSupport).setOnClickListener {
            onButtonSupportClick()
        }
    }

    // Rebuilds from the current roles, cache and shift state. The held badge items are re-added,
    // so their counts carry over, and the whole list is redrawn. Failures are logged, not thrown.
    fun reloadMenu() {
        try {
            menuItems.clear()
            buildMenuItems()

            menuAdapter.notifyDataSetChanged()
        }
        catch (e : Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Undoes the last selection; after this call currentMenu and beforeMenu are equal.
    fun revertToBeforeMenu() {
        currentMenu = beforeMenu
    }

    fun updateNotificationCount(number : Int) {
        try {
            notificationItem.notificationCount = number
            menuAdapter.notifyItemChanged(menuItems.indexOf(notificationItem))
        }
        catch (e : Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // Ignored for regular users, so the count on their consultant entry keeps its previous value.
    fun updateConsultantOrderCount(number : Int): Unit {
        try {
            if (!RolePermissions.isRegularUser()) {
                consultantOrderItem.notificationCount = number
                menuAdapter.notifyItemChanged(menuItems.indexOf(consultantOrderItem))
            }
        }
        catch (e : Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // For regular users ocmOrderItem is not in the list, so indexOf gives -1, but the count is
    // still stored on the item.
    fun updateOcmOrderCount(number : Int) {
        try {
            ocmOrderItem.notificationCount = number
            menuAdapter.notifyItemChanged(menuItems.indexOf(ocmOrderItem))
        }
        catch (e : Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun updateWebsiteOrderCount(number : Int) {
        try {
            websiteOrderItem.notificationCount = number
            menuAdapter.notifyItemChanged(menuItems.indexOf(websiteOrderItem))
        }
        catch (e : Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
