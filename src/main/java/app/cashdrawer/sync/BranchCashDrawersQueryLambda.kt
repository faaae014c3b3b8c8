package app.cashdrawer.sync

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Queries the cash drawers with the cached branch id; a missing id is sent as an empty string.
 */
internal suspend fun branchCashDrawersQueryLambda(owner: OpenShiftPresenterImpl) =
    owner.service.getCashDrawers(SessionCache.branchId ?: "")
