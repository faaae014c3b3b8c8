package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.OrderStatus2
import vn.com.cyretro.mshopsalephone.enums.PaymentStatus
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * An order (SAOrder table, see SAOrderBase) as read from the database or received from the order
 * service; JSON keeps the column names. Passed between screens as a Parcelable.
 */
class SAOrder() : Parcelable {
    @SerializedName("TypeViewable")
    var typeViewable: Int = 0

    @SerializedName("TypeSendOrder")
    var typeSendOrder: Int = 0

    @SerializedName("OrderID")
    var orderID: String? = null

    @SerializedName("OrderNo")
    var orderNo: String? = null

    @SerializedName("OrderSourceType")
    var orderSourceType: Int? = null

    @SerializedName("OrderStatus")
    var orderStatus: Int? = null

    @SerializedName("OrderDate")
    var orderDate: Date? = null

    @SerializedName("GetOrderDate")
    var getOrderDate: Date? = null

    @SerializedName("CustomerID")
    var customerID: String? = null

    @SerializedName("CustomerName")
    var customerName: String? = null

    @SerializedName("CustomerTel")
    var customerTel: String? = null

    @SerializedName("AddressLV4")
    var addressLV4: String? = null

    @SerializedName("BranchID")
    var branchID: String? = null

    @SerializedName("DeliveryAddress")
    var deliveryAddress: String? = null

    @SerializedName("DeliveryDate")
    var deliveryDate: Date? = null

    @SerializedName("DiscountRate")
    var discountRate: Double? = null

    @SerializedName("DiscountAmount")
    var discountAmount: String? = null

    @SerializedName("TotalItemDiscountAmount")
    var totalItemDiscountAmount: Double? = null

    @SerializedName("DeliveryAmount")
    var deliveryAmount: Double? = null

    @SerializedName("DeliveryCouponCode")
    var deliveryCouponCode: String? = null

    @SerializedName("TotalAmount")
    var totalAmount: Double? = null

    @SerializedName("TotalItemAmount")
    var totalItemAmount: Double? = null

    @SerializedName("ShippingPartnerID")
    var shippingPartnerID: String? = null

    @SerializedName("PickupAddressID")
    var pickupAddressID: String? = null

    @SerializedName("PickupType")
    var pickupType: Int? = null

    @SerializedName("PostOfficeID")
    var postOfficeID: String? = null

    @SerializedName("Height")
    var height: Int? = null

    @SerializedName("Length")
    var length: Int? = null

    @SerializedName("Weight")
    var weight: Int? = null

    @SerializedName("Width")
    var width: Int? = null

    @SerializedName("DeliveryCode")
    var deliveryCode: String? = null

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("ShippingPartnerAmount")
    var shippingPartnerAmount: Double? = null

    @SerializedName("ShippingServiceID")
    var shippingServiceID: String? = null

    @SerializedName("ShippingServiceName")
    var shippingServiceName: String? = null

    @SerializedName("ShippingPartnerName")
    var shippingPartnerName: String? = null

    @SerializedName("CompleteInvoiceDate")
    var completeInvoiceDate: Date? = null

    @SerializedName("IsMapped")
    var isMapped: Boolean = false

    @SerializedName("ShippingCustomerAmount")
    var shippingCustomerAmount: Double = 0.0

    @SerializedName("DepositAmount")
    var depositAmount: Double? = null

    @SerializedName("ProductValue")
    var productValue: Double? = null

    @SerializedName("FromWardOrCommuneID")
    var fromWardOrCommuneID: String? = null

    @SerializedName("FromDistrictID")
    var fromDistrictID: String? = null

    @SerializedName("FromProvinceOrCityID")
    var fromProvinceOrCityID: String? = null

    @SerializedName("ToWardOrCommuneID")
    var toWardOrCommuneID: String? = null

    @SerializedName("ToDistrictID")
    var toDistrictID: String? = null

    @SerializedName("ToProvinceOrCityID")
    var toProvinceOrCityID: String? = null

    @SerializedName("ShippingPartnerType")
    var shippingPartnerType: Int? = null

    @SerializedName("OCMShippingPartnerID")
    var oCMShippingPartnerID: String? = null

    @SerializedName("OCMChannelID")
    var ocmChannelID: String? = null

    @SerializedName("EcomOrderCode")
    var ecomOrderCode: String? = null

    @SerializedName("EcomOrderStatus")
    var ecomOrderStatus: Int? = null

