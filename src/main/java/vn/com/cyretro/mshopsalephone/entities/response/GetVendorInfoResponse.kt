/*
 * Envelope for a vendor connected-service reply, mapped only through Gson serialized names and
 * carrying no column mappings.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import com.google.gson.annotations.SerializedName

class GetVendorInfoResponse {
    @SerializedName("Code")
    var code: Int? = null
    @SerializedName("Success")
    var success: Boolean = false
    @SerializedName("Total")
    var total: Int? = null
    @SerializedName("Data")
    var data: List<VendorConnectedService> = ArrayList()
}
