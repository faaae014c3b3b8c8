/*
 * Holds branch, company, channel and version for a shop pickup address lookup covering several
 * orders at once. Every property starts null and is assigned after construction.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetShopPickupAddressParamNew {
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String? = null
    /**
     * OrderInfo is not imported, so it resolves to the type of that name in this package. A null
     * list is left out of Gson's output by default.
     */
    @ColumnMapping(columnName = "ListOrderInfo")
    @SerializedName("ListOrderInfo")
    var listOrderInfo: List<OrderInfo>? = null
    @ColumnMapping(columnName = "OCMChannelID")
    @SerializedName("OCMChannelID")
    var ocmChannelID: String? = null
    @ColumnMapping(columnName = "Version")
    @SerializedName("Version")
    var version: String? = null
}
