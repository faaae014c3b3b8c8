package vn.com.cyretro.mshopsalephone.entities.request

import java.util.ArrayList
import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.enums.DeliveryType
import vn.com.cyretro.mshopsalephone.enums.PayerType
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Every field starts unset or at a fixed default; only the last block below takes values at
 * construction time.
 */
class CreateShippingParam {

    var AddressLV4: String? = null

    var CODAmount: Double? = null

    /**
     * Địa chỉ người gửi
     */
    var ClientAddress: String? = null

    /**
     * Email người gửi
     */
    var ClientEmail: String? = null

    /**
     * Tên người gửi
     */
    var ClientName: String? = null

    /**
     * SĐT người gửi
     */
    var ClientPhone: String? = null
    var CreatedBy: String? = null
    var CustomerAddress: String? = null
    var CustomerEmail: String? = null
    var CustomerName: String? = null
    var CustomerPhone: String? = null

    /**
     * Ngày giờ giao mong muốn
     */
    var DesireDelivery: String? = null

    var EditMode: Int? = null
    var EmployeeName: String? = null
    var ExtendServices: List<ServiceExtend.ExtraService>? = null
    var FromDistrictID: String? = null
    var FromProvinceOrCityID: String? = null

    /**
     * Phường / Xã
     */
    var FromWardOrCommuneID: String? = null
    /**
     * Height, Length, Weight and Width default to 0 rather than null when the caller does not set
     * them.
     */
    var Height: Int = 0
    var IsCOD: Boolean = false

    /**
     * Có phải đơn từ OCM không
     */
    var IsFromOCM: Boolean = false
    var IsImport: Boolean = false
    var IsMasterRow: Boolean = false

    /**
     * Độ dài (đơn vị cm)
     */
    var Length: Int = 0
    var ModifiedBy: String? = null
    var OCMChannelID: String? = null

    /**
     * Giá trị đơn hàng
     */
    var OrderAmount: Double? = null
    var OrderID: String? = null
    var OrderNo: String? = null

    /**
     * Mã chi nhánh
     */
    var PickupBranch: String? = null

    /**
     * Giá trị khai giá
     */
    var ProductValue: Double? = null

    /**
     * Quy định người lấy hàng
     */
    var RequireOrder: String? = null
    var ShippingPartnerID: String? = null
    var ShippingServiceID: String? = null
    var ToDistrictID: String? = null
    var ToProvinceOrCityID: String? = null

    /**
     * Mà phường / xã
     */
    var ToWardOrCommuneID: String? = null

    /**
     * Khối lượng (Đơn vị gram)
     */
    var Weight: Int = 0

    /**
     * Chiều rộng (đơn vị cm)
     */
    var Width: Int = 0
    /**
     * Both dates hold the construction time, not the send time. Set them again if the object is
     * built long before it is sent.
     */
    var CreatedDate = Date()
    var ModifiedDate = Date()
    var TableSchema = "dbo"
    var Description = ""
    /**
     * Defaults to the pick-up delivery type. It is nullable, so a caller can clear it.
     */
    var PickupType: Int? = DeliveryType.PICK_UP.value
    var PickupAddress = ""
    var PickupAddressID = ""
    var PostOfficeID = ""
    var OrderItems: ArrayList<OCMOrderItem> = ArrayList<OCMOrderItem>()
    /**
     * Defaults to the shop paying for shipping.
     */
    var ShippingPaymentType = PayerType.SHOP_PAY.value
    var CouponCode = ""
    var LocationPartner = ""
    var OrderPickWorkShift: Int? = 0
    /**
     * Read from SessionCache once, at construction. A branch change made afterwards is not picked
     * up, and this may be null.
     */
    var BranchID = SessionCache.branchId
    var ToAddress = ""
}
