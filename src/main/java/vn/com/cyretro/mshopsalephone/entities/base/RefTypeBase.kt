package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Bảng loại tham chiếu
 */
class RefTypeBase() {
    /**
     * Key Bảng loại chứng từ
     */
    var RefType: Int = 0


    /**
     * The name defaults to an empty string, while the table names below default to null.
     */
    var RefTypeName: String? = ""


    /**
     * Tên bảng Master chứng từ
     */
    var MasterTableName: String? = null

    /**
     * Tên bảng detail chứng từ
     */
    var DetailTableName: String? = null

    /**
     * Description
     */
    var Description: String? = null

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null

    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null

    /**
     * Người sửa
     */
    var ModifiedBy: String? = null

    /**
     * Số thứ tự
     */
    var SortOrder: Int = 0
    /**
     * SortOrder above is a non-null Int defaulting to 0, so rows that never set it all share order
     * 0; SubSystem stays null until set.
     */
    var SubSystem: String? = null

    /**
     * Biến xác định trạng thái tác động xuống db.
     * Đánh dấu là không ánh xạ lên database
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
