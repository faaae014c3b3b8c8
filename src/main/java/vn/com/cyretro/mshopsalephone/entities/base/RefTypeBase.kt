package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType: Int = 0


    /**
     * The name defaults to an empty string, while the table names below default to null.
     */
    @ColumnMapping(columnName = "RefTypeName")
    @SerializedName("RefTypeName")
    var refTypeName: String? = ""


    /**
     * Tên bảng Master chứng từ
     */
    @ColumnMapping(columnName = "MasterTableName")
    @SerializedName("MasterTableName")
    var masterTableName: String? = null

    /**
     * Tên bảng detail chứng từ
     */
    @ColumnMapping(columnName = "DetailTableName")
    @SerializedName("DetailTableName")
    var detailTableName: String? = null

    /**
     * Description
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
     * Số thứ tự
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0
    /**
     * SortOrder above is a non-null Int defaulting to 0, so rows that never set it all share order
     * 0; SubSystem stays null until set.
     */
    @ColumnMapping(columnName = "SubSystem")
    @SerializedName("SubSystem")
    var subSystem: String? = null

    /**
     * Biến xác định trạng thái tác động xuống db.
     * Đánh dấu là không ánh xạ lên database
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
