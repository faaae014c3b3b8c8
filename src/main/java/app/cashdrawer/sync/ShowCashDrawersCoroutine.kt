package app.cashdrawer.sync

/**
 * Asks the presenter's view, if one is attached, to refresh its cash drawer list.
 */
fun showCashDrawersCoroutine(presenter: OpenShiftPresenterImpl
) {
    presenter.view?.showCashDrawers()
}
