/*
 * Runs the signed-in session around the screen stack. initData opens the sale screen as the first
 * root, adds two headless print fragments, subscribes to EventBus and to sync changes of the
 * SAOrder and Notification tables, starts the presenter's checks and connects the socket;
 * onDestroy undoes the subscriptions and the socket. Logout takes two steps: logout sets
 * isLoggingOut and asks the presenter, and the next hideProgress turns into finishLogout, which
 * clears the session and restarts at the login screen. ForceLogoutEvent and the socket's
 * user-change dialog call finishLogout directly, skipping that final sync.
 */
package vn.com.cyretro.mshopsalephone.view.main

import android.content.Intent
import android.text.SpannableString
import androidx.core.text.HtmlCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.base.BaseFragment
import app.base.navigation.BackPolicy
import app.base.navigation.BaseNavigationActivity
import app.changepassword.ChangePasswordFragment
import app.closeshift.CloseShiftFragment
import app.cashdrawer.sync.OpenShiftFragment
import app.debt.DebtCollectionFragment
import app.delivery.invoicedetail.DeliveryInvoiceDetailFragment
import app.invoice.list.InvoiceListFragment
import app.dialog.timezone.TimeZoneConfirmDialog
import app.enummap.itemmapping.OrderFromWebsiteFragment
import app.event.mapping.SocketClient
import app.language.LanguageFragment
import app.license.dialog.LicenseDialog
import app.login.dialog.FeedbackDialog
import app.ocm.channel.OcmOrderTypeFragment
import app.order.detail.presenter.OrderDetailFragment
import app.order.list.OrderListFragment
import app.pridedor.ShiftReportFragment
import app.sales.inventory.SaleFragment
import app.sollalio.list.SollaLioListFragment
import app.ui.setting.SettingFragment
import app.util.ExceptionLogger
import app.verify.account.VerifyAccountStep1Fragment
import h.a.a.a.about.AboutFragment
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.worker.printer.PrintDebtReceiptHubFragment
import vn.com.cyretro.mshopsalephone.worker.printer.PrintHubFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sync.model.UserChangeType
import sync.observer.ObserverSyncHelper
import sync.observer.SyncObserver
import ui.dialog.fingerprint.ActiveFingerprintSuggestDialog
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.entities.event.GetAllowMISAIDStatusEvent
import vn.com.cyretro.mshopsalephone.entities.event.NotificationCountChangedEvent
import vn.com.cyretro.mshopsalephone.entities.event.NotificationEvent
import vn.com.cyretro.mshopsalephone.entities.event.OpenShiftEvent
import vn.com.cyretro.mshopsalephone.entities.event.OrderCountChangedEvent
import vn.com.cyretro.mshopsalephone.entities.model.LoginError
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.entities.response.SurveyCustom
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.OrderSourceType
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.view.delivery.listinvoice.ListInvoiceFragment
import vn.com.cyretro.mshopsalephone.view.login.LoginActivity
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuView
import vn.com.cyretro.mshopsalephone.view.main.survey.SurveyActivity
import vn.com.cyretro.mshopsalephone.view.notification.list.NotificationListFragment
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterSettingActivity
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * The shell after login: a drawer holding [SlideMenuView] over the screen container `frContent`.
 * A menu row either replaces the root screen (the screens whose toolbar opens the menu through
 * [SlideMenuActionListener]), pushes a screen over it, opens a dialog or activity, or runs an
 * action. Rows whose target the program does not hold show the not-supported toast.
 *
 * Started by `MISACommon.startMainActivity` (extras `KEY_IS_LOGIN_FLOW`, `KEY_CHECK_FROM_SCREEN`) and
 * by the FCM notifications (`KEY_NOTIFICATION_TYPE`, `KEY_REF_ID`, `KEY_BRANCH_ID`,
 * `KEY_ORDER_SOURCE_TYPE`).
 */
