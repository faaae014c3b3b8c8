/*
 * Carries a Gson-only reply whose Data stays a plain string instead of typed objects, with code,
 * total and success beside it.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName

class GetListPostOfficeResponse {
    @SerializedName("Code")
    var code: Int? = null
    @SerializedName("Data")
    var data: String? = null
    @SerializedName("Success")
    var success: Boolean = false
    @SerializedName("Total")
    var total: Int? = null
}
