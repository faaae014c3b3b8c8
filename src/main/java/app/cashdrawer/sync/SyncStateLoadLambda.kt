package app.cashdrawer.sync

/**
 * Loads the shift list from the service.
 */
internal suspend fun syncStateLoadLambda(owner: OpenShiftPresenterImpl) =
    owner.service.getShifts()
