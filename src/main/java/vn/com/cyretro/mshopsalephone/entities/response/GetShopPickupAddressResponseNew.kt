/*
 * Envelope for the pickup address reply whose Data is one nested object, not a flat list.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetShopPickupAddressResponseNew {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
    /**
     * Stays null when Data is absent; the grouped entries sit inside its listData.
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: ListPickupAddressResponse? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean? = false
}
