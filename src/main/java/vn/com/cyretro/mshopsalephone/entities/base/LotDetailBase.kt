package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Chi tiết lô hàng
 *
 */
class LotDetailBase {

    /**
     * Giá nhập
     */
    var BuyPrice: Double? = null

    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null

    /**
     * Ngày hết hạn
     */
    var ExpiryDate: Date? = null

    /**
     * Trạng thái hoạt động
     */
    var Inactive: Boolean = false

    /**
     * Người sửa
     */
    var ModifiedBy: String? = null

    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null

    /**
     * Sử dụng trước ngày
     */
    var SellBeforeDate: Date? = null

    /**
     * Chỉ số sắp xếp
     */
    var SortOrder: Int? = null

    /**
     * Khóa ngoại tới hàng hóa vật tư
     */
    var InventoryItemID: String? = ""

    /**
     * Edit-mode flag, tagged with IEditMode and IgnoreColumn. It starts at 0 on every new lot
     * detail.
     */
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0

    /**
     * Primary key of the lot detail. It starts as an empty string, not null, as do InventoryItemID
     * above and LotID below.
     */
    var LotDetailID: String? = ""

    /**
     * Khóa ngoại tới bảng Lot
     */
    var LotID: String? = ""
}
