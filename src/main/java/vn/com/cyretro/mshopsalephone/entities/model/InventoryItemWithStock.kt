package vn.com.cyretro.mshopsalephone.entities.model

import java.util.Date

class InventoryItemWithStock {
    var ExpiryDate: Date? = null
    var InventoryItemID: String? = null
    var InventoryItemName: String? = null
    var LotID: String? = null
    var ParentID: String? = null
    /**
     * Quantity is nullable, so a null value is distinct from zero stock.
     */
    var Quantity: Double? = null
    var StockID: String? = null
    var UnitID: String? = null
    var UnitName: String? = null

    constructor() {}
}
