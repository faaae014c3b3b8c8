package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Quantity is a Double, so it can hold fractional amounts such as 1.5; it starts at 0.0.
 */
class InventoryItemBestSale {

    //------ Khai báo biến
    var InventoryItemID: String? = null

    var ParentID: String? = null

    /// Số lượng đã bán
    var Quantity: Double = 0.0


}
