/*
 * Holds a success flag, an integer code, integer data and a total. Each field is bound under the
 * same name both as a Gson JSON key and through ColumnMapping.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ResponseDevice {
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int = 0
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: Int = 0
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int = 0
}
