package vn.com.cyretro.mshopsalephone.entities.model

import java.util.Date

class InventoryItemInStockByLot {
    var ExpiryDate: Date? = null
    var InventoryItemID: String? = null
    var InventoryItemName: String? = null
    var LotID: String? = null
    var LotNo: String? = null
    var Quantity: Double? = null
    var SKU: String? = null
    /**
     * Serials is a single String. All fields start null, so readers must null-check Quantity and
     * ExpiryDate.
     */
    var Serials: String? = null
    var StockID: String? = null
    var StockName: String? = null
    var UnitID: String? = null
    var UnitName: String? = null

    constructor() {}
}
