/*
 * Holds the Code, Data, Success and Total fields of a device-update reply, each with matching
 * SerializedName and ColumnMapping names. All fields default to zero or false.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class UpdateDeviceResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int = 0
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: Boolean = false
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int = 0
}
