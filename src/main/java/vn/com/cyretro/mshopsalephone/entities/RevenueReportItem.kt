package vn.com.cyretro.mshopsalephone.entities

/**
 * One item row of a revenue report. Per the field comments, quantity and amount are net of
 * returned goods. Every field is nullable, so readers must handle missing values.
 */
class RevenueReportItem {
    /**
     * ID hàng hóa
     */
    var InventoryItemID: String? = null

    /**
     * Tên hàng hóa
     */
    var InventoryItemName: String? = null

    /**
     * ID loại hàng hóa
     */
    var InventoryItemCategoryID: String? = null

    /**
     * Mã SKU (stock keeping unit - đơn vị lưu kho)
     */
    var SKUCode: String? = null

    /**
     * Mã loại hàng hóa
     */
    var ItemCategoryCode: String? = null

    /**
     * Tên loại hàng hóa
     */
    var ItemCategoryName: String? = null

    /**
     * Tổng số lượng bán (tố lượng trong đơn hàng - số lượng trả lại)
     */
    var SaleQuantity: Double? = null

    /**
     * Tổng thành tiền bán (thành tiền trong đơn hàng - số tiền trả lại)
     */
    var TotalItemAmount: Double? = null

    /**
     * Tên đơn vị tính của hàng hóa
     */
    var UnitName: String? = null

    /**
     * Extension của ảnh
     */
    var Extension: String? = null

    /**
     * Id ảnh
     */
    var PictureID: String? = null

    /**
     * Số thứ tự ảnh
     */
    var PictureType: String?  = null
}
