/*
 * Holds a request to confirm an order as ready to ship: company, OCM channel, shipping provider,
 * branch and pickup type, plus nested address and order info objects. Every field starts null.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ConfirmReadyToShipParam {
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String? = null
    @ColumnMapping(columnName = "OCMChannelID")
    @SerializedName("OCMChannelID")
    var ocmChannelID: String? = null
    @ColumnMapping(columnName = "ShippingProvider")
    @SerializedName("ShippingProvider")
    var shippingProvider: String? = null
    /**
     * Starts null rather than being taken from SessionCache as in CancelOrderShippingParam, so the
     * caller must set it.
     */
    @ColumnMapping(columnName = "BranchId")
    @SerializedName("BranchId")
    var branchId: String? = null //ID của chi nhánh
    @ColumnMapping(columnName = "PickupType")
    @SerializedName("PickupType")
    var pickupType: Int? = null

    @ColumnMapping(columnName = "InitOrderAddressInfo")
    @SerializedName("InitOrderAddressInfo")
    var initOrderAddressInfo: InitOrderAddressInfo? = null
    @ColumnMapping(columnName = "InitOrderInfo")
    @SerializedName("InitOrderInfo")
    var initOrderInfo: InitOrderInfo? = null
}
