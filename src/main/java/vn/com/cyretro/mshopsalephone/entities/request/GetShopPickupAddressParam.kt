/*
 * Holds branch, company, channel and version, along with one order's e-commerce code and ID, as
 * input for a shop pickup address lookup. Every property starts null and is set after
 * construction.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetShopPickupAddressParam {
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String? = null
    /**
     * One order is given by ecomOrderCode and orderId, whereas GetShopPickupAddressParamNew
     * carries a list of OrderInfo instead.
     */
    @ColumnMapping(columnName = "EcomOrderCode")
    @SerializedName("EcomOrderCode")
    var ecomOrderCode: String? = null
    @ColumnMapping(columnName = "OCMChannelID")
    @SerializedName("OCMChannelID")
    var ocmChannelID: String? = null
    @ColumnMapping(columnName = "OrderId")
    @SerializedName("OrderId")
    var orderId: String? = null
    @ColumnMapping(columnName = "Version")
    @SerializedName("Version")
    var version: String? = null
}
