package app.cashdrawer.sync

/**
 * Loads the shift list from the service.
 */
internal suspend fun syncStateLoadLambda(owner: OpenShiftPresenter2) =
    owner.service.getShifts()
