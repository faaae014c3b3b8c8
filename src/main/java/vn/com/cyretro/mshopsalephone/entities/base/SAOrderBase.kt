/*
 * Holds one sales order as a flat set of mutable properties. Each property is bound to a storage
 * column through ColumnMapping and to a JSON key through Gson's SerializedName, and both
 * annotations carry the same string. Data enters from a row read by those column names or from a
 * Gson payload, and leaves the same ways. The class has no methods, so it needs no call order.
 * Nullable fields stay null until a source fills them, while the few non-null fields start at 0,
 * false or a payment-status value.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.PaymentStatus
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Every property has an initializer and no constructor is declared, so Kotlin generates a
 * no-argument constructor. Gson builds the object through it, which means keys missing from a
 * payload keep the defaults written below instead of being zeroed.
 */
class SAOrderBase {

    /**
     * Unlike most fields, this one and typeSendOrder are non-null Ints starting at 0. A payload or
     * row without them reads as 0, so code cannot tell an explicit 0 from a missing value.
     */
    @ColumnMapping(columnName = "TypeViewable")
    @SerializedName("TypeViewable")
    var typeViewable: Int = 0

    @ColumnMapping(columnName = "TypeSendOrder")
    @SerializedName("TypeSendOrder")
    var typeSendOrder: Int = 0

    /**
     * OrderID and OrderNo are separate keys. SAOrderCoupon points back to an order through its own
     * OrderID property, using the same column and JSON name as this one.
     */
    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null

    @ColumnMapping(columnName = "OrderNo")
    @SerializedName("OrderNo")
    var orderNo: String? = null

    @ColumnMapping(columnName = "OrderSourceType")
    @SerializedName("OrderSourceType")
    var orderSourceType: Int? = null

    @ColumnMapping(columnName = "OrderStatus")
    @SerializedName("OrderStatus")
    var orderStatus: Int? = null

    @ColumnMapping(columnName = "OrderDate")
    @SerializedName("OrderDate")
    var orderDate: Date? = null

    /**
     * Kotlin derives the accessors getGetOrderDate and setGetOrderDate from this property name,
     * and those are the names Java callers see.
     */
    @ColumnMapping(columnName = "GetOrderDate")
    @SerializedName("GetOrderDate")
    var getOrderDate: Date? = null

    @ColumnMapping(columnName = "CustomerID")
    @SerializedName("CustomerID")
    var customerID: String? = null

    @ColumnMapping(columnName = "CustomerName")
    @SerializedName("CustomerName")
    var customerName: String? = null

    @ColumnMapping(columnName = "CustomerTel")
    @SerializedName("CustomerTel")
    var customerTel: String? = null

    @ColumnMapping(columnName = "AddressLV4")
    @SerializedName("AddressLV4")
    var addressLV4: String? = null

    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null

    @ColumnMapping(columnName = "DeliveryAddress")
    @SerializedName("DeliveryAddress")
    var deliveryAddress: String? = null

    @ColumnMapping(columnName = "DeliveryDate")
    @SerializedName("DeliveryDate")
    var deliveryDate: Date? = null

    @ColumnMapping(columnName = "DiscountRate")
    @SerializedName("DiscountRate")
    var discountRate: Double? = null

    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: String? = null

    @ColumnMapping(columnName = "TotalItemDiscountAmount")
    @SerializedName("TotalItemDiscountAmount")
    var totalItemDiscountAmount: Double? = null

    @ColumnMapping(columnName = "DeliveryAmount")
    @SerializedName("DeliveryAmount")
    var deliveryAmount: Double? = null

    @ColumnMapping(columnName = "DeliveryCouponCode")
    @SerializedName("DeliveryCouponCode")
    var deliveryCouponCode: String? = null

    /**
     * No property here is derived from another. TotalAmount, TotalItemAmount and the discount
     * fields are stored exactly as supplied, so code that changes items or discounts must update
     * these totals itself.
     */
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double? = null

    @ColumnMapping(columnName = "TotalItemAmount")
    @SerializedName("TotalItemAmount")
    var totalItemAmount: Double? = null

    @ColumnMapping(columnName = "ShippingPartnerID")
    @SerializedName("ShippingPartnerID")
    var shippingPartnerID: String? = null

    // Dia chi lay hang
    @ColumnMapping(columnName = "PickupAddressID")
    @SerializedName("PickupAddressID")
    var pickupAddressID: String? = null
    @ColumnMapping(columnName = "PickupType")
    @SerializedName("PickupType")
    var pickupType: Int? = null
    /** Set by the server on a marketplace order that waits for its pickup or drop-off step; the row and InvoiceValidator read it. */
    @ColumnMapping(columnName = "IsReadyToShip")
    @SerializedName("IsReadyToShip")
    var isReadyToShip: Boolean = false
    // Bưu cục gửi hàng
    @ColumnMapping(columnName = "PostOfficeID")
    @SerializedName("PostOfficeID")
    var postOfficeID: String? = null

