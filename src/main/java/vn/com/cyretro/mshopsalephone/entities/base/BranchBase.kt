package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * The ID, code, name, phone, email, address and currency fields start as empty strings. The
 * location, tax and audit fields start as null. IsVirtualBranch and Inactive are inferred as
 * Boolean and start false, so a new branch is neither virtual nor inactive until set.
 */
class BranchBase {
    /**
     * Id chi nhánh
     */
    var BranchID: String? = ""

    /**
     * Mã chi nhánh
     */
    var BranchCode: String? = ""

    /**
     * Tên chi nhánh
     */
    var BranchName: String? = ""

    /**
     * Điện thoại
     */
    var Tel: String? = ""

    /**
     * Email
     */
    var Email: String? = ""

    /**
     * Địa chỉ
     */
    var Address: String? = ""

    /**
     * Tỉnh/Thành phố -Mã
     */
    var ProvinceOrCityCode: String? = null

    /**
     * Tỉnh/Thành phố
     */
    var ProvinceOrCity: String? = null

    /**
     * Xã/Phường -Mã
     */
    var WardOrCommuneCode: String? = null

    /**
     * Xã/Phường
     */
    var WardOrCommune: String? = null

    /**
     * Quận huyện -Mã
     */
    var DistrictCode: String? = null

    /**
     * Quận huyện
     */
    var District: String? = null

    /**
     * Quốc gia
     */
    var Country: String? = null

    /**
     * Đường
     */
    var Street: String? = null

    /**
     * Mã số thuế
     */
    var TaxCode: String? = null

    /**
     * Đơn vị tiền tệ mặc định
     */
    var CurrencyID: String? = ""

    /**
     * Có phải là chi nhánh ảo ko
     */
    var IsVirtualBranch = false

    /**
     * Ngưng theo dõi
     */
    var Inactive = false

    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null

    /**
     * Người tạo
     */
    var CreatedBy: String? = null

    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null

    /**
     * Người sửa
     */
    var ModifiedBy: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
