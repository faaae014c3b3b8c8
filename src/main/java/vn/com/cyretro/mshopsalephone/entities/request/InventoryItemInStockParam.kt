package vn.com.cyretro.mshopsalephone.entities.request

import java.util.ArrayList

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemWithStock

class InventoryItemInStockParam {
    var RefID: String? = null
    var BranchID: String? = null
    var CompanyCode: String? = null
    /**
     * Starts null rather than empty, so a list must be assigned before adding items.
     */
    var ListInventoryItem: ArrayList<InventoryItemWithStock>? = null
}
