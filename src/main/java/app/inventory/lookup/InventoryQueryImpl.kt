/*
 * Implements the inventory lookups by handing each call to a data-layer singleton or a serial
 * helper. It adds only guards: it skips the query for a blank id, wraps each search hit, and turns
 * a failed item fetch into a logged null.
 */
package app.inventory.lookup

import app.database.dl.InventoryItemDL
import app.database.dl.LotDL
import app.util.ExceptionLogger

import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class InventoryQueryImpl : InventoryQuery {
    override fun getSerialInfos(
        invoice: SAInvoiceDetailWrapper,
        serials: String?
    ): ArrayList<SerialInfo> = InvoiceSerialHelper.getAvailableSerials(invoice, serials)

    /**
     * The id is passed straight through with no empty check, unlike getUnitConverts.
     */
    override fun getLotInfos(inventoryItemID: String): List<LotInfo> =
        LotDL.getInstance().getLotsByInventoryItemId(inventoryItemID)

    override fun getUnitConverts(inventoryItemID: String?): List<UnitConvert> =
        if (!inventoryItemID.isNullOrEmpty()) {
            InventoryItemDL.instance.getUnitConverts(inventoryItemID)
        } else {
            emptyList()
        }

    /**
     * Each search hit is wrapped one to one, so the wrappers keep the data layer's order and
     * count.
     */
    override fun getInventoryItemWrappers(searchText: String): List<InventoryItemWrapper> =
        InventoryItemDL.instance.searchInventoryItemsForMapping(searchText)
            .map { InventoryItemWrapper(it) }

    /**
     * Any exception is logged and turned into null. A null result can therefore mean the lookup
     * threw, and callers cannot tell that apart by the return value.
     */
    override fun getInventoryItem(itemId: String?): InventoryItem? = try {
        InventoryItemDL.instance.getInventoryItemById(itemId)
    } catch (e: Exception) {
        ExceptionLogger.logException(e)
        null
    }
}
