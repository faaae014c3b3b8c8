/*
 * Holds one branch record as plain mutable properties, each pairing a @ColumnMapping column with
 * the same Gson @SerializedName key, and nothing here computes or checks values. The id, code,
 * name, tel, email, address and currencyID fields start as empty strings, while the location, tax
 * code and audit fields start null, so code reading a fresh object must handle both "" and null.
 * The location is split into code and name pairs for province or city, district and ward or
 * commune, while country and street have no code field.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Gson creates it with the no-argument constructor, so JSON without BranchCode leaves branchCode
 * as "" rather than null, and JSON without Inactive leaves inactive false. isVirtualBranch and
 * inactive have no declared type and are inferred as non-null Boolean from their false
 * initializers, while the four audit fields (createdDate, createdBy, modifiedDate, modifiedBy)
 * stay null until set.
 */
class BranchBase {
    /**
     * Id chi nhánh
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = ""

    /**
     * Mã chi nhánh
     */
    @ColumnMapping(columnName = "BranchCode")
    @SerializedName("BranchCode")
    var branchCode: String? = ""

    /**
     * Tên chi nhánh
     */
    @ColumnMapping(columnName = "BranchName")
    @SerializedName("BranchName")
    var branchName: String? = ""

    /**
     * Điện thoại
     */
    @ColumnMapping(columnName = "Tel")
    @SerializedName("Tel")
    var tel: String? = ""

    /**
     * Email
     */
    @ColumnMapping(columnName = "Email")
    @SerializedName("Email")
    var email: String? = ""

    /**
     * Địa chỉ
     */
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = ""

    /**
     * Tỉnh/Thành phố -Mã
     */
    @ColumnMapping(columnName = "ProvinceOrCityCode")
    @SerializedName("ProvinceOrCityCode")
    var provinceOrCityCode: String? = null

    /**
     * Tỉnh/Thành phố
     */
    @ColumnMapping(columnName = "ProvinceOrCity")
    @SerializedName("ProvinceOrCity")
    var provinceOrCity: String? = null

    /**
     * Xã/Phường -Mã
     */
    @ColumnMapping(columnName = "WardOrCommuneCode")
    @SerializedName("WardOrCommuneCode")
    var wardOrCommuneCode: String? = null

    /**
     * Xã/Phường
     */
    @ColumnMapping(columnName = "WardOrCommune")
    @SerializedName("WardOrCommune")
    var wardOrCommune: String? = null

    /**
     * Quận huyện -Mã
     */
    @ColumnMapping(columnName = "DistrictCode")
    @SerializedName("DistrictCode")
    var districtCode: String? = null

    /**
     * Quận huyện
     */
    @ColumnMapping(columnName = "District")
    @SerializedName("District")
    var district: String? = null

    /**
     * Quốc gia
     */
    @ColumnMapping(columnName = "Country")
    @SerializedName("Country")
    var country: String? = null

    /**
     * Đường
     */
    @ColumnMapping(columnName = "Street")
    @SerializedName("Street")
    var street: String? = null

    /**
     * Mã số thuế
     */
    @ColumnMapping(columnName = "TaxCode")
    @SerializedName("TaxCode")
    var taxCode: String? = null

    /**
     * Đơn vị tiền tệ mặc định
     */
    @ColumnMapping(columnName = "CurrencyID")
    @SerializedName("CurrencyID")
    var currencyID: String? = ""

    /**
     * Có phải là chi nhánh ảo ko
     */
    @ColumnMapping(columnName = "IsVirtualBranch")
    @SerializedName("IsVirtualBranch")
    var isVirtualBranch = false

    /**
     * Ngưng theo dõi
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive = false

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

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
