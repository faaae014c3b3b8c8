/*
 * Outer reply wrapping GetAllowMISAIDStatusData. It carries only Data and Success, and Success
 * stays false when the key is absent.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetAllowMISAIDStatusResponse {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: GetAllowMISAIDStatusData? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
}
