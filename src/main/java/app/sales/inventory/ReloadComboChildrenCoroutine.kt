/*
 * Clears the presenter's invoice list view and then opens the combo dialog for item with the given
 * children, logging any exception.
 */
package app.sales.inventory

import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.other.ItemMap

class ReloadComboChildrenCoroutine(
    private val item: InventoryItem,
    private val children: ArrayList<ItemMap>,
    private val presenter: SaleHomePresenter
) {
    suspend operator fun invoke() {
        try {
            val view: SaleInvoiceListView? = presenter.view
            // With no view attached, the clear is skipped but showComboDialog still runs.
            view?.showEmptyList()
            presenter.showComboDialog(item, children)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
