package app.cashdrawer.sync

import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Queries the service with the cached id; a missing id is sent as an empty string.
 */
internal suspend fun userShiftRecordQueryLambda(owner: OpenShiftPresenterImpl) =
    owner.service.getShiftRecord(SessionCache.userId ?: "")
