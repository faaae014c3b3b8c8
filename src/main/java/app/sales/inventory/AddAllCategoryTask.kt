/*
 * Reloads the presenter's categories, starts a data sync, then inserts a synthetic "All" entry at
 * index 0. The saved filter selection is matched by category ID against the fresh list. When
 * nothing matches, "All" is selected, the filter is persisted through the repository, and
 * UpdateViewStateTask reruns the item search on the main dispatcher. Exceptions are logged, not
 * rethrown.
 */
package app.sales.inventory

import app.resources.AppResourceManager
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.CategoryModel
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemCategory

/**
 * Task để add "All" category
 */
class AddAllCategoryTask(private val presenter: SaleHomePresenter) {
suspend fun invokeSuspend() {
        try {
        try {
            // The list is replaced wholesale, so the "All" entry has to be added again on every
            // run.
            presenter.categories = presenter.loadCategories()

            // Sync data background
            presenter.syncData()

            // Add "All" category
            val allCategory = CategoryModel()
            val category = InventoryItemCategory().apply {
                inventoryItemCategoryID =
                    "00000000-0000-0000-0000-000000000000"
                itemCategoryName = AppResourceManager.getContext().getString(R.string.common_label_all)
                grade = 1
            }
            allCategory.category = category
            presenter.categories.add(0, allCategory)
            
           
            // Swaps the stored selection for the matching instance in the new list; firstOrNull
            // means "All" at index 0 wins any ID tie.
            presenter.filterData.categorySelected = presenter.categories.firstOrNull {
                it.category?.inventoryItemCategoryID == presenter.filterData.categorySelected?.category?.inventoryItemCategoryID
            }
            
            // The search refresh happens only in this fallback; a selection that still matches
            // leaves the view alone here.
            if (presenter.filterData.categorySelected == null) {
                presenter.filterData.categorySelected = allCategory
                presenter.repository.setHomeFilterData(presenter.filterData)
                
                
                withContext(Dispatchers.Main) {
                    // Update UI hoặc gọi callback
                    UpdateViewStateTask(this@AddAllCategoryTask).invoke()
                }
            }
           
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Task để update view state trên UI thread
     */
    class UpdateViewStateTask(
        private val task: AddAllCategoryTask
    ) {
suspend operator fun invoke() {
            try {
                // Logic để update view state
                task.presenter.searchItems(false, false)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
