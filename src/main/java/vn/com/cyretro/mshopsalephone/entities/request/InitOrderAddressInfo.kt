/*
 * Holds the branch ID, sender real name and address ID used to initialize an order. Each field is
 * nullable and starts as null.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class InitOrderAddressInfo {
    @ColumnMapping(columnName = "BranchId")
    @SerializedName("BranchId")
    var branchId: String? = null
    @ColumnMapping(columnName = "SenderRealName")
    @SerializedName("SenderRealName")
    var senderRealName: String? = null
    @ColumnMapping(columnName = "AddressId")
    @SerializedName("AddressId")
    var addressId: String? = null
}
