/*
 * Holds the request body for confirming a point redemption, sent through Gson under the PascalCase
 * keys given by each SerializedName; every field is mutable and is set after the no-argument
 * construction.
 */
package vn.com.cyretro.mshopsalephone.entities.request.fiveShop

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.enums.DeviceType

class ConfirmUsePointParam {
    /**
     * Only this field also carries a ColumnMapping, which names the same FEVersion column.
     */
    @SerializedName("FEVersion")
    @ColumnMapping(columnName = "FEVersion")
    var fEVersion: String? = null

    @SerializedName("BranchId")
    var branchId: String? = null

    @SerializedName("CompanyCode")
    var companyCode: String? = null

    @SerializedName("MembershipCode")
    var membershipCode: String? = null

    @SerializedName("Point")
    var point: Int = 0

    /**
     * Holds the enum's Int value rather than the enum itself, so the ANDROID_PHONE code is sent
     * unless it is reassigned.
     */
    @SerializedName("DeviceType")
    var deviceType: Int = DeviceType.ANDROID_PHONE.value

    @SerializedName("IsUpdateIsAllowUsePoint")
    var isUpdateIsAllowUsePoint: Boolean = true
}
