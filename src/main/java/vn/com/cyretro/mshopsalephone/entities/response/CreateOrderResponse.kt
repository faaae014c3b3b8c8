/*
 * Holds the reply to an order-creation request, with each property tagged by a Gson
 * @SerializedName key and a ColumnMapping column name of the same text. The outer object carries
 * the status fields Code, Success and Total. The payload sits in the nested data object, which
 * groups the order header with its detail lines.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail

class CreateOrderResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: CreateOrderResponseData? = null
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null

    class CreateOrderResponseData {
        @ColumnMapping(columnName = "Order")
        @SerializedName("Order")
        var order: SAOrder? = null
        /**
         * Both the list and its elements may be null, so callers have to skip null detail entries.
         */
        @ColumnMapping(columnName = "OrderDetails")
        @SerializedName("OrderDetails")
        var orderDetails: List<SAOrderDetail?>? = null
        /**
         * This is non-null with a default of 0, so a reply without OrderSourceInfo leaves 0 here
         * rather than null.
         */
        @ColumnMapping(columnName = "OrderSourceInfo")
        @SerializedName("OrderSourceInfo")
        var orderSourceInfo: Int = 0
        @ColumnMapping(columnName = "X_MISA_BranchID")
        @SerializedName("X_MISA_BranchID")
        var x_MISA_BranchID: String? = null
        @ColumnMapping(columnName = "X_MISA_CompanyCode")
        @SerializedName("X_MISA_CompanyCode")
        var x_MISA_CompanyCode: String? = null
        @ColumnMapping(columnName = "X_MISA_UserID")
        @SerializedName("X_MISA_UserID")
        var x_MISA_UserID: String? = null
    }

}
