package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Địa điểm bảo hành
 *
 */
class LocationBase {
    /**
     * Tỉnh, thành phố
     */
    @ColumnMapping(columnName = "AreaCode")
    @SerializedName("AreaCode")
    var areaCode: String? = ""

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
     * Edit-mode flag, tagged with IEditMode and IgnoreColumn. It starts at 0 on every new
     * location.
     */
    @IEditMode
    @IgnoreColumn
    var editMode: Int = 0

    /**
     * Độ sâu (Cấp độ)
     */
    @ColumnMapping(columnName = "Kind")
    @SerializedName("Kind")
    var kind: Int = 0

    /**
     * Primary key of the location. It starts as an empty string rather than null, while
     * LocationCode starts as null.
     */
    @ColumnMapping(columnName = "LocationID")
    @SerializedName("LocationID")
    var locationID: String? = ""

    /**
     * Mã địa điểm mà người dùng quản lý
     */
    @ColumnMapping(columnName = "LocationCode")
    @SerializedName("LocationCode")
    var locationCode: String? = null

    /**
     * Tên địa điểm
     */
    @ColumnMapping(columnName = "LocationName")
    @SerializedName("LocationName")
    var locationName: String? = ""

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
     * Mã bưu điện
     */
    @ColumnMapping(columnName = "PostalCode")
    @SerializedName("PostalCode")
    var postalCode: String? = ""

    /**
     * Sort position. It is a non-null Int that defaults to 0, so every location that was never
     * given a position shares the value 0.
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0

    /**
     * Được sử dụng lần thứ
     */
    @ColumnMapping(columnName = "UsedCount")
    @SerializedName("UsedCount")
    var usedCount: Int = 0

    /**
     * Mã viết tắt
     */
    @ColumnMapping(columnName = "ZIPCode")
    @SerializedName("ZIPCode")
    var zipCode: String? = null
}
