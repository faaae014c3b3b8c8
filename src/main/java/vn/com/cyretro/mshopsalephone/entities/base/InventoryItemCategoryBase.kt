package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
     * Mô tả
     */
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null

    /**
     * Trạng thái hoạt động
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false

    /**
     * Mã tham chiếu
     */
    @ColumnMapping(columnName = "MISACode")
    @SerializedName("MISACode")
    var misaCode: String? = null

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
     * Thứ tự sắp xếp
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0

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
    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = ""

    /**
     * Mã của nhóm vật tư hàng hóa
     */
    @ColumnMapping(columnName = "ItemCategoryCode")
    @SerializedName("ItemCategoryCode")
    var itemCategoryCode: String? = ""

    /**
     * Tên của nhóm hàng hóa
     */
    @ColumnMapping(columnName = "ItemCategoryName")
    @SerializedName("ItemCategoryName")
    var itemCategoryName: String? = ""

    /**
     * Có phải là nhóm cuối người dùng hay không
     */
    @ColumnMapping(columnName = "IsLeaf")
    @SerializedName("IsLeaf")
    var isLeaf: Boolean = true

    /***
     * Độ sâu danh sách
     */
    @ColumnMapping(columnName = "Grade")
    @SerializedName("Grade")
    var grade: Int = 1
}
