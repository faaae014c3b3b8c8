package vn.com.cyretro.mshopsalephone.entities.base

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
    var AreaCode: String? = ""

    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null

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
    var Kind: Int = 0

    /**
     * Primary key of the location. It starts as an empty string rather than null, while
     * LocationCode starts as null.
     */
    var LocationID: String? = ""

    /**
     * Mã địa điểm mà người dùng quản lý
     */
    var LocationCode: String? = null

    /**
     * Tên địa điểm
     */
    var LocationName: String? = ""

    /**
     * Người sửa
     */
    var ModifiedBy: String? = null

    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null

    /**
     * Mã bưu điện
     */
    var PostalCode: String? = ""

    /**
     * Sort position. It is a non-null Int that defaults to 0, so every location that was never
     * given a position shares the value 0.
     */
    var SortOrder: Int = 0

    /**
     * Được sử dụng lần thứ
     */
    var UsedCount: Int = 0

    /**
     * Mã viết tắt
     */
    var ZIPCode: String? = null
}
