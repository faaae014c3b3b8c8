/*
 * Holds one item detail record as mutable properties, each tied to a column name by ColumnMapping
 * and to the same JSON key by Gson's SerializedName. A record pairs a ParentID with a ChildID and
 * a quantity that starts at 1.0, plus creator and modifier audit fields. Callers fill and read the
 * fields directly.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Danh sách chi tiết hàng hóa vật tư
 *
 */
class InventoryItemDetailBase {
    /**
     * Vị trí sàng lọc
     */
    @ColumnMapping(columnName = "ComponentID")
    @SerializedName("ComponentID")
    var componentID: Int = 0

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
     * Unlike the other fields, editMode has no ColumnMapping or SerializedName, so Gson uses the
     * field name "editMode" as its JSON key.
     */
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0

    /**
     * The key starts as an empty string rather than null, so a new record has a blank, non-null ID
     * until one is assigned.
     */
    @ColumnMapping(columnName = "InventoryItemDetailID")
    @SerializedName("InventoryItemDetailID")
    var inventoryItemDetailID: String? = ""

    /**
     * Khóa ngoại của chính nó
     */
    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = ""

    /**
     * Khóa ngoại
     */
    @ColumnMapping(columnName = "ChildID")
    @SerializedName("ChildID")
    var childID: String? = ""

    /**
     * Số lượng
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double = 1.0
}
