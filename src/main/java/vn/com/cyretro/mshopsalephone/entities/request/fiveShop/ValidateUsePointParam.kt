/*
 * Holds the app version, the membership id and a count of points to validate; usedPoint starts at
 * zero.
 */
package vn.com.cyretro.mshopsalephone.entities.request.fiveShop

import com.google.gson.annotations.SerializedName

class ValidateUsePointParam {
    @SerializedName("AppVersion")
    var appVersion: String? = null

    @SerializedName("MembershipID")
    var membershipID: String? = null

    @SerializedName("UsedPoint")
    var usedPoint: Int = 0
}
