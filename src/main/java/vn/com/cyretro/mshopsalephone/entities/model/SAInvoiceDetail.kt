package vn.com.cyretro.mshopsalephone.entities.model

/**
 * A null item matches only when every compared field here is also null.
 */
fun SAInvoiceDetail.sameData(item: SAInvoiceDetail?): Boolean {
    return this.inventoryItemID == item?.inventoryItemID && this.refDetailType == item?.refDetailType && this.unitID == item?.unitID
            && this.lotID == item?.lotID && this.lotDetailID == item?.lotDetailID && this.expiryDate == item?.expiryDate
}
