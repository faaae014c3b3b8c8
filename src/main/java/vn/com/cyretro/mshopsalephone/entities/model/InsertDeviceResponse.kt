/*
 * Holds Code, Data, Success and Total as non-null fields defaulting to 0 and false, so a value
 * that is never set reads as zero or false, not null.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class InsertDeviceResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int = 0
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: Int = 0
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int = 0
}
