/*
 * Holds one customer record. Every property except editMode is bound to a column and a Gson JSON
 * key spelled the same way, so one object can be filled from either source and written back out.
 * The class keeps no rules between its fields and only stores values, so whatever fills it decides
 * which ones are set.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class CustomerBase {
    /**
     * membershipID is the only nullable Int here, so a missing membership reads as null, whereas
     * gender falls back to 0.
     */
    @ColumnMapping(columnName = "MembershipID")
    @SerializedName("MembershipID")
    var membershipID: Int? = null
    @ColumnMapping(columnName = "MemberCardNo")
    @SerializedName("MemberCardNo")
    var memberCardNo: String? = null
    @ColumnMapping(columnName = "CustomerID")
    @SerializedName("CustomerID")
    var customerID: String? = null
    @ColumnMapping(columnName = "CustomerName")
    @SerializedName("CustomerName")
    var customerName: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "MemberLevelID")
    @SerializedName("MemberLevelID")
    var memberLevelID: String? = null
    /**
     * Tel, NormalizedTel and StandardTel are three independent strings. Nothing in this class
     * derives one from another, so updating one leaves the others as they were.
     */
    @ColumnMapping(columnName = "Tel")
    @SerializedName("Tel")
    var tel: String? = null
    @ColumnMapping(columnName = "Email")
    @SerializedName("Email")
    var email: String? = null
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "CompanyName")
    @SerializedName("CompanyName")
    var companyName: String? = null
    @ColumnMapping(columnName = "CompanyTaxCode")
    @SerializedName("CompanyTaxCode")
    var companyTaxCode: String? = null
    /**
     * Each Address and Export pair for district, province and village is stored separately, with
     * no copying between the two.
     */
    @ColumnMapping(columnName = "AddressDistrict")
    @SerializedName("AddressDistrict")
    var addressDistrict: String? = null
    @ColumnMapping(columnName = "ExportDistrict")
    @SerializedName("ExportDistrict")
    var exportDistrict: String? = null
    @ColumnMapping(columnName = "AddressProvince")
    @SerializedName("AddressProvince")
    var addressProvince: String? = null
    @ColumnMapping(columnName = "ExportProvince")
    @SerializedName("ExportProvince")
    var exportProvince: String? = null
    @ColumnMapping(columnName = "AddressVillage")
    @SerializedName("AddressVillage")
    var addressVillage: String? = null
    @ColumnMapping(columnName = "ExportVillage")
    @SerializedName("ExportVillage")
    var exportVillage: String? = null
    @ColumnMapping(columnName = "CustomerCategoryID")
    @SerializedName("CustomerCategoryID")
    var customerCategoryID: String? = null
    /**
     * All text fields, including codes and identifiers, default to null rather than empty, so
     * readers must handle null on any freshly built customer.
     */
    @ColumnMapping(columnName = "CustomerCode")
    @SerializedName("CustomerCode")
    var customerCode: String? = null
    @ColumnMapping(columnName = "CustomerNameAbbr")
    @SerializedName("CustomerNameAbbr")
    var customerNameAbbr: String? = null
    @ColumnMapping(columnName = "NormalizedTel")
    @SerializedName("NormalizedTel")
    var normalizedTel: String? = null
    @ColumnMapping(columnName = "StandardTel")
    @SerializedName("StandardTel")
    var standardTel: String? = null
    @ColumnMapping(columnName = "MembershipCode")
    @SerializedName("MembershipCode")
    var membershipCode: String? = null
    @ColumnMapping(columnName = "IdentifyNumber")
    @SerializedName("IdentifyNumber")
    var identifyNumber: String? = null
    /**
     * Non-null Boolean and Int fields start at false and 0. A JSON object that omits them keeps
     * those defaults because the class has a no-argument constructor.
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
    @ColumnMapping(columnName = "Gender")
    @SerializedName("Gender")
    var gender: Int = 0
    /**
     * Dates are java.util.Date, so how they round-trip through JSON depends on the Gson instance's
     * date settings, not on this class.
     */
    @ColumnMapping(columnName = "Birthday")
    @SerializedName("Birthday")
    var birthday: Date? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "IsInviteUseFiveShop")
    @SerializedName("IsInviteUseFiveShop")
    var isInviteUseFiveShop: Boolean = false
    /**
     * This field carries IgnoreColumn and IEditMode instead of names, so it has no column mapping
     * here, but Gson still serializes it as editMode.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
