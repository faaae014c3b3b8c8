/*
 * Carries company, branch, keyword and order-type filters plus paging values. All are nullable
 * with no defaults, and each uses the same name for ColumnMapping and Gson.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetCustomerReceiptParam {
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode:String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "Keyword")
    @SerializedName("Keyword")
    var keyword: String? = null
    @ColumnMapping(columnName = "OrderType")
    @SerializedName("OrderType")
    var orderType: Int? = null
    /**
     * PageIndex and PageSize are nullable Ints, so under Gson's default settings an unset one is
     * left out of the JSON rather than sent as 0.
     */
    @ColumnMapping(columnName = "PageIndex")
    @SerializedName("PageIndex")
    var pageIndex: Int? = null
    @ColumnMapping(columnName = "PageSize")
    @SerializedName("PageSize")
    var pageSize: Int? = null

}
