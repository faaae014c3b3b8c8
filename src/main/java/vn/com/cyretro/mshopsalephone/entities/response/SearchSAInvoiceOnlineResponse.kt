/*
 * Wraps the nullable result object read from the Data key, which stays null when that key is
 * missing.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class SearchSAInvoiceOnlineResponse {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: DataSearchSAInvoiceOnlineResult? = null
}
