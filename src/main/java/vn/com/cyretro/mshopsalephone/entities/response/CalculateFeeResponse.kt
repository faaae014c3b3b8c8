/*
 * Fee-calculation reply as a data class, so equals, hashCode and copy cover all four fields. Every
 * parameter has a default, which lets Gson build it without arguments.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName

data class CalculateFeeResponse(
    @SerializedName("Code")
    var code: Int? = null,
    @SerializedName("Data")
    var data: VendorConnectedService? = null,
    @SerializedName("Success")
    var success: Boolean = false,
    @SerializedName("Total")
    var total: Int? = null
)