    /**
     * The four package dimensions are nullable Ints, so only whole numbers fit. A JSON value such
     * as 1.5 makes Gson's integer parsing throw rather than round the number.
     */
    @ColumnMapping(columnName = "Height")
    @SerializedName("Height")
    var height: Int? = null

    @ColumnMapping(columnName = "Length")
    @SerializedName("Length")
    var length: Int? = null

    @ColumnMapping(columnName = "Weight")
    @SerializedName("Weight")
    var weight: Int? = null

    @ColumnMapping(columnName = "Width")
    @SerializedName("Width")
    var width: Int? = null

    @ColumnMapping(columnName = "DeliveryCode")
    @SerializedName("DeliveryCode")
    var deliveryCode: String? = null

    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null

    /**
     * ShippingPartnerAmount and ShippingCustomerAmount are two independent amounts, and nothing in
     * this class relates one to the other.
     */
    @ColumnMapping(columnName = "ShippingPartnerAmount")
    @SerializedName("ShippingPartnerAmount")
    var shippingPartnerAmount: Double? = null

    @ColumnMapping(columnName = "ShippingServiceID")
    @SerializedName("ShippingServiceID")
    var shippingServiceID: String? = null

    @ColumnMapping(columnName = "ShippingServiceName")
    @SerializedName("ShippingServiceName")
    var shippingServiceName: String? = null

    @ColumnMapping(columnName = "ShippingPartnerName")
    @SerializedName("ShippingPartnerName")
    var shippingPartnerName: String? = null

    @ColumnMapping(columnName = "CompleteInvoiceDate")
    @SerializedName("CompleteInvoiceDate")
    var completeInvoiceDate: Date? = null

    @ColumnMapping(columnName = "IsMapped")
    @SerializedName("IsMapped")
    var isMapped: Boolean = false

    /**
     * Unlike the other amounts, this one is non-null and starts at 0.0. An absent value reads as
     * zero, so arithmetic on it needs no null check, but a real zero and a missing value look the
     * same.
     */
    @ColumnMapping(columnName = "ShippingCustomerAmount")
    @SerializedName("ShippingCustomerAmount")
    var shippingCustomerAmount: Double = 0.0

    @ColumnMapping(columnName = "DepositAmount")
    @SerializedName("DepositAmount")
    var depositAmount: Double? = null

    @ColumnMapping(columnName = "ProductValue")
    @SerializedName("ProductValue")
    var productValue: Double? = null

    /**
     * The From* and To* ID triples give the two ends of the route at ward, district and province
     * level. Only the destination also carries names (ToWardOrCommuneName and the two after it),
     * and nothing here keeps those names in step with the IDs.
     */
    @ColumnMapping(columnName = "FromWardOrCommuneID")
    @SerializedName("FromWardOrCommuneID")
    var fromWardOrCommuneID: String? = null

    @ColumnMapping(columnName = "FromDistrictID")
    @SerializedName("FromDistrictID")
    var fromDistrictID: String? = null

    @ColumnMapping(columnName = "FromProvinceOrCityID")
    @SerializedName("FromProvinceOrCityID")
    var fromProvinceOrCityID: String? = null

    @ColumnMapping(columnName = "ToWardOrCommuneID")
    @SerializedName("ToWardOrCommuneID")
    var toWardOrCommuneID: String? = null

    @ColumnMapping(columnName = "ToDistrictID")
    @SerializedName("ToDistrictID")
    var toDistrictID: String? = null

    @ColumnMapping(columnName = "ToProvinceOrCityID")
    @SerializedName("ToProvinceOrCityID")
    var toProvinceOrCityID: String? = null

    @ColumnMapping(columnName = "ShippingPartnerType")
    @SerializedName("ShippingPartnerType")
    var shippingPartnerType: Int? = null

    /**
     * The two OCM properties are cased differently, so their Kotlin accessors differ as well:
     * getOCMShippingPartnerID versus getOcmChannelID. The JSON and column keys come only from the
     * annotation strings, so renaming a property leaves the wire format unchanged.
     */
    @ColumnMapping(columnName = "OCMShippingPartnerID")
    @SerializedName("OCMShippingPartnerID")
    var oCMShippingPartnerID: String? = null

    @ColumnMapping(columnName = "OCMChannelID")
    @SerializedName("OCMChannelID")
    var ocmChannelID: String? = null

    @ColumnMapping(columnName = "EcomOrderCode")
    @SerializedName("EcomOrderCode")
    var ecomOrderCode: String? = null

