package app.sales.inventory

import vn.com.cyretro.mshopsalephone.business.InventoryItemBL
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem

class LoadInventoryItemCoroutine(
    private val item: InventoryItem,
    private val presenter: SaleHomePresenter
) {
    /**
     * This item's inventoryItemID is used as the combo key for getChildItems.
     */
    suspend operator fun invoke(): List<InventoryItem> {
        return InventoryItemBL.getInstance().getChildItems(item.inventoryItemID)
    }
}
