package app.cashdrawer.sync

/**
 * Loads the shift list from the service.
 */
internal suspend fun shiftListLoadLambda(owner: OpenShiftPresenterImpl) =
    owner.service.getShifts()
