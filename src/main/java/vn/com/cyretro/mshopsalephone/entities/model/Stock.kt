package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * editMode is marked IgnoreColumn, which sets it apart from the other fields. It holds the add,
 * edit or delete state and stays 0 until set.
 */
class Stock {

    /**
     * Chú thích: Khoá chính của kho hàng hóa
     */
    @ColumnMapping(columnName = "StockID")
    @SerializedName("StockID")
    var stockID: String? = null


    /**
     * Chú thích: Mã kho
     */
    @ColumnMapping(columnName = "StockCode")
    @SerializedName("StockCode")
    var stockCode: String? = null


    /**
     * Chú thích: Tên kho
     */
    @ColumnMapping(columnName = "StockName")
    @SerializedName("StockName")
    var stockName: String? = null


    /**
     * Chú thích: Diễn giải
     */
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null


    /**
     * Chú thích: Kho mặc định
     */
    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem: Boolean = false


    /**
     * Chú thích: Trạng thái ngừng sử dụng
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false


    /**
     * Chú thích: Loại kho
     */
    @ColumnMapping(columnName = "StockType")
    @SerializedName("StockType")
    var stockType: Int = 0


    /**
     * Chú thích: Địa chỉ kho
     */
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null


    /**
     * Chú thích: Chi nhánh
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
     * Ngày tạo bản ghi
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    /**
     * Ngày cập nhật bản ghi lần cuối
     */
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    /**
     * Tên người chỉnh sửa bản ghi lần cuối
     */
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    /**
     * Trạng thái sửa, thêm, xóa
     */
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0
}
