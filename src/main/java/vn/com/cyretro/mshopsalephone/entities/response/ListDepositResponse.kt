/*
 * Envelope for a deposit list reply that carries the deposit detail rows with code, success and
 * total.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.DepositDetail

class ListDepositResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: List<DepositDetail>? = null
    /**
     * Defaults to false, so a reply without Success reads as a failure.
     */
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null

}