class MainActivity : BaseNavigationActivity<MainView>(), MainScreenView, SlideMenuActionListener,
    SyncObserver {

    /**
     * Assigned in initViews; onBackPressed, onAction and onMenuClick read it, so they throw
     * UninitializedPropertyAccessException if they run before then.
     */
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Also assigned in initViews; its beforeMenu decides in openRootScreen whether a row is a
     * re-selection.
     */
    private lateinit var slideMenuView: SlideMenuView

    /**
     * The real-time channel; its forced-logout events are shown through [showUserChange].
     */
    private var socketClient: SocketClient? = null

    /**
     * Set while a user-started logout waits for its final sync; [hideProgress] then ends the
     * session.
     */
    private var isLoggingOut = false

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun getContainerId(): Int = R.id.frContent

    /**
     * The presenter gets this activity as its view; every call site reads getPresenter with ?., so
     * a null presenter silently skips the call.
     */
    override fun createPresenter(): MainView = MainPresenterImpl(this, MainRepositoryImpl())

    override fun initViews() {
        drawerLayout = findViewById(R.id.drawerLayout)
        slideMenuView = findViewById(R.id.vSlideMenu)
        // Every row click goes to onMenuClick.
        slideMenuView.onMenuClick = { onMenuClick(it) }
    }

    override fun initData() {
        // The one-argument overload is used here, so there is no beforeMenu comparison and the
        // sale screen always becomes the root.
        openRootScreen(SaleFragment())
        // Prints what the screens ask for (RequestPrintEvent), e.g. the invoice of a finished sale.
        supportFragmentManager.beginTransaction().add(PrintHubFragment(), "PrintHub").commitAllowingStateLoss()
        // Prints the receipt of a collected debt (RequestPrintDebtEvent).
        supportFragmentManager.beginTransaction().add(PrintDebtReceiptHubFragment(), "PrintDebtReceiptHub").commitAllowingStateLoss()
        // Enables the @Subscribe handlers below; onDestroy unregisters, so events stop with the
        // activity.
        EventBus.getDefault().register(this)
        // Only changes to these two tables reach onDataChanged.
        ObserverSyncHelper.getInstance().register(this, arrayOf("SAOrder", "Notification"))
        // With no presenter, none of these calls runs, including the token resend and the
        // fingerprint suggestion.
        getPresenter?.let {
            it.loadDBOption()
            it.loadData()
            it.checkDeviceStatus()
            it.checkLicenseDaily()
            it.loadSurvey()
            it.checkAccountStatus()
            it.updateBadgeCount()
            it.refreshNotificationCount()
            // Only the token the messaging service last stored can be sent again here.
            MISACache.getInstance().getString("KEY_DEVICE_TOKEN")?.takeIf { token -> token.isNotEmpty() }
                ?.let { token -> it.registerDevice(token) }
            // Only a start flagged as the login flow offers fingerprint login, so a notification
            // start or a restart does not.
            if (intent.getBooleanExtra("KEY_IS_LOGIN_FLOW", false)) {
                it.checkFingerprintSuggest(this)
            }
        }
        // If connecting fails, socketClient stays null and onDestroy has nothing to disconnect.
        connectSocket()
        // A notification that started the activity opens its target pushed over the sale root just
        // opened.
        openNotificationTarget(intent)
    }

    /**
     * A running activity receives later notifications here; the activity's intent property is not
     * replaced, so the login-flow check above still sees the first intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { openNotificationTarget(it) }
    }

    override fun onDestroy() {
        // Unregistering runs inside try, so a failure is logged and super.onDestroy is still
        // reached.
        try {
            EventBus.getDefault().unregister(this)
            ObserverSyncHelper.getInstance().unregister(this)
            socketClient?.disconnect()
            // Cleared so no later code reaches a disconnected client.
            socketClient = null
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        super.onDestroy()
    }

    /**
     * Closes an open menu first. A screen whose [BackPolicy] refuses back (the menu's root screens)
     * keeps the user on it; the menu leads elsewhere.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // An open drawer consumes the back press; no screen is popped.
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        val current = getCurrentFragment()
        // Back is simply dropped here; no message is shown.
        if (current is BackPolicy && !current.isBackAllowed()) return
        super.onBackPressed()
    }

    /**
     * The menu button of a root screen's toolbar.
     */
    override fun onAction() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    private fun onMenuClick(item: SlideMenuItem) {
        // The drawer closes for every row before its action runs.
        drawerLayout.closeDrawer(GravityCompat.START)
        // Any exception while building or showing a screen is logged, leaving the current screen
        // in place.
        try {
            when (item) {
                // Root rows pass their item so re-selecting the shown root is detected in
                // openRootScreen.
                SlideMenuItem.SALE -> openRootScreen(item, SaleFragment())
                SlideMenuItem.DELIVERY_BOOK -> openRootScreen(item, ListInvoiceFragment())
                SlideMenuItem.BILL_LIST -> openRootScreen(item, InvoiceListFragment())
                SlideMenuItem.DEBT -> openRootScreen(item, DebtCollectionFragment())
                SlideMenuItem.RETURN_ITEM -> openRootScreen(item, SollaLioListFragment())
                SlideMenuItem.ORDER_FROM_CONSULTANT -> openRootScreen(item, OrderListFragment())
                // Built directly: the factories mark these screens as opened from a notification.
                SlideMenuItem.ORDER_FROM_WEBSITE -> openRootScreen(item, OrderFromWebsiteFragment())
                SlideMenuItem.ORDER_FROM_OCM -> openRootScreen(item, OcmOrderTypeFragment())
                SlideMenuItem.REPORT_ACTIVITY -> openRootScreen(item, ShiftReportFragment())
                SlideMenuItem.NOTIFICATION -> openRootScreen(item, NotificationListFragment())
                // These rows stack a screen over the current root instead of replacing it.
                SlideMenuItem.APP_INFO -> pushOverRoot(AboutFragment())
                SlideMenuItem.SETTING_IN_APP -> pushOverRoot(SettingFragment())
                // Skipping verification pops straight back to the root screen.
                SlideMenuItem.VERIFY_ACCOUNT -> pushOverRoot(VerifyAccountStep1Fragment.create().apply { onSkip = { popRootImmediate() } })
                SlideMenuItem.CHANGE_PASS -> pushOverRoot(ChangePasswordFragment.newInstance())
                SlideMenuItem.CHANGE_LANGUAGE -> pushOverRoot(LanguageFragment.newInstance())
                SlideMenuItem.CLOSE_SHIFT -> {
                    // The action rows leave the screen as it is, so the menu's selection goes back
                    // to the row of the shown root, as in pushOverRoot.
                    slideMenuView.revertToBeforeMenu()
                    // false means that once the shift is closed the menu is rebuilt and the
                    // session goes on.
                    toCloseShiftScreen(false)
                }
                SlideMenuItem.SETTINGS -> {
                    slideMenuView.revertToBeforeMenu()
                    startActivity(Intent(this, PrinterSettingActivity::class.java))
                }
                SlideMenuItem.SEND_ERROR -> {
                    slideMenuView.revertToBeforeMenu()
                    FeedbackDialog().show(supportFragmentManager, null)
                }
                SlideMenuItem.SYNC_DATA -> {
                    slideMenuView.revertToBeforeMenu()
                    // Runs a sync; unlike logout, isLoggingOut stays false, so the following
                    // hideProgress only dismisses progress.
                    getPresenter?.syncData()
                }
                SlideMenuItem.LOGOUT -> {
                    slideMenuView.revertToBeforeMenu()
                    startLogout()
                }
                // No screen, address or app for these rows is held in the program.
                SlideMenuItem.MSHOP_MANAGER,
                SlideMenuItem.MSHOP_CONSULTANT,
                SlideMenuItem.INTRODUCE_FRIEND,
                SlideMenuItem.RATE_APP,
                SlideMenuItem.POLICY,
                SlideMenuItem.MISA_SUPPORT -> {
                    slideMenuView.revertToBeforeMenu()
                    showToastRes(R.string.common_not_support)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Choosing the root screen already shown only drops the screens pushed over it.
     */
    private fun openRootScreen(item: SlideMenuItem, fragment: BaseFragment) {
        // Both conditions must hold: tapping SALE while Settings is pushed over the sale root pops
        // back to the existing sale screen, and the new fragment the caller built is discarded.
        if (item == slideMenuView.beforeMenu && getCurrentFragment() != null) {
            popRootImmediate()
            return
        }
        openRootScreen(fragment)
    }

    private fun openRootScreen(fragment: BaseFragment) {
        // Pushed screens are dropped first so none stays stacked over the new root.
        popRootImmediate()
        replaceRootFragment(fragment)
    }

    /**
     * The pushed screen comes back to the root screen, so the root row stays selected.
     */
    private fun pushOverRoot(fragment: BaseFragment) {
        // Resets the selection before pushing, so the pushed screen leaves the root row selected.
        slideMenuView.revertToBeforeMenu()
        pushFragment(fragment)
    }

    /**
     * A non-regular user with an open shift entered in this session closes it before logging out.
     */
    private fun startLogout() {
        // Both parts are needed: a shift record with the cached flag false counts as no open
        // shift, and logout goes on directly.
        val hasOpenShift = AppSession.shiftRecord != null &&
                MISACache.getInstance().getBoolean("Cache_IsShowOpenShift", false)
        // Regular users never pass through the close-shift screen.
        if (!RolePermissions.isRegularUser() && hasOpenShift) {
            // Called without an argument, so isFromLogout takes the default declared on
            // MainScreenView.
            toCloseShiftScreen()
        } else {
            logout()
        }
    }

    /**
     * The presenter syncs once more and unregisters the device; [hideProgress] ends the session
     * when the sync has answered.
     */
    private fun logout() {
        // The flag is set before the presenter call so a hideProgress from the final sync, even an
        // immediate one, finds it true.
        isLoggingOut = true
        getPresenter?.logout()
    }

    /**
     * Ends the session at once and returns to the login screen.
     */
    private fun finishLogout() {
        try {
            // Reset first so a later hideProgress cannot start a second logout.
            isLoggingOut = false
            // The session is cleared before the login screen starts.
            MISACommon.logoutUser()
            val intent = Intent(this, LoginActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes this and the other activities of the task, so back
            // cannot return to the signed-in screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun connectSocket() {
        try {
            socketClient = SocketClient().apply {
                // The handler is set inside apply before connect, so it is in place when the
                // connection starts.
                logoutHandler = { event ->
                    val changeType = event.data?.logoutEvent
                    if (changeType != null) {
                        // The dialog is built on the UI thread, since showUserChange touches the
                        // fragment manager.
                        runOnUiThread { showUserChange(changeType) }
                    }
                }
                connect()
            }
        } catch (e: Exception) {
            // If connect throws, apply never returns, so socketClient keeps its old value.
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Opens what an FCM notification refers to, when it belongs to the current branch.
     */
    private fun openNotificationTarget(intent: Intent) {
        try {
            // An ordinary launch carries no notification type and stops here.
            if (!intent.hasExtra("KEY_NOTIFICATION_TYPE")) return
            // Without a reference id there is nothing to open.
            val refId = intent.getStringExtra("KEY_REF_ID") ?: return
            val branchId = intent.getStringExtra("KEY_BRANCH_ID")
            // A missing branch id passes; a present one must match the session's branch ignoring
            // case, e.g. "ABC" matches "abc".
            if (branchId != null && !branchId.equals(SessionCache.branchId, ignoreCase = true)) return
            // getIntExtra falls back to -1; a type that matches none of the cases below reaches
            // the empty else.
            when (OrderSourceType.fromValue(intent.getIntExtra("KEY_NOTIFICATION_TYPE", -1))) {
                OrderSourceType.PROCESS_ORDER,
                OrderSourceType.REJECT_ORDER -> pushFragment(OrderDetailFragment.newInstance(refId, null))
                OrderSourceType.UPDATE_PAYMENT_STATUS ->
                    pushFragment(DeliveryInvoiceDetailFragment.newInstanceById(refId))
                OrderSourceType.NEW_ORDER -> {
                    // A new order opens only for these three sources; any other source does
                    // nothing.
                    when (SalesSource.fromValue(intent.getIntExtra("KEY_ORDER_SOURCE_TYPE", -1))) {
                        SalesSource.MOBILE,
                        SalesSource.WEBSITE,
                        SalesSource.OCM -> pushFragment(OrderDetailFragment.newInstance(refId, null))
                        else -> {
                        }
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    //region events

    /**
     * Posted when a token refresh fails or a screen ends the session; also called directly by the
     * sale screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForceLogoutEvent) {
        // Ends the session immediately, without the final sync that the menu's logout runs.
        finishLogout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenShiftEvent) {
        // A newly opened shift changes the rows, so the menu is rebuilt.
        slideMenuView.reloadMenu()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetAllowMISAIDStatusEvent) {
        // Account status is fetched again; onAccountStatusChanged later rebuilds the menu.
        getPresenter?.checkAccountStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NotificationEvent) {
        // A new notification only asks the presenter to recount; the badge changes when
        // NotificationCountChangedEvent arrives.
        getPresenter?.refreshNotificationCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NotificationCountChangedEvent) {
        // The count is passed to the menu as it comes.
        slideMenuView.updateNotificationCount(event.count)
    }

    /**
     * A count left null by the sender keeps its badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderCountChangedEvent) {
        // Each badge is updated on its own, so an event can carry just one count.
        event.countOrderFromConsultant?.let { slideMenuView.updateConsultantOrderCount(it) }
        event.countOrderFromWebsite?.let { slideMenuView.updateWebsiteOrderCount(it) }
        event.countOrderFromOCM?.let { slideMenuView.updateOcmOrderCount(it) }
    }

    /**
     * Orders and notifications changed by a sync refresh the badges.
     */
    override fun onDataChanged(tables: List<String>) {
        // The tables list is not inspected; any change to either registered table refreshes both
        // badges.
        getPresenter?.updateBadgeCount()
        getPresenter?.refreshNotificationCount()
    }

    //endregion

    //region MainScreenView

    override fun showMessageDialog(mess: String) {
        // The alert shows with an empty title.
        showDialog("", mess)
    }

    override fun showErrorMessage(message: String) {
        showToast(message, MessageType.ERROR)
    }

    override fun showDialog(title: String, message: String) {
        try {
            // If showing fails, e.g. after the state is saved, the error is only logged.
            ConfirmDialog()
                .setTitle(title)
                .setMessage(message)
                .setMode(DialogMode.Alert)
                .addButtons(ConfirmButton(getString(R.string.common_btn_close), ButtonType.Normal) { it.dismiss() })
                .show(supportFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Ends the progress of a logout: the final sync has answered, so the session is closed.
     */
    override fun hideProgress() {
        // Progress is dismissed first; during a logout the session then ends.
        dismissProgressFragment()
        if (isLoggingOut) finishLogout()
    }

    override fun showNoNetwork() {
        // No separate no-network text is used; the general error toast appears.
        showToastRes(R.string.common_msg_error, MessageType.ERROR)
    }

    /**
     * Intentionally does nothing, so no update notice is shown.
     */
    override fun showUpdateNotice() {
    }

    override fun showErrorGetServer(loginError: LoginError?) {
        // The login error is not inspected; every case shows the general error toast.
        showToastRes(R.string.common_msg_error, MessageType.ERROR)
    }

    /**
     * The time zone of the store is known; rows that depend on its options are rebuilt.
     */
    override fun onZoneReady() {
        slideMenuView.reloadMenu()
    }

    override fun onDataLoaded() {
        // User info is bound before the rows are rebuilt.
        slideMenuView.bindUserInfo()
        slideMenuView.reloadMenu()
        // A non-regular user without a shift record gets the open-shift screen pushed over the
        // root.
        if (!RolePermissions.isRegularUser() && AppSession.shiftRecord == null) {
            showOpenShiftRequired()
        }
    }

    override fun onAccountStatusChanged() {
        slideMenuView.reloadMenu()
    }

    override fun showTimeZoneWarning(description: String?) {
        try {
            // A failure to show the dialog is only logged.
            TimeZoneConfirmDialog.newInstance(description).show(supportFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showFingerprintLogin() {
        try {
            // A failure to show the dialog is only logged.
            ActiveFingerprintSuggestDialog().show(supportFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showSurvey(shownLogKey: String, survey: SurveyCustom) {
        try {
            val intent = Intent(this, SurveyActivity::class.java)
            // The shown-log key travels under the URL extra name.
            intent.putExtra("KEY_URL_SURVEY", shownLogKey)
            intent.putExtra("KEY_SURVEY_CUSTOM", survey)
            startActivity(intent)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showNotificationDetail(title: String?, content: String) {
        try {
            // The content is parsed as HTML in legacy mode; a null title becomes empty.
            ConfirmDialog()
                .setTitle(title ?: "")
                .setSpannableMessage(SpannableString(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)))
                .setMode(DialogMode.Normal)
                .addButtons(ConfirmButton(getString(R.string.common_btn_close), ButtonType.Normal) { it.dismiss() })
                .show(supportFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The licence dialog of the daily check. An expired licence leaves only logout.
     */
    override fun connectSaveLoginInfoService(
        licenseInfo: LicenseInfo?,
        loginInfo: ResponseLoginObject,
        companyCode: String
    ) {
        // The login object's roles are passed on to the shared dialog builder.
        showLicenseDialog(licenseInfo, loginInfo.roles, companyCode)
    }

    override fun showLicenseInfo(licenseInfo: LicenseInfo, productName: String?, modeName: String) {
        // modeName is not used; without a cached company code an empty string is passed.
        showLicenseDialog(licenseInfo, productName, SessionCache.companyCode ?: "")
    }

    private fun showLicenseDialog(licenseInfo: LicenseInfo?, roles: String?, companyCode: String) {
        try {
            // Of the three listener calls only onLogout acts, and it goes through the two-step
            // logout with its final sync.
            LicenseDialog.newInstance(this, false, licenseInfo, roles, companyCode,
                object : LicenseDialog.DialogClickListener {
                    override fun onLogout() {
                        logout()
                    }

                    // Passing the dialog leaves the session as it is.
                    override fun onPass() {
                    }

                    // Closing the dialog leaves the session as it is.
                    override fun onClose() {
                    }
                }).show(supportFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Every change the server reports ends the session once the user has read why.
     */
    override fun showUserChange(changeType: UserChangeType) {
        try {
            // Several change types share one message; any type not listed returns without a
            // dialog, so the session continues.
            val message = when (changeType) {
                UserChangeType.DeviceRemoved -> R.string.main_msg_user_change_device_removed
                UserChangeType.DeleteTrialData,
                UserChangeType.DeleteRealData -> R.string.main_msg_user_change_data_deleted
                UserChangeType.InActiveBranch -> R.string.main_msg_user_change_branch_inactive
                UserChangeType.BookNumberByDevice,
                UserChangeType.ChangeSettingNumberFormat -> R.string.main_msg_user_change_settings
                UserChangeType.ChangeUserInBranch,
                UserChangeType.ChangeUserRole,
                UserChangeType.ChangeUserPassword,
                UserChangeType.UserDeleted,
                UserChangeType.UserForbidden,
                UserChangeType.UserLeft -> R.string.main_msg_user_change_account
                else -> return
            }
            // The accept button is the only way out, and it ends the session.
            ConfirmDialog()
                .setTitle(getString(R.string.common_label_warning))
                .setMessage(getString(message))
                .setMode(DialogMode.Alert)
                .addButtons(ConfirmButton(getString(R.string.common_label_accept), ButtonType.Normal) {
                    // Dismissed allowing state loss so it does not throw if state was already
                    // saved, since finishLogout follows.
                    it.dismissAllowingStateLoss()
                    finishLogout()
                })
                .show(supportFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * From logout, a closed shift goes on to log out; from the menu it rebuilds the menu.
     */
    override fun toCloseShiftScreen(isFromLogout: Boolean) {
        // The closing screen's callback picks by isFromLogout: logout from startLogout, a menu
        // rebuild from the menu row.
        pushFragment(CloseShiftFragment {
            if (isFromLogout) logout() else slideMenuView.reloadMenu()
        })
    }

    override fun showOpenShiftRequired() {
        // Pushed over the current root, so the root screen stays below it.
        pushFragment(OpenShiftFragment())
    }

    //endregion
}
