/*
 * Holds the second verification step's result, read by column or JSON key. Data and success
 * default to false, and errorType stays null unless the response supplies it.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class VerifyAccountStep2Response {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data:Boolean? = false
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success:Boolean? = false
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
}
