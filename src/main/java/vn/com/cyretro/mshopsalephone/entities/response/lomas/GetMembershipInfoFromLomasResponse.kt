/*
 * Envelope for a membership lookup whose data holds a customer and card policies. Success is
 * declared first here, unlike the other envelopes, but Gson matches keys by name.
 */
package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetMembershipInfoFromLomasResponse {
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: OpenApiSearchCustomerResult? = null
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
}
