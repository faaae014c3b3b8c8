package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Chốt tồn kho
 *
 */
class InventoryItemClosingBase {
    /**
     * Số tiền tồn theo giá bán
     */
    var Amount: Double? = null

    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null

    /**
     * Khóa ngoại tới bảng hàng hóa
     */
    var InventoryItemID: String? = null

    /**
     * Lưu giá trị của mặt hàng cha(Có tác dụng chỉ với combo)
     */
    var InventoryItemParentID: String? = null

    /**
     * Edit-mode flag, tagged with IEditMode and IgnoreColumn. It starts at 0 on every new closing
     * record until a caller sets it.
     */
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0

    /**
     * Có phải là số âm hay không
     */
    var IsNegative: Boolean = false

    /**
     * Người sửa
     */
    var ModifiedBy: String? = null

    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null

    /**
     * Số lượng tồn
     */
    var Quantity: Double? = null

    /**
     * Ngày lập phiếu xuất nhập kho
     */
    var RefDate: Date? = null

    /**
     * Khóa ngoại tới bảng nhà kho
     */
    var StockID: String? = null

    /**
     * Primary key of the closing record. It starts as an empty string rather than null, so an
     * unassigned key passes a null check.
     */
    var InventoryItemClosingID: String? = ""

}
