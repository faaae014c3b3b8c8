/*
 * Read-only lookups behind the inventory detail screen. They cover available serials for an
 * invoice line, lots, unit conversions, item search by text, and a single item by id.
 */
package app.inventory.lookup

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

interface InventoryQuery {
    /**
     * The item's serials, less those in the comma-separated serials already on the line.
     */
    fun getSerialInfos(
        invoice: SAInvoiceDetailWrapper,
        serials: String?
    ): ArrayList<SerialInfo>

    fun getLotInfos(inventoryItemID: String): List<LotInfo>
    /**
     * The id is nullable, so an implementation must decide what a missing id yields.
     */
    fun getUnitConverts(inventoryItemID: String?): List<UnitConvert>
    fun getInventoryItemWrappers(searchText: String): List<InventoryItemWrapper>
    /**
     * The result is nullable, so callers must handle a lookup that gives no item.
     */
    fun getInventoryItem(itemId: String?): InventoryItem?
}
