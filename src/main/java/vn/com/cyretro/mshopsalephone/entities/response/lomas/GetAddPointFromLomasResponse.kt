/*
 * Outer envelope for an add-point call. Its data is itself an AddPointToLomasResult with its own
 * code and success flag, so the points data sits at data.data.
 */
package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetAddPointFromLomasResponse() {

    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null

    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false

    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: AddPointToLomasResult? = null
}
