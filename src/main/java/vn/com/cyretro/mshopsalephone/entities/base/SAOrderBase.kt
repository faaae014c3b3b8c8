package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.PaymentStatus
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Plain mutable holder for one order. Every field has a default, so an instance can be created
 * empty and filled one field at a time. Nullable fields stay null until set.
 */
class SAOrderBase {

    /**
     * TypeViewable and TypeSendOrder are non-null and start at 0, unlike the other Int codes here,
     * which start as null.
     */
    var TypeViewable: Int = 0

    var TypeSendOrder: Int = 0

    var OrderID: String? = null

    var OrderNo: String? = null

    var OrderSourceType: Int? = null

    var OrderStatus: Int? = null

    var OrderDate: Date? = null

    var GetOrderDate: Date? = null

    var CustomerID: String? = null

    var CustomerName: String? = null

    var CustomerTel: String? = null

    var AddressLV4: String? = null

    var BranchID: String? = null

    var DeliveryAddress: String? = null

    var DeliveryDate: Date? = null

    var DiscountRate: Double? = null

    var DiscountAmount: String? = null

    var TotalItemDiscountAmount: Double? = null

    var DeliveryAmount: Double? = null

    var DeliveryCouponCode: String? = null

    var TotalAmount: Double? = null

    var TotalItemAmount: Double? = null

    var ShippingPartnerID: String? = null

    // Dia chi lay hang
    var PickupAddressID: String? = null
    var PickupType: Int? = null
    // Bưu cục gửi hàng
    var PostOfficeID: String? = null

    var Height: Int? = null

    var Length: Int? = null

    var Weight: Int? = null

    var Width: Int? = null

    var DeliveryCode: String? = null

    var Description: String? = null

    var ShippingPartnerAmount: Double? = null

    var ShippingServiceID: String? = null

    var ShippingServiceName: String? = null

    var ShippingPartnerName: String? = null

    var CompleteInvoiceDate: Date? = null

    /**
     * IsMapped and IsCOD start as false rather than null, so they never need a null check.
     */
    var IsMapped: Boolean = false

    /**
     * This is the only amount that is non-null, starting at 0.0, so arithmetic on it needs no null
     * handling.
     */
    var ShippingCustomerAmount: Double = 0.0

    var DepositAmount: Double? = null

    var ProductValue: Double? = null

    var FromWardOrCommuneID: String? = null

    var FromDistrictID: String? = null

    var FromProvinceOrCityID: String? = null

    var ToWardOrCommuneID: String? = null

    var ToDistrictID: String? = null

    var ToProvinceOrCityID: String? = null

    var ShippingPartnerType: Int? = null

    var OCMShippingPartnerID: String? = null

    var OCMChannelID: String? = null

    var EcomOrderCode: String? = null

    var EcomOrderStatus: Int? = null

    var RecipientName: String? = null

    var RecipientTel: String? = null

    var PickupBranch: String? = null

    var EmployeeID: String? = null

    var EmployeeName: String? = null

    var PickupAddress: String? = null

    var PricePolicyID: String? = null

    var PricePolicyName: String? = null

    var StockID: String? = null

    var StockName: String? = null

    var RecipientID: String? = null

    var CustomerEmail: String? = null

    var ShippingPaymentType: Int? = null

    var CancelReason: String? = null

    var DepositRefType: Int? = null

    var DepositRefID: String? = null

    var CreateInvoiceDate: Date? = null

    var SAPromotionID: String? = null

    var PromotionName: String? = null

    var IsCOD: Boolean = false

    var CreatedBy: String? = null

    var CreatedDate: Date? = null

    var ModifiedBy: String? = null

    var ModifiedDate: Date? = null

    var ToWardOrCommuneName: String? = null

    var ToDistrictName: String? = null

    var ToProvinceOrCityName: String? = null

    var BankWallet: Int? = null

    var CustomData: String? = null

    var ScopeOfApplication: Int? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    /**
     * A new order starts as nonPayment. The field holds the enum's Int value, so compare it
     * against .value.
     */
    var SAPaymentStatus: Int = PaymentStatus.nonPayment.value
}
