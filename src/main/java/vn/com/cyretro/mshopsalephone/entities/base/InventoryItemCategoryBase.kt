package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Nhóm hàng hóa vật tư
 *
 */
class InventoryItemCategoryBase {
    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null

    /**
     * Mô tả
     */
    var Description: String? = null

    /**
     * Trạng thái hoạt động
     */
    var Inactive: Boolean = false

    /**
     * Mã tham chiếu
     */
    var MISACode: String? = null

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
     * Thứ tự sắp xếp
     */
    var SortOrder: Int = 0

    /**
     * Edit-mode flag, tagged with IEditMode and IgnoreColumn. It starts at 0 on every new
     * instance, so a fresh category carries edit mode 0 until a caller sets it.
     */
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0

    /**
     * Primary key of the category. It starts as an empty string, not null, so a null check alone
     * does not show whether an ID has been assigned.
     */
    var InventoryItemCategoryID: String? = ""

    /**
     * Mã của nhóm vật tư hàng hóa
     */
    var ItemCategoryCode: String? = ""

    /**
     * Tên của nhóm hàng hóa
     */
    var ItemCategoryName: String? = ""

    /**
     * Có phải là nhóm cuối người dùng hay không
     */
    var IsLeaf: Boolean = true

    /***
     * Độ sâu danh sách
     */
    var Grade: Int = 1
}
