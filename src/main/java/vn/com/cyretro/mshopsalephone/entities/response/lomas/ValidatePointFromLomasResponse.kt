/*
 * Wraps a point-validation reply with an outer code and success flag plus a nested
 * UsePointFromLomasData, all filled from keys of the same names.
 */
package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ValidatePointFromLomasResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    /**
     * Stays null unless a Data value is supplied.
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: UsePointFromLomasData? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false

}
