package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = null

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
     * Khóa ngoại tới bảng hàng hóa
     */
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null

    /**
     * Lưu giá trị của mặt hàng cha(Có tác dụng chỉ với combo)
     */
    @ColumnMapping(columnName = "InventoryItemParentID")
    @SerializedName("InventoryItemParentID")
    var inventoryItemParentID: String? = null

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
    @ColumnMapping(columnName = "IsNegative")
    @SerializedName("IsNegative")
    var isNegative: Boolean = false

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
     * Số lượng tồn
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double? = null

    /**
     * Ngày lập phiếu xuất nhập kho
     */
    @ColumnMapping(columnName = "RefDate")
    @SerializedName("RefDate")
    var refDate: Date? = null

    /**
     * Khóa ngoại tới bảng nhà kho
     */
    @ColumnMapping(columnName = "StockID")
    @SerializedName("StockID")
    var stockID: String? = null

    /**
     * Primary key of the closing record. It starts as an empty string rather than null, so an
     * unassigned key passes a null check.
     */
    @ColumnMapping(columnName = "InventoryItemClosingID")
    @SerializedName("InventoryItemClosingID")
    var inventoryItemClosingID: String? = ""

}
