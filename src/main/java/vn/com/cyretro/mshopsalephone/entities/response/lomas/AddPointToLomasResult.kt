/*
 * Wraps one AddPointToLomasData with a code and a success flag. Success is non-null and starts
 * false, so a reply missing Success reads as failure.
 */
package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class AddPointToLomasResult() {

    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null

    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false

    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: AddPointToLomasData? = null
}
