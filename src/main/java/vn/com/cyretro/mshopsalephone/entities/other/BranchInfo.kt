/*
 * Holds one branch record, filled either from a database result through ColumnMapping or from JSON
 * through Gson's SerializedName, with each annotated field using the same key for both. Most
 * fields are nullable and start as null, so a missing column or key leaves them null. Two values
 * change on read: isVirtualBranch turns the integer flag into a Boolean, and branchID is
 * lowercased. IsVirtualBranch and isSelect have no mapping annotation.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.Locale

class BranchInfo {
    /**
     * Any value above zero counts as virtual. For example, 1 or 2 gives isVirtualBranch true, and
     * 0 or a negative value gives false.
     */
    var IsVirtualBranch = 0
    val isVirtualBranch: Boolean
        get() = IsVirtualBranch > 0
    /**
     * The custom getter lowercases with the default locale on every read, so a stored "HN01" reads
     * back as "hn01". The backing field keeps the original case, and null stays null.
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
        get() = field?.lowercase(Locale.getDefault())

    @ColumnMapping(columnName = "BranchName")
    @SerializedName("BranchName")
    var branchName: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
    @ColumnMapping(columnName = "Street")
    @SerializedName("Street")
    var street: String? = null
    @ColumnMapping(columnName = "WardOrCommune")
    @SerializedName("WardOrCommune")
    var wardOrCommune: String? = null
    @ColumnMapping(columnName = "WardOrCommuneCode")
    @SerializedName("WardOrCommuneCode")
    var wardOrCommuneCode: String? = null
    @ColumnMapping(columnName = "District")
    @SerializedName("District")
    var district: String? = null
    @ColumnMapping(columnName = "DistrictCode")
    @SerializedName("DistrictCode")
    var districtCode: String? = null
    @ColumnMapping(columnName = "ProvinceOrCity")
    @SerializedName("ProvinceOrCity")
    var provinceOrCity: String? = null
    @ColumnMapping(columnName = "ProvinceOrCityCode")
    @SerializedName("ProvinceOrCityCode")
    var provinceOrCityCode: String? = null
    @ColumnMapping(columnName = "Tel")
    @SerializedName("Tel")
    var tel: String? = null
    @ColumnMapping(columnName = "Email")
    @SerializedName("Email")
    var email: String? = null
    /**
     * Stays null, not an empty list, when no roles are supplied.
     */
    @ColumnMapping(columnName = "Roles")
    @SerializedName("Roles")
    var roles: List<Int>? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    /**
     * A missing Inactive value leaves this false.
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive = false
    var isSelect = false
}
