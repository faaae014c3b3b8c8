package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Danh sách các lô hàng
 *
 */
class LotBase {

    /**
     * Khóa ngoại tới bảng chi nhánh
     */
    var BranchID: String? = null

    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null

    /**
     * Trạng thái hoạt động
     */
    var Inactive: Boolean = false

    /**
     * Có phải lô hàng mặc định mà add hàng vô phiếu khởi tạo hay không
     */
    var IsDefault: Boolean = false

    /**
     * Người sửa
     */
    var ModifiedBy: String? = null

    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null

    /**
     * Số lượng lô hàng
     */
    var Quantity: Int = 0

    /**
     * Edit-mode flag, tagged with IEditMode and IgnoreColumn. It starts at 0 on every new lot.
     */
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0

    /**
     * Primary key of the lot. It starts as an empty string, not null.
     */
    var LotID: String? = ""

    /**
     * Lot number. It also starts as an empty string rather than null.
     */
    var LotNo: String? = ""

}
