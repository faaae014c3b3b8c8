/*
 * Envelope for a shop pickup address reply that carries a flat list of addresses plus code, total
 * and success.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetShopPickupAddressResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
    /**
     * Starts as an empty list, so code that reads it can iterate without a null check when the
     * Data key is missing.
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: List<PickupAddressFromShopee> = ArrayList()
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean? = false
}
