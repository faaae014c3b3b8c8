package vn.com.cyretro.mshopsalephone.entities.request.lomas

class GetCouponInfoFromLomasParam {
    var BranchId: String? = null
    var ChannelId: Int? = null
    var CouponCode: String? = null
    var OrderId: String? = null
}