    @ColumnMapping(columnName = "EcomOrderStatus")
    @SerializedName("EcomOrderStatus")
    var ecomOrderStatus: Int? = null

    @ColumnMapping(columnName = "RecipientName")
    @SerializedName("RecipientName")
    var recipientName: String? = null

    @ColumnMapping(columnName = "RecipientTel")
    @SerializedName("RecipientTel")
    var recipientTel: String? = null

    @ColumnMapping(columnName = "PickupBranch")
    @SerializedName("PickupBranch")
    var pickupBranch: String? = null

    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null

    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = null

    @ColumnMapping(columnName = "PickupAddress")
    @SerializedName("PickupAddress")
    var pickupAddress: String? = null

    /**
     * Each ID here is paired with a display name, as with PricePolicyID/PricePolicyName and
     * StockID/StockName. Both values are stored side by side, so changing one does not update the
     * other.
     */
    @ColumnMapping(columnName = "PricePolicyID")
    @SerializedName("PricePolicyID")
    var pricePolicyID: String? = null

    @ColumnMapping(columnName = "PricePolicyName")
    @SerializedName("PricePolicyName")
    var pricePolicyName: String? = null

    @ColumnMapping(columnName = "StockID")
    @SerializedName("StockID")
    var stockID: String? = null

    @ColumnMapping(columnName = "StockName")
    @SerializedName("StockName")
    var stockName: String? = null

    @ColumnMapping(columnName = "RecipientID")
    @SerializedName("RecipientID")
    var recipientID: String? = null

    @ColumnMapping(columnName = "CustomerEmail")
    @SerializedName("CustomerEmail")
    var customerEmail: String? = null

    @ColumnMapping(columnName = "ShippingPaymentType")
    @SerializedName("ShippingPaymentType")
    var shippingPaymentType: Int? = null

    @ColumnMapping(columnName = "CancelReason")
    @SerializedName("CancelReason")
    var cancelReason: String? = null

    /**
     * DepositRefType and DepositRefID are plain values next to DepositAmount. No code here checks
     * that a deposit reference exists when an amount is set.
     */
    @ColumnMapping(columnName = "DepositRefType")
    @SerializedName("DepositRefType")
    var depositRefType: Int? = null

    @ColumnMapping(columnName = "DepositRefID")
    @SerializedName("DepositRefID")
    var depositRefID: String? = null

    @ColumnMapping(columnName = "CreateInvoiceDate")
    @SerializedName("CreateInvoiceDate")
    var createInvoiceDate: Date? = null

    @ColumnMapping(columnName = "SAPromotionID")
    @SerializedName("SAPromotionID")
    var sAPromotionID: String? = null

    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = null

    /**
     * Kotlin names this property's accessors isCOD and setCOD, dropping the "is" from the setter.
     * It is non-null and starts at false, so an order counts as non-COD unless a source says
     * otherwise.
     */
    @ColumnMapping(columnName = "IsCOD")
    @SerializedName("IsCOD")
    var isCOD: Boolean = false

    /**
     * The creation and modification stamps are ordinary fields. This class never fills or
     * refreshes them, so whoever saves the order has to set them.
     */
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @ColumnMapping(columnName = "ToWardOrCommuneName")
    @SerializedName("ToWardOrCommuneName")
    var toWardOrCommuneName: String? = null

    @ColumnMapping(columnName = "ToDistrictName")
    @SerializedName("ToDistrictName")
    var toDistrictName: String? = null

    @ColumnMapping(columnName = "ToProvinceOrCityName")
    @SerializedName("ToProvinceOrCityName")
    var toProvinceOrCityName: String? = null

    @ColumnMapping(columnName = "BankWallet")
    @SerializedName("BankWallet")
    var bankWallet: Int? = null

    @ColumnMapping(columnName = "CustomData")
    @SerializedName("CustomData")
    var customData: String? = null

    @ColumnMapping(columnName = "ScopeOfApplication")
    @SerializedName("ScopeOfApplication")
    var scopeOfApplication: Int? = null

    /**
     * This is the only property with no ColumnMapping or SerializedName. It carries IgnoreColumn
     * and IEditMode instead, so Gson uses the Kotlin name editMode as its JSON key, and it starts
     * at 0.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    /**
     * A new order starts at the integer value of PaymentStatus.nonPayment, and keeps it unless a
     * row or payload supplies another value. Because the field stores a plain Int, any integer is
     * accepted, not only the values PaymentStatus defines.
     */
    @ColumnMapping(columnName = "SAPaymentStatus")
    @SerializedName("SAPaymentStatus")
    var saPaymentStatus: Int = PaymentStatus.nonPayment.value
}
