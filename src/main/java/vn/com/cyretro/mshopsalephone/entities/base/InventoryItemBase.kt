package vn.com.cyretro.mshopsalephone.entities.base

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
    var Barcode: String? = null

    /**
     * Màu sắc sản phẩm
     */
    var Color: String? = null

    /**
     * Mã màu
     */
    var ColourCode: String? = null

    /**
     * Giá nhập
     */
    var CostPrice: Double = 0.0

    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null

    /**
     * Ngày nhập gần nhất
     */
    var DateOfNewArrival: Date? = null

    /**
     * Mô tả
     */
    var Description: String? = null

    /**
     * Edit-mode flag, tagged with IEditMode and IgnoreColumn. It starts at 0 on every new
     * instance. Unlike the sibling entities, which use editMode, this class names it EditMode with
     * a capital E, so code that looks the property up by name must handle both spellings.
     */
    @IEditMode
    @IgnoreColumn
    var EditMode: Int = 0

    /**
     * Chiều cao sản phẩm
     */
    var Height: Double? = null

    /**
     * Ngày import
     */
    var ImportDate: Date? = null

    /**
     * Loại hàng
     */
    var InventoryItemCategoryID: String? = null

    /**
     * Khóa chính
     */
    var InventoryItemID: String? = null

    /**
     * Tên mặt hàng(dạng băm)
     */
    var InventoryItemNameHash: String? = null

    /**
     * Tên không dấu
     */
    var InventoryItemNameNoAccent: String? = null

    /**
     * Đánh dấu đã in tem chưa
     */
    var IsPrintedStamp: Boolean = false

    /**
     * Chiều dài sản phẩm
     */
    var Length: Double? = null

    /**
     * Chất liệu sản phẩm
     */
    var Material: String? = null

    /**
     * Tồn kho tối đa
     */
    var MaximumStock: Double = 0.0

    /**
     * Tồn kho tối thiểu
     */
    var MinimumStock: Double = 0.0

    /**
     * Giá bán
     */
    var ModelPrice: Double = 0.0

    /**
     * Người sửa
     */
    var ModifiedBy: String? = null

    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null

    /**
     * Khóa ngoại tới chính nó
     */
    var ParentID: String? = null

    /**
     * Khóa ngoại tới bảng ảnh hàng hóa
     */
    var PictureID: String? = null

    /**
     * Loại ảnh
     */
    var PictureType: Int = 0

    /**
     * Mã SKU
     */
    var SKUCode: String? = null

    /**
     * Số lượng bán
     */
    var SaleQuantity: Double = 0.0

    /**
     * Hàng hóa bán không quá
     */
    var SellBeforeDay: Double? = null

    /**
     * Địa điểm bán
     */
    var ShowLocation: String? = null

    /**
     * Quy cách sản phẩm
     */
    var Size: String? = null

    /**
     * Vị trí tồn kho/Địa điểm lưu kho
     */
    var StockLocation: String? = null

    /**
     * Khóa ngoại tới bảng đơn vị tính
     */
    var UnitID: String? = null

    /**
     * Đơn giá bán
     */
    var UnitPrice: Double = 0.0

    /**
     * Trọng lượng
     */
    var Weight: Double? = null

    /**
     * Chiều rộng của sản phẩm
     */
    var Width: Double? = null

    /**
     * Tên mặt hàng
     */
    var InventoryItemName: String? = ""

    /**
     * Tên viết tắt
     */
    var InventoryItemNameAbbr: String? = ""

    /**
     * Chi nhánh
     */
    var BranchID: String? = ""

    /**
     * Loại vật tư, hàng hóa
     */
    var InventoryItemType: Int = 1

    /**
     * Có hiện thị trong phân hệ thực đơn
     *
     */
    var ShowInMenu: Boolean = true

    /**
     * Trạng thái hoạt động
     */
    var Inactive: Boolean = true

    /**
     * Mã đang hoạt động với Chi nhánh hiện tại hay không
     */
    var IsInventoryItem: Boolean = true

    /**
     * Kiểu quản lý
     */
    var ManageType: Int? = 0

    /**
     * Loại hạn dùng sử dụng tới
     */
    var SellBeforeType: Int? = 0

}