    @SerializedName("RecipientName")
    var recipientName: String? = null

    @SerializedName("RecipientTel")
    var recipientTel: String? = null

    @SerializedName("PickupBranch")
    var pickupBranch: String? = null

    @SerializedName("EmployeeID")
    var employeeID: String? = null

    @SerializedName("EmployeeName")
    var employeeName: String? = null

    @SerializedName("PickupAddress")
    var pickupAddress: String? = null

    @SerializedName("PricePolicyID")
    var pricePolicyID: String? = null

    @SerializedName("PricePolicyName")
    var pricePolicyName: String? = null

    @SerializedName("StockID")
    var stockID: String? = null

    @SerializedName("StockName")
    var stockName: String? = null

    @SerializedName("RecipientID")
    var recipientID: String? = null

    @SerializedName("CustomerEmail")
    var customerEmail: String? = null

    @SerializedName("ShippingPaymentType")
    var shippingPaymentType: Int? = null

    @SerializedName("CancelReason")
    var cancelReason: String? = null

    @SerializedName("DepositRefType")
    var depositRefType: Int? = null

    @SerializedName("DepositRefID")
    var depositRefID: String? = null

    @SerializedName("CreateInvoiceDate")
    var createInvoiceDate: Date? = null

    @SerializedName("SAPromotionID")
    var sAPromotionID: String? = null

    @SerializedName("PromotionName")
    var promotionName: String? = null

    @SerializedName("IsCOD")
    var isCOD: Boolean = false

    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @SerializedName("ToWardOrCommuneName")
    var toWardOrCommuneName: String? = null

    @SerializedName("ToDistrictName")
    var toDistrictName: String? = null

    @SerializedName("ToProvinceOrCityName")
    var toProvinceOrCityName: String? = null

    @SerializedName("BankWallet")
    var bankWallet: Int? = null

    @SerializedName("CustomData")
    var customData: String? = null

    @SerializedName("ScopeOfApplication")
    var scopeOfApplication: Int? = null

    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    @SerializedName("SAPaymentStatus")
    var sAPaymentStatus: Int = PaymentStatus.nonPayment.value

    @SerializedName("Card")
    var card: Card? = null

    @SerializedName("IsReadyToShip")
    var isReadyToShip: Boolean = false

    @SerializedName("ProcessResponseName")
    var processResponseName: String? = null

    @SerializedName("PickupAddressIDForShopee")
    var pickupAddressIDForShopee: Int? = null

    @SerializedName("PostOfficeBranchIDForShopee")
    var postOfficeBranchIDForShopee: Int? = null

    @SerializedName("PackageInfo")
    var packageInfo: String? = null

    /** The spelling some callers use for [oCMShippingPartnerID]. */
    var ocmShippingPartnerID: String?
        get() = oCMShippingPartnerID
        set(value) {
            oCMShippingPartnerID = value
        }

    /** The spelling some callers use for [ocmChannelID]. */
    var oCMChannelID: String?
        get() = ocmChannelID
        set(value) {
            ocmChannelID = value
        }

    /**
     * The order status as a consultant's request status ([OrderStatus2]); an unknown or missing
     * status shows as sent.
     */
    val filterOrderTypeFromConsultant: OrderStatus2
        get() = OrderStatus2.values().firstOrNull { it != OrderStatus2.ALL && it.value == orderStatus }
            ?: OrderStatus2.SENT

