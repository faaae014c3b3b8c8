package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * One item row of a revenue report. Per the field comments, quantity and amount are net of
 * returned goods. Every field is nullable, so readers must handle missing values.
 */
class RevenueReportItem {
    /**
     * ID hàng hóa
     */
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null

    /**
     * Tên hàng hóa
     */
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null

    /**
     * ID loại hàng hóa
     */
    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = null

    /**
     * Mã SKU (stock keeping unit - đơn vị lưu kho)
     */
    @ColumnMapping(columnName = "SKUCode")
    @SerializedName("SKUCode")
    var skuCode: String? = null

    /**
     * Mã loại hàng hóa
     */
    @ColumnMapping(columnName = "ItemCategoryCode")
    @SerializedName("ItemCategoryCode")
    var itemCategoryCode: String? = null

    /**
     * Tên loại hàng hóa
     */
    @ColumnMapping(columnName = "ItemCategoryName")
    @SerializedName("ItemCategoryName")
    var itemCategoryName: String? = null

    /**
     * Tổng số lượng bán (tố lượng trong đơn hàng - số lượng trả lại)
     */
    @ColumnMapping(columnName = "SaleQuantity")
    @SerializedName("SaleQuantity")
    var saleQuantity: Double? = null

    /**
     * Tổng thành tiền bán (thành tiền trong đơn hàng - số tiền trả lại)
     */
    @ColumnMapping(columnName = "TotalItemAmount")
    @SerializedName("TotalItemAmount")
    var totalItemAmount: Double? = null

    /**
     * Tên đơn vị tính của hàng hóa
     */
    @ColumnMapping(columnName = "UnitName")
    @SerializedName("UnitName")
    var unitName: String? = null

    /**
     * Extension của ảnh
     */
    @ColumnMapping(columnName = "Extension")
    @SerializedName("Extension")
    var extension: String? = null

    /**
     * Id ảnh
     */
    @ColumnMapping(columnName = "PictureID")
    @SerializedName("PictureID")
    var pictureID: String? = null

    /**
     * Số thứ tự ảnh
     */
    @ColumnMapping(columnName = "PictureType")
    @SerializedName("PictureType")
    var pictureType: String?  = null
}
