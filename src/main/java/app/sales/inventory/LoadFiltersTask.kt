/*
 * Opens the filter dialog with the presenter's filter state, size and color attributes and
 * categories, then clears the view's promotions. Attributes are fetched on the IO dispatcher only
 * while isSelectingAll is false. Once a fetch succeeds the flag is set, so later calls reuse the
 * cached lists. Exceptions are logged, not rethrown.
 */
package app.sales.inventory

import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.HomeFilterAttributeEnum

/**
 * Task để load tất cả filter data
 */
class LoadFiltersTask(private val presenter: SaleHomePresenter) {
suspend fun invokeSuspend() {
        try {
            // Load sizes và colors async
            if (!presenter.isSelectingAll) {
              presenter.view?.showLoading()
              // finally hides the spinner even if a load throws; the flag then stays false, so the
              // next call retries the fetch.
              try {
                  presenter.sizeAttributes = withContext(Dispatchers.IO) { LoadSizeAttributes(this@LoadFiltersTask).invoke() }
                  presenter.colorAttributes = withContext(Dispatchers.IO) { LoadColorAttributes(this@LoadFiltersTask).invoke() }
              } finally {
                  presenter.view?.hideLoading()
              }
              presenter.isSelectingAll = true
            }
                val view = presenter.view
                view?.showFilterDialog(
                    presenter.filterData,
                    presenter.sizeAttributes,
                    presenter.colorAttributes,
                    presenter.categories
                )
                view?.clearPromotions()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    /**
     * Task để load size attributes
     */
    private class LoadSizeAttributes(private val task: LoadFiltersTask) {

        /**
         * Each wrapper fixes the attribute kind and runs inside the caller's IO context.
         */
        suspend operator fun invoke() =
            task.presenter.loadAttributeFilters(
                HomeFilterAttributeEnum.SIZE
            )
    }

    /**
     * Task để load color attributes
     */
    private class LoadColorAttributes(private val task: LoadFiltersTask) {

        suspend operator fun invoke() =
            task.presenter.loadAttributeFilters(
                HomeFilterAttributeEnum.COLOR
            )
    }
}
