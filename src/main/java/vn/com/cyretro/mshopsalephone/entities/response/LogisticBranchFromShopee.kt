/*
 * One logistics branch address with its ids and state, city, district and street address, filled
 * by key name.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class LogisticBranchFromShopee {
    /**
     * Both ids are nullable Ints, so null means the key was missing rather than id 0.
     */
    @ColumnMapping(columnName = "Id")
    @SerializedName("Id")
    var id: Int? = null
    @ColumnMapping(columnName = "BranchId")
    @SerializedName("BranchId")
    var branchId: Int? = null
    /**
     * All the address parts are free-text strings and may be null on their own.
     */
    @ColumnMapping(columnName = "State")
    @SerializedName("State")
    var state: String? = null
    @ColumnMapping(columnName = "City")
    @SerializedName("City")
    var city: String? = null
    @ColumnMapping(columnName = "District")
    @SerializedName("District")
    var district: String? = null
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
}
