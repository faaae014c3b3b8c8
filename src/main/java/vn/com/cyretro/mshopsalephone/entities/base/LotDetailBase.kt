package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
    @ColumnMapping(columnName = "BuyPrice")
    @SerializedName("BuyPrice")
    var buyPrice: Double? = null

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
     * Ngày hết hạn
     */
    @ColumnMapping(columnName = "ExpiryDate")
    @SerializedName("ExpiryDate")
    var expiryDate: Date? = null

    /**
     * Trạng thái hoạt động
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false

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
     * Sử dụng trước ngày
     */
    @ColumnMapping(columnName = "SellBeforeDate")
    @SerializedName("SellBeforeDate")
    var sellBeforeDate: Date? = null

    /**
     * Chỉ số sắp xếp
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int? = null

    /**
     * Khóa ngoại tới hàng hóa vật tư
     */
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = ""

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
    @ColumnMapping(columnName = "LotDetailID")
    @SerializedName("LotDetailID")
    var lotDetailID: String? = ""

    /**
     * Khóa ngoại tới bảng Lot
     */
    @ColumnMapping(columnName = "LotID")
    @SerializedName("LotID")
    var lotID: String? = ""
}
