package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Danh sách hàng hóa
 *
 */
class InventoryItemBase {
    /**
     * Mã barcode
     */
    @ColumnMapping(columnName = "Barcode")
    @SerializedName("Barcode")
    var barcode: String? = null

    /**
     * Màu sắc sản phẩm
     */
    @ColumnMapping(columnName = "Color")
    @SerializedName("Color")
    var color: String? = null

    /**
     * Mã màu
     */
    @ColumnMapping(columnName = "ColourCode")
    @SerializedName("ColourCode")
    var colourCode: String? = null

    /**
     * Giá nhập
     */
    @ColumnMapping(columnName = "CostPrice")
    @SerializedName("CostPrice")
    var costPrice: Double = 0.0

    /**
     * Người tạo
     */
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    /**
     * Ngày tạo
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    /**
     * Ngày nhập gần nhất
     */
    @ColumnMapping(columnName = "DateOfNewArrival")
    @SerializedName("DateOfNewArrival")
    var dateOfNewArrival: Date? = null

    /**
     * Mô tả
     */
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null

    /**
     * Edit-mode flag, tagged with IEditMode and IgnoreColumn. It starts at 0 on every new
     * instance. Unlike the sibling entities, which use editMode, this class names it EditMode with
     * a capital E, so code that looks the property up by name must handle both spellings.
     */
    @IEditMode
    @IgnoreColumn
    @SerializedName("EditMode")
    @ColumnMapping(columnName = "EditMode")
    var editMode: Int = 0

    /**
     * Chiều cao sản phẩm
     */
    @ColumnMapping(columnName = "Height")
    @SerializedName("Height")
    var height: Double? = null

    /**
     * Ngày import
     */
    @ColumnMapping(columnName = "ImportDate")
    @SerializedName("ImportDate")
    var importDate: Date? = null

    /**
     * Loại hàng
     */
    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = null

    /**
     * Khóa chính
     */
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null

    /**
     * Tên mặt hàng(dạng băm)
     */
    @ColumnMapping(columnName = "InventoryItemNameHash")
    @SerializedName("InventoryItemNameHash")
    var inventoryItemNameHash: String? = null

    /**
     * Tên không dấu
     */
    @ColumnMapping(columnName = "InventoryItemNameNoAccent")
    @SerializedName("InventoryItemNameNoAccent")
    var inventoryItemNameNoAccent: String? = null

    /**
     * Đánh dấu đã in tem chưa
     */
    @ColumnMapping(columnName = "IsPrintedStamp")
    @SerializedName("IsPrintedStamp")
    var isPrintedStamp: Boolean = false

    /**
     * Chiều dài sản phẩm
     */
    @ColumnMapping(columnName = "Length")
    @SerializedName("Length")
    var length: Double? = null

    /**
     * Chất liệu sản phẩm
     */
    @ColumnMapping(columnName = "Material")
    @SerializedName("Material")
    var material: String? = null

    /**
     * Tồn kho tối đa
     */
    @ColumnMapping(columnName = "MaximumStock")
    @SerializedName("MaximumStock")
    var maximumStock: Double = 0.0

    /**
     * Tồn kho tối thiểu
     */
    @ColumnMapping(columnName = "MinimumStock")
    @SerializedName("MinimumStock")
    var minimumStock: Double = 0.0

    /**
     * Giá bán
     */
    @ColumnMapping(columnName = "ModelPrice")
    @SerializedName("ModelPrice")
    var modelPrice: Double = 0.0

    /**
     * Người sửa
     */
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    /**
     * Ngày sửa
     */
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    /**
     * Khóa ngoại tới chính nó
     */
    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null

    /**
     * Khóa ngoại tới bảng ảnh hàng hóa
     */
    @ColumnMapping(columnName = "PictureID")
    @SerializedName("PictureID")
    var pictureID: String? = null

    /**
     * Loại ảnh
     */
    @ColumnMapping(columnName = "PictureType")
    @SerializedName("PictureType")
    var pictureType: Int = 0

    /**
     * Mã SKU
     */
    @ColumnMapping(columnName = "SKUCode")
    @SerializedName("SKUCode")
    var skuCode: String? = null

    /**
     * Số lượng bán
     */
    @ColumnMapping(columnName = "SaleQuantity")
    @SerializedName("SaleQuantity")
    var saleQuantity: Double = 0.0

    /**
     * Hàng hóa bán không quá
     */
    @ColumnMapping(columnName = "SellBeforeDay")
    @SerializedName("SellBeforeDay")
    var sellBeforeDay: Double? = null

    /**
     * Địa điểm bán
     */
    @ColumnMapping(columnName = "ShowLocation")
    @SerializedName("ShowLocation")
    var showLocation: String? = null

    /**
     * Quy cách sản phẩm
     */
    @ColumnMapping(columnName = "Size")
    @SerializedName("Size")
    var size: String? = null

    /**
     * Vị trí tồn kho/Địa điểm lưu kho
     */
    @ColumnMapping(columnName = "StockLocation")
    @SerializedName("StockLocation")
    var stockLocation: String? = null

    /**
     * Khóa ngoại tới bảng đơn vị tính
     */
    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null

    /**
     * Đơn giá bán
     */
    @ColumnMapping(columnName = "UnitPrice")
    @SerializedName("UnitPrice")
    var unitPrice: Double = 0.0

    /**
     * Trọng lượng
     */
    @ColumnMapping(columnName = "Weight")
    @SerializedName("Weight")
    var weight: Double? = null

    /**
     * Chiều rộng của sản phẩm
     */
    @ColumnMapping(columnName = "Width")
    @SerializedName("Width")
    var width: Double? = null

    /**
     * Tên mặt hàng
     */
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = ""

    /**
     * Tên viết tắt
     */
    @ColumnMapping(columnName = "InventoryItemNameAbbr")
    @SerializedName("InventoryItemNameAbbr")
    var inventoryItemNameAbbr: String? = ""

    /**
     * Chi nhánh
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = ""

    /**
     * Loại vật tư, hàng hóa
     */
    @ColumnMapping(columnName = "InventoryItemType")
    @SerializedName("InventoryItemType")
    var inventoryItemType: Int = 1

    /**
     * Có hiện thị trong phân hệ thực đơn
     *
     */
    @ColumnMapping(columnName = "ShowInMenu")
    @SerializedName("ShowInMenu")
    var showInMenu: Boolean = true

    /**
     * Trạng thái hoạt động
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false

    /**
     * Mã đang hoạt động với Chi nhánh hiện tại hay không
     */
    @ColumnMapping(columnName = "IsInventoryItem")
    @SerializedName("IsInventoryItem")
    var isInventoryItem: Boolean = true

    /**
     * Kiểu quản lý
     */
    @ColumnMapping(columnName = "ManageType")
    @SerializedName("ManageType")
    var manageType: Int? = 0

    /**
     * Loại hạn dùng sử dụng tới
     */
    @ColumnMapping(columnName = "SellBeforeType")
    @SerializedName("SellBeforeType")
    var sellBeforeType: Int? = 0

}
