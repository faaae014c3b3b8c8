/*
 * Carries a Gson-only reply whose Data is a plain string that defaults to empty, not null, unlike
 * the similar replies here.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName

class GetListShopAddressGHNResponse {
    @SerializedName("Code")
    var code: Int? = null
    @SerializedName("Success")
    var success: Boolean = false
    @SerializedName("Total")
    var total: Int? = null
    @SerializedName("Data")
    var data: String? = ""
}
