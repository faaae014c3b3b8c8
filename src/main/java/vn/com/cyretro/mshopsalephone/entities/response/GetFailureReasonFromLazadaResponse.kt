/*
 * Wraps the FailureReasonFromLazada list with Code, Success and Total. Data starts empty and
 * Success starts false, but Success is nullable, so callers must also handle null.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetFailureReasonFromLazadaResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: List<FailureReasonFromLazada> = ArrayList()
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean? = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
}
