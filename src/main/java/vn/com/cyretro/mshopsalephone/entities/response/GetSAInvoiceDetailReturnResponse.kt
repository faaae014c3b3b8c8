/*
 * Envelope for an invoice return detail reply, filled by Gson or the column mapper through
 * matching key names.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetSAInvoiceDetailReturnResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int = 0
    /**
     * Stays null when the reply has no Data key, so callers must check it first.
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: GetSAInvoiceDetailReturnData? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int = 0
}
