/*
 * Holds the result of the first account verification step, read by column or JSON key; success
 * defaults to false.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class VerifyAccountStep1Response {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data:MISAIDMSHOPVerifyResult? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success:Boolean? = false
}
