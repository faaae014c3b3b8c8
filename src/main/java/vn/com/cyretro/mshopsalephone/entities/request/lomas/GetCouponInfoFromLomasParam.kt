/*
 * Bundles the branch, channel, coupon code and order id for a coupon query; each field uses one
 * name for both its ColumnMapping and its Gson key, and all of them start null.
 */
package vn.com.cyretro.mshopsalephone.entities.request.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetCouponInfoFromLomasParam {
    @ColumnMapping(columnName = "BranchId")
    @SerializedName("BranchId")
    var branchId: String? = null
    @ColumnMapping(columnName = "ChannelId")
    @SerializedName("ChannelId")
    var channelId: Int? = null
    @ColumnMapping(columnName = "CouponCode")
    @SerializedName("CouponCode")
    var couponCode: String? = null
    @ColumnMapping(columnName = "OrderId")
    @SerializedName("OrderId")
    var orderId: String? = null
}
