/*
 * Inner envelope whose Data key holds a plain Double amount, with its own code and success flag
 * beside it. Success defaults to false.
 */
package vn.com.cyretro.mshopsalephone.entities.response.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetAmountByPointFromLomasData() {

    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: Double? = null

    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null

    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
}
