package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
    @ColumnMapping(columnName = "RoleID")
    @SerializedName("RoleID")
    var roleID: Int = 0

    /**
     * Defaults to an empty string, while RoleName and Description default to null.
     */
    @ColumnMapping(columnName = "RoleCode")
    @SerializedName("RoleCode")
    var roleCode: String? = ""
    /**
     * Tên role.
     */
    @ColumnMapping(columnName = "RoleName")
    @SerializedName("RoleName")
    var roleName: String? = null

    /**
     * Mô tả
     */
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null

    /**
     * Ngày tạo
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    /**
     * Người tạo
     */
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    /**
     * Ngày sửa
     */
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    /**
     * Người sửa
     */
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    /**
     * Biến xác định trạng thái tác động xuống db.
     * Đánh dấu là không ánh xạ lên database
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
