package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Only a no-argument constructor exists, so every field, including editMode, is filled through its
 * setter.
 */
class RoleBase {
    /**
     * Khóa chính role.
     */
    var RoleID: Int = 0

    /**
     * Defaults to an empty string, while RoleName and Description default to null.
     */
    var RoleCode: String? = ""
    /**
     * Tên role.
     */
    var RoleName: String? = null

    /**
     * Mô tả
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
     * Biến xác định trạng thái tác động xuống db.
     * Đánh dấu là không ánh xạ lên database
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
