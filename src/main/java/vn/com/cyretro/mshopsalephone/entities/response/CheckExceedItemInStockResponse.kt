package vn.com.cyretro.mshopsalephone.entities.response

import java.util.ArrayList
import java.util.HashMap

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemInStockByLot

class CheckExceedItemInStockResponse {
    var Code: Int? = null
    var Success: Boolean = false
    var Total: Int? = null
    var ErrorType: Int? = null
    var RawDic: HashMap<String, Any>? = null
    var Data: ItemInStockProperty? = null

    /**
     * Both lists share one element type; either may be null when omitted.
     */
    class ItemInStockProperty {
        var ListInventoryItemInStock: ArrayList<InventoryItemInStockByLot>? = null
        var ListInventoryItemInStockByLot: ArrayList<InventoryItemInStockByLot>? = null
    }
}
