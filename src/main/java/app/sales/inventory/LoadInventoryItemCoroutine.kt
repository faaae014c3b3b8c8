package app.sales.inventory

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem

class LoadInventoryItemCoroutine(
    private val item: InventoryItem,
    private val presenter: SaleHomePresenter
) {
    /**
     * This item's inventoryItemID is used as the key for getCategoryItems.
     */
    suspend operator fun invoke(): MutableList<InventoryItem> {
        return presenter.getCategoryItems(item.inventoryItemID)
    }
}
