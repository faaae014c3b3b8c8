package app.cashdrawer.sync

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Queries the cash drawers with the cached user code; a missing code is sent as an empty string.
 */
internal suspend fun userCodeQueryLambda(owner: OpenShiftPresenterImpl) =
    owner.service.getCashDrawers(SessionCache.branchId ?: "")