    /** True for an order that came from a marketplace through the order channel (OCM). */
    fun isFromECommerce(): Boolean {
        return orderSourceType == SalesSource.OCM.value
    }


    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        val loader = SAOrder::class.java.classLoader
        typeViewable = parcel.readValue(loader) as Int
        typeSendOrder = parcel.readValue(loader) as Int
        orderID = parcel.readValue(loader) as String?
        orderNo = parcel.readValue(loader) as String?
        orderSourceType = parcel.readValue(loader) as Int?
        orderStatus = parcel.readValue(loader) as Int?
        orderDate = parcel.readValue(loader) as Date?
        getOrderDate = parcel.readValue(loader) as Date?
        customerID = parcel.readValue(loader) as String?
        customerName = parcel.readValue(loader) as String?
        customerTel = parcel.readValue(loader) as String?
        addressLV4 = parcel.readValue(loader) as String?
        branchID = parcel.readValue(loader) as String?
        deliveryAddress = parcel.readValue(loader) as String?
        deliveryDate = parcel.readValue(loader) as Date?
        discountRate = parcel.readValue(loader) as Double?
        discountAmount = parcel.readValue(loader) as String?
        totalItemDiscountAmount = parcel.readValue(loader) as Double?
        deliveryAmount = parcel.readValue(loader) as Double?
        deliveryCouponCode = parcel.readValue(loader) as String?
        totalAmount = parcel.readValue(loader) as Double?
        totalItemAmount = parcel.readValue(loader) as Double?
        shippingPartnerID = parcel.readValue(loader) as String?
        pickupAddressID = parcel.readValue(loader) as String?
        pickupType = parcel.readValue(loader) as Int?
        postOfficeID = parcel.readValue(loader) as String?
        height = parcel.readValue(loader) as Int?
        length = parcel.readValue(loader) as Int?
        weight = parcel.readValue(loader) as Int?
        width = parcel.readValue(loader) as Int?
        deliveryCode = parcel.readValue(loader) as String?
        description = parcel.readValue(loader) as String?
        shippingPartnerAmount = parcel.readValue(loader) as Double?
        shippingServiceID = parcel.readValue(loader) as String?
        shippingServiceName = parcel.readValue(loader) as String?
        shippingPartnerName = parcel.readValue(loader) as String?
        completeInvoiceDate = parcel.readValue(loader) as Date?
        isMapped = parcel.readValue(loader) as Boolean
        shippingCustomerAmount = parcel.readValue(loader) as Double
        depositAmount = parcel.readValue(loader) as Double?
        productValue = parcel.readValue(loader) as Double?
        fromWardOrCommuneID = parcel.readValue(loader) as String?
        fromDistrictID = parcel.readValue(loader) as String?
        fromProvinceOrCityID = parcel.readValue(loader) as String?
        toWardOrCommuneID = parcel.readValue(loader) as String?
        toDistrictID = parcel.readValue(loader) as String?
        toProvinceOrCityID = parcel.readValue(loader) as String?
        shippingPartnerType = parcel.readValue(loader) as Int?
        oCMShippingPartnerID = parcel.readValue(loader) as String?
        ocmChannelID = parcel.readValue(loader) as String?
        ecomOrderCode = parcel.readValue(loader) as String?
        ecomOrderStatus = parcel.readValue(loader) as Int?
        recipientName = parcel.readValue(loader) as String?
        recipientTel = parcel.readValue(loader) as String?
        pickupBranch = parcel.readValue(loader) as String?
        employeeID = parcel.readValue(loader) as String?
        employeeName = parcel.readValue(loader) as String?
        pickupAddress = parcel.readValue(loader) as String?
        pricePolicyID = parcel.readValue(loader) as String?
        pricePolicyName = parcel.readValue(loader) as String?
        stockID = parcel.readValue(loader) as String?
        stockName = parcel.readValue(loader) as String?
        recipientID = parcel.readValue(loader) as String?
        customerEmail = parcel.readValue(loader) as String?
        shippingPaymentType = parcel.readValue(loader) as Int?
        cancelReason = parcel.readValue(loader) as String?
        depositRefType = parcel.readValue(loader) as Int?
        depositRefID = parcel.readValue(loader) as String?
        createInvoiceDate = parcel.readValue(loader) as Date?
        sAPromotionID = parcel.readValue(loader) as String?
        promotionName = parcel.readValue(loader) as String?
        isCOD = parcel.readValue(loader) as Boolean
        createdBy = parcel.readValue(loader) as String?
        createdDate = parcel.readValue(loader) as Date?
        modifiedBy = parcel.readValue(loader) as String?
        modifiedDate = parcel.readValue(loader) as Date?
        toWardOrCommuneName = parcel.readValue(loader) as String?
        toDistrictName = parcel.readValue(loader) as String?
        toProvinceOrCityName = parcel.readValue(loader) as String?
        bankWallet = parcel.readValue(loader) as Int?
        customData = parcel.readValue(loader) as String?
        scopeOfApplication = parcel.readValue(loader) as Int?
        editMode = parcel.readValue(loader) as Int
        sAPaymentStatus = parcel.readValue(loader) as Int
        card = parcel.readValue(loader) as Card?
        isReadyToShip = parcel.readValue(loader) as Boolean
        processResponseName = parcel.readValue(loader) as String?
        pickupAddressIDForShopee = parcel.readValue(loader) as Int?
        postOfficeBranchIDForShopee = parcel.readValue(loader) as Int?
        packageInfo = parcel.readValue(loader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(typeViewable)
        parcel.writeValue(typeSendOrder)
        parcel.writeValue(orderID)
        parcel.writeValue(orderNo)
        parcel.writeValue(orderSourceType)
        parcel.writeValue(orderStatus)
        parcel.writeValue(orderDate)
        parcel.writeValue(getOrderDate)
        parcel.writeValue(customerID)
        parcel.writeValue(customerName)
        parcel.writeValue(customerTel)
        parcel.writeValue(addressLV4)
        parcel.writeValue(branchID)
        parcel.writeValue(deliveryAddress)
        parcel.writeValue(deliveryDate)
        parcel.writeValue(discountRate)
        parcel.writeValue(discountAmount)
        parcel.writeValue(totalItemDiscountAmount)
        parcel.writeValue(deliveryAmount)
        parcel.writeValue(deliveryCouponCode)
        parcel.writeValue(totalAmount)
        parcel.writeValue(totalItemAmount)
        parcel.writeValue(shippingPartnerID)
        parcel.writeValue(pickupAddressID)
        parcel.writeValue(pickupType)
        parcel.writeValue(postOfficeID)
        parcel.writeValue(height)
        parcel.writeValue(length)
        parcel.writeValue(weight)
        parcel.writeValue(width)
        parcel.writeValue(deliveryCode)
        parcel.writeValue(description)
        parcel.writeValue(shippingPartnerAmount)
        parcel.writeValue(shippingServiceID)
        parcel.writeValue(shippingServiceName)
        parcel.writeValue(shippingPartnerName)
        parcel.writeValue(completeInvoiceDate)
        parcel.writeValue(isMapped)
        parcel.writeValue(shippingCustomerAmount)
        parcel.writeValue(depositAmount)
        parcel.writeValue(productValue)
        parcel.writeValue(fromWardOrCommuneID)
        parcel.writeValue(fromDistrictID)
        parcel.writeValue(fromProvinceOrCityID)
        parcel.writeValue(toWardOrCommuneID)
        parcel.writeValue(toDistrictID)
        parcel.writeValue(toProvinceOrCityID)
        parcel.writeValue(shippingPartnerType)
        parcel.writeValue(oCMShippingPartnerID)
        parcel.writeValue(ocmChannelID)
        parcel.writeValue(ecomOrderCode)
        parcel.writeValue(ecomOrderStatus)
        parcel.writeValue(recipientName)
        parcel.writeValue(recipientTel)
        parcel.writeValue(pickupBranch)
        parcel.writeValue(employeeID)
        parcel.writeValue(employeeName)
        parcel.writeValue(pickupAddress)
        parcel.writeValue(pricePolicyID)
        parcel.writeValue(pricePolicyName)
        parcel.writeValue(stockID)
        parcel.writeValue(stockName)
        parcel.writeValue(recipientID)
        parcel.writeValue(customerEmail)
        parcel.writeValue(shippingPaymentType)
        parcel.writeValue(cancelReason)
        parcel.writeValue(depositRefType)
        parcel.writeValue(depositRefID)
        parcel.writeValue(createInvoiceDate)
        parcel.writeValue(sAPromotionID)
        parcel.writeValue(promotionName)
        parcel.writeValue(isCOD)
        parcel.writeValue(createdBy)
        parcel.writeValue(createdDate)
        parcel.writeValue(modifiedBy)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(toWardOrCommuneName)
        parcel.writeValue(toDistrictName)
        parcel.writeValue(toProvinceOrCityName)
        parcel.writeValue(bankWallet)
        parcel.writeValue(customData)
        parcel.writeValue(scopeOfApplication)
        parcel.writeValue(editMode)
        parcel.writeValue(sAPaymentStatus)
        parcel.writeValue(card)
        parcel.writeValue(isReadyToShip)
        parcel.writeValue(processResponseName)
        parcel.writeValue(pickupAddressIDForShopee)
        parcel.writeValue(postOfficeBranchIDForShopee)
        parcel.writeValue(packageInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SAOrder> {
        override fun createFromParcel(parcel: Parcel): SAOrder {
            return SAOrder(parcel)
        }

        override fun newArray(size: Int): Array<SAOrder?> {
            return arrayOfNulls(size)
        }
    }
}
