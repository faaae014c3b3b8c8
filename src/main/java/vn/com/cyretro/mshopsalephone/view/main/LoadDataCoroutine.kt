package vn.com.cyretro.mshopsalephone.view.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.ItemActionRegistry
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

/**
 * Steps run in order: branch, service options, shift record, then roles and counts. Any exception
 * skips the rest of the steps and is only logged, so later AppSession fields keep their previous
 * values.
 */
suspend fun MainPresenterImpl.loadDataCoroutine() {

    try {
        // Read once up front, so step 2 sends these ids even if SessionCache changes during step
        // 1.
        val userId = SessionCache.userId
        val branchId = SessionCache.branchId

        // Load current branch first
        AppSession.branch = interactor.getCurrentBranch()

        // ================================================================
        // 1. Fetch service data FIRST
        // ================================================================
        AppSession.dbOptionValue = withContext(Dispatchers.IO) {
            fetchServiceData()
        }

        // Apply timezone immediately after service data is ready
        saveZoneId(AppSession.dbOptionValue.zoneID)

        // ================================================================
        // 2. Send service request AFTER service data is loaded
        // ================================================================
        AppSession.shiftRecord = withContext(Dispatchers.IO) {
            sendServiceRequest(userId, branchId)
        }

        // ================================================================
        // 3. Remaining init
        // ================================================================
        applyUserRoles()

        ItemActionRegistry.refreshActions()
        NotificationSync.instance.refreshUnreadCount()
        NotificationSync.instance.updateOrderCounts(
            interactor.getTotalQuantity(SalesSource.MOBILE).toInt(),
            interactor.getTotalQuantity(SalesSource.WEBSITE).toInt())

        // Update UI on Main
        view?.let {
            // refreshViewCoroutine touches the view, so it is switched to Main.
            withContext(Dispatchers.Main) {
                refreshViewCoroutine(it)
            }
        }

        // Refresh branch list
        interactor.loadAllBranches()
        // The branch read above is null until the list is first loaded, so it is read again, and
        // the options held per branch (lots, serials, cashier discount) and the cart line actions
        // built from them are built again for it.
        AppSession.branch = interactor.getCurrentBranch()
        AppSession.dbOptionValue = withContext(Dispatchers.IO) { fetchServiceData() }
        ItemActionRegistry.refreshActions()

    } catch (e: Exception) {
        // The exception is swallowed, so callers see normal completion.
        ExceptionLogger.logException(e)
    }
}
