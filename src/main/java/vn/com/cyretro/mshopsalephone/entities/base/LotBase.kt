package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null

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
     * Trạng thái hoạt động
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false

    /**
     * Có phải lô hàng mặc định mà add hàng vô phiếu khởi tạo hay không
     */
    @ColumnMapping(columnName = "IsDefault")
    @SerializedName("IsDefault")
    var isDefault: Boolean = false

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
     * Số lượng lô hàng
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Int = 0

    /**
     * Edit-mode flag, tagged with IEditMode and IgnoreColumn. It starts at 0 on every new lot.
     */
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0

    /**
     * Primary key of the lot. It starts as an empty string, not null.
     */
    @ColumnMapping(columnName = "LotID")
    @SerializedName("LotID")
    var lotID: String? = ""

    /**
     * Lot number. It also starts as an empty string rather than null.
     */
    @ColumnMapping(columnName = "LotNo")
    @SerializedName("LotNo")
    var lotNo: String? = ""

}
