/*
 * Passes item and detail's child list to the presenter's selectItems. Any exception is logged and
 * not rethrown, so the caller carries on even when selection fails.
 */
package app.sales.inventory

import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem

class UpdateListChildCoroutine(
    private val item: InventoryItem,
    private val presenter: SaleHomePresenter,
    private val detail: InventoryItemWrapper
) {
    suspend operator fun invoke() {
        try {
            presenter.selectItems(item, detail.listChild)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
