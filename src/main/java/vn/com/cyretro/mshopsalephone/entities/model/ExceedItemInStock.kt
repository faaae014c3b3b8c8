package vn.com.cyretro.mshopsalephone.entities.model

class ExceedItemInStock {
    var InventoryItemID: String? = null
    var InventoryItemName: String? = null
    var Quantity: Double? = null
    var SKU: String? = null
    var TransferRequestInventoryItemID: String? = null
    var UnitName: String? = null

    /**
     * Every field starts null and is filled by assignment after construction.
     */
    constructor() {}
}
