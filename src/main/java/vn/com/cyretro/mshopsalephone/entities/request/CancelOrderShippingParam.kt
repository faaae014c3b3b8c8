/*
 * Holds the fields for cancelling an order's shipping. Each field uses one name for both its
 * column and its JSON key.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class CancelOrderShippingParam{
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = SessionCache.instance.getBranchId()
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    @ColumnMapping(columnName = "OCMPartnerID")
    @SerializedName("OCMPartnerID")
    var ocmPartnerID: String? = null
    @ColumnMapping(columnName = "OrderCode")
    @SerializedName("OrderCode")
    var orderCode: String? = null
}
