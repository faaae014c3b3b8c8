package app.cashdrawer.sync

/**
 * Shows the current shift time on the attached view; yields null when no view is attached.
 */
internal suspend fun shiftSaveLambda(owner: OpenShiftPresenterImpl) =
    owner.view?.showShiftTime(owner.selectedShift)
