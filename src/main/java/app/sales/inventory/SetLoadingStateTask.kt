/*
 * When a view exists, sets its refresh indicator to the inverse of isLoading, then clears
 * presenter.isLoading in every case.
 */
package app.sales.inventory

/**
 * Set loading state
 */
class SetLoadingStateTask(
    private val presenter: SaleHomePresenter,
    private val isLoading: Boolean
) {
suspend operator fun invoke() {
        val view = presenter.view
        if (view != null) {
            if (isLoading) {
                view.setRefreshing(false)
            } else {
                view.setRefreshing(true)
            }
        }
        presenter.isLoading = false
    }
}
