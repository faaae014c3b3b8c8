package app.cashdrawer.sync

/**
 * Shows the current cash drawer name on the attached view; yields null when no view is attached.
 */
internal suspend fun cashDrawerSaveLambda(owner: OpenShiftPresenterImpl) =
    owner.view?.showCashDrawerName(owner.selectedDrawer)
