package vn.com.cyretro.mshopsalephone.entities.response.lomas

class GetCouponInfoFromLomasResponse {


    var Code: Int? = null

    var Success: Boolean = false

    /**
     * When Data is null there are no coupon details to read, whatever Success says.
     */
    var Data: GetCouponInfoFromLomasData? = null

}
