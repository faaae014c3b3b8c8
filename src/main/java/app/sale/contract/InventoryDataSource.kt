/*
 * Lookups that the sale flow needs from inventory: the serials and lots an invoice line may use,
 * and the item that a scanned code stands for.
 */
package app.sale.contract

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

interface InventoryDataSource {
    fun findSerialInfos(wrapper: SAInvoiceDetailWrapper, itemId: String?): ArrayList<SerialInfo>
    fun findLotInfos(itemId: String): List<LotInfo>
    fun findSerialInfosByItem(wrapper: SAInvoiceDetailWrapper, itemId: String?): ArrayList<SerialInfo>
    /**
     * Returns null when the code matches no item.
     */
    fun findInventoryItem(code: String, orgRefId: String?): InventoryItem?
}
