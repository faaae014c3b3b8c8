/*
 * Carries a Gson-only reply with the same shape as the post office reply: Data is a plain string
 * and Success defaults to false.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName

class GetListProvinceLV4Response {
    @SerializedName("Code")
    var code: Int? = null
    @SerializedName("Data")
    var data: String? = null
    @SerializedName("Success")
    var success: Boolean = false
    @SerializedName("Total")
    var total: Int? = null
}
