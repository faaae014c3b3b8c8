/*
 * Carries a reply listing FailureReasonFromSendo entries, read either by Gson or by the
 * ColumnMapping reader, with each property bound to the same capitalized key in both.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetFailureReasonFromSendoResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code : Int? = null
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total : Int? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data : List<FailureReasonFromSendo> = arrayListOf()
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success : Boolean? = false

}
