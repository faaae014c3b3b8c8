package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.enums.DeliveryType
import vn.com.cyretro.mshopsalephone.enums.PayerType
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class GetVendorInfoParam {
    var To: LocationDetail? = null
    var CouponCode: String? = null
    var Width: Long = 0
    var Weight: Long = 0
    /**
     * Gia trị hàng hóa
     */
    var ProductValue: Double? = null
    var Partner: String? = null
    var ExtendServices: MutableList<ServiceExtend.ExtraService>? = null
    var Length: Long = 0
    var From: LocationDetail? = null
    var InsuranceFee: Double = 0.0
    /**
     * Defaults to the shop paying shipping and to pick-up delivery unless set.
     */
    var ShippingPaymentType: Int = PayerType.SHOP_PAY.value
    var ServiceID: String? = null
    var TotalAmount: Double = 0.0
    var BranchAddress: String? = null
    var PickupBranchID: String? = null
    var PickupAddressID: String? = null
    var PickupType: Int = DeliveryType.PICK_UP.value
    /**
     * Read from the session when the object is built, so a param created before a branch switch
     * keeps the old branch.
     */
    var BranchID: String = SessionCache.instance.getBranchId()
    var IsCOD: Boolean? = null
    var Height: Long = 0
}
