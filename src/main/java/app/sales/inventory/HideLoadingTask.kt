/*
 * Hides the attached view's loading indicator, then clears presenter.isLoading.
 */
package app.sales.inventory

/**
 * Hide loading state
 */
class HideLoadingTask(private val presenter: SaleHomePresenter) {
suspend operator fun invoke() {
        presenter.view?.hideLoading()
        presenter.isLoading = false
    }
}
