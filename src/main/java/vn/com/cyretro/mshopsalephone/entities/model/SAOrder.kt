/*
 * Holds one sales order as a flat set of mutable properties that are filled from a database row or
 * from JSON, and that carry their values between screens inside a Parcel. Parcel data moves in one
 * fixed sequence: writeToParcel writes each property with Parcel.writeValue, and the Parcel
 * constructor reads them back with readValue and a cast, so the two lists must match entry for
 * entry. The CREATOR companion is how Android rebuilds the object, through that constructor. A few
 * helpers read or copy state: an order-source test, a consultant-status mapping over orderStatus,
 * a copy of the Shopee pickup fields, and two alias properties over the OCM ids.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.ColumnMapping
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
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson. The parcel holds every property in declaration
 * order.
 */
class SAOrder() : Parcelable {
    /**
     * Non-null with a default of 0, like typeSendOrder below; the Parcel constructor casts both
     * with `as Int`, which works only because writeToParcel always writes a boxed, non-null value
     * for them.
     */
    @ColumnMapping(columnName = "TypeViewable")
    @SerializedName("TypeViewable")
    var typeViewable: Int = 0

    @ColumnMapping(columnName = "TypeSendOrder")
    @SerializedName("TypeSendOrder")
    var typeSendOrder: Int = 0

    /**
     * Nullable, like most properties here; writeValue writes a null marker that readValue turns
     * back into null, so an unset value survives a trip through the parcel.
     */
    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null

    @ColumnMapping(columnName = "OrderNo")
    @SerializedName("OrderNo")
    var orderNo: String? = null

    /**
     * isFromECommerce compares this with SalesSource.OCM.value; any other value, null included,
     * makes that test false.
     */
    @ColumnMapping(columnName = "OrderSourceType")
    @SerializedName("OrderSourceType")
    var orderSourceType: Int? = null

    /**
     * Read by filterOrderTypeFromConsultant, which maps it onto an OrderStatus2 entry and falls
     * back to SENT when no entry matches.
     */
    @ColumnMapping(columnName = "OrderStatus")
    @SerializedName("OrderStatus")
    var orderStatus: Int? = null

    /**
     * Date properties have no dedicated Parcel method, so writeValue stores them as Serializable
     * objects and the reader gets back a new Date with the same time.
     */
    @ColumnMapping(columnName = "OrderDate")
    @SerializedName("OrderDate")
    var orderDate: Date? = null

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

    /**
     * Money and rate fields stay nullable Doubles, so a missing amount (null) can be told apart
     * from 0.0 both in JSON and after parceling.
     */
    @ColumnMapping(columnName = "DiscountRate")
    @SerializedName("DiscountRate")
    var discountRate: Double? = null

    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null

    @ColumnMapping(columnName = "TotalItemDiscountAmount")
    @SerializedName("TotalItemDiscountAmount")
    var totalItemDiscountAmount: Double? = null

    @ColumnMapping(columnName = "DeliveryAmount")
    @SerializedName("DeliveryAmount")
    var deliveryAmount: Double? = null

    @ColumnMapping(columnName = "DeliveryCouponCode")
    @SerializedName("DeliveryCouponCode")
    var deliveryCouponCode: String? = null

    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double? = null

    @ColumnMapping(columnName = "TotalItemAmount")
    @SerializedName("TotalItemAmount")
    var totalItemAmount: Double? = null

    @ColumnMapping(columnName = "ShippingPartnerID")
    @SerializedName("ShippingPartnerID")
    var shippingPartnerID: String? = null

    @ColumnMapping(columnName = "PickupAddressID")
    @SerializedName("PickupAddressID")
    var pickupAddressID: String? = null

    /**
     * One of the three fields overwritten by updatePickupTypeFromShoppee.
     */
    @ColumnMapping(columnName = "PickupType")
    @SerializedName("PickupType")
    var pickupType: Int? = null

    @ColumnMapping(columnName = "PostOfficeID")
    @SerializedName("PostOfficeID")
    var postOfficeID: String? = null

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

    /**
     * Non-null Boolean defaulting to false. The constructor reads it with `as Boolean`, which
     * depends on the writer never sending null.
     */
    @ColumnMapping(columnName = "IsMapped")
    @SerializedName("IsMapped")
    var isMapped: Boolean = false

    /**
     * Unlike the nearby amounts, this one is non-null with a 0.0 default, and the Parcel
     * constructor reads it with a non-null `as Double` cast.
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
     * The alias ocmShippingPartnerID reads and writes this same property, so both spellings always
     * hold the same value.
     */
    @ColumnMapping(columnName = "OCMShippingPartnerID")
    @SerializedName("OCMShippingPartnerID")
    var oCMShippingPartnerID: String? = null

    /**
     * The alias oCMChannelID reads and writes this same property.
     */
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
     * Non-null Boolean; it is parceled and cast back like isMapped.
     */
    @ColumnMapping(columnName = "IsCOD")
    @SerializedName("IsCOD")
    var isCOD: Boolean = false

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

    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    /**
     * Starts as PaymentStatus.nonPayment.value, so a newly built order that no database row or
     * JSON has filled counts as unpaid.
     */
    @ColumnMapping(columnName = "SAPaymentStatus")
    @SerializedName("SAPaymentStatus")
    var sAPaymentStatus: Int = PaymentStatus.nonPayment.value

    /**
     * A nested object. writeValue can only write it if Card is a type Parcel supports, such as
     * Parcelable or Serializable, and it throws otherwise; readValue needs the class loader to
     * rebuild it.
     */
    @ColumnMapping(columnName = "Card")
    @SerializedName("Card")
    var card: Card? = null

    @ColumnMapping(columnName = "IsReadyToShip")
    @SerializedName("IsReadyToShip")
    var isReadyToShip: Boolean = false

    @ColumnMapping(columnName = "ProcessResponseName")
    @SerializedName("ProcessResponseName")
    var processResponseName: String? = null

    /**
     * Both Shopee ids are Ints, unlike the String pickupAddressID and postOfficeID. Only
     * updatePickupTypeFromShoppee copies them between orders.
     */
    @ColumnMapping(columnName = "PickupAddressIDForShopee")
    @SerializedName("PickupAddressIDForShopee")
    var pickupAddressIDForShopee: Int? = null

    @ColumnMapping(columnName = "PostOfficeBranchIDForShopee")
    @SerializedName("PostOfficeBranchIDForShopee")
    var postOfficeBranchIDForShopee: Int? = null

    /**
     * This is the last entry in both parcel lists. A new property must be added at the same
     * position in writeToParcel and in the Parcel constructor.
     */
    @ColumnMapping(columnName = "PackageInfo")
    @SerializedName("PackageInfo")
    var packageInfo: String? = null

    /** The spelling some callers use for [oCMShippingPartnerID]. */
    var ocmShippingPartnerID: String?
        get() = oCMShippingPartnerID
        set(value) {
            // Computed property with no backing field: it exists only as a getter and setter. Gson
            // works on fields, so it does not serialize this name, and the parcel carries the
            // value once, under oCMShippingPartnerID.
            oCMShippingPartnerID = value
        }

    /** The spelling some callers use for [ocmChannelID]. */
    var oCMChannelID: String?
        get() = ocmChannelID
        set(value) {
            // Same pattern as ocmShippingPartnerID: no field of its own, and all state lives in
            // ocmChannelID.
            ocmChannelID = value
        }

    /**
     * Takes the Shopee pickup choice (pickup address, pickup type, post-office branch) that the
     * pickup screen wrote on [order], the caller's copy of this stored order.
     */
    fun updatePickupTypeFromShoppee(order: SAOrder) {
        // Copies the values as they are, nulls included, so a null on the source clears the value
        // here.
        pickupAddressIDForShopee = order.pickupAddressIDForShopee
        // Only these three fields change. pickupAddressID, postOfficeID and every other property
        // keep their current values.
        pickupType = order.pickupType
        postOfficeBranchIDForShopee = order.postOfficeBranchIDForShopee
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
        // Uses ==, so a null orderSourceType does not throw and simply fails the match.
        return orderSourceType == SalesSource.OCM.value
    }


    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        // readValue needs a class loader to rebuild Parcelable or Serializable values such as Card
        // and Date; this uses the one that loaded SAOrder.
        val loader = SAOrder::class.java.classLoader
        // Each read must match the type and position of the corresponding writeValue. If one is
        // moved, later fields get each other's values or a cast throws ClassCastException.
        typeViewable = parcel.readValue(loader) as Int
        typeSendOrder = parcel.readValue(loader) as Int
        // Nullable casts (`as String?`) accept the null that writeValue stored for an unset
        // property.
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
        discountAmount = parcel.readValue(loader) as Double?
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
        // A non-null cast. It holds because writeToParcel writes shippingCustomerAmount, a
        // non-null Double, at this same position.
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
        // After isCOD, reading continues in the order used by writeToParcel.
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
        // sAPaymentStatus and editMode are non-null Ints and are cast with `as Int`, like the two
        // fields at the start.
        sAPaymentStatus = parcel.readValue(loader) as Int
        // Returns null when the writer stored a null card. Otherwise it returns an object rebuilt
        // through the class loader above.
        card = parcel.readValue(loader) as Card?
        isReadyToShip = parcel.readValue(loader) as Boolean
        // The last four reads cover the newest properties and must stay last, matching the tail of
        // writeToParcel.
        processResponseName = parcel.readValue(loader) as String?
        pickupAddressIDForShopee = parcel.readValue(loader) as Int?
        postOfficeBranchIDForShopee = parcel.readValue(loader) as Int?
        packageInfo = parcel.readValue(loader) as String?
    }

    /**
     * Writes each property with writeValue, which records a type tag before the value, so the
     * reader can use readValue without knowing each type ahead of time. The flags argument is not
     * used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes start with the two non-null Int fields, matching the first two reads in the
        // Parcel constructor.
        parcel.writeValue(typeViewable)
        parcel.writeValue(typeSendOrder)
        parcel.writeValue(orderID)
        parcel.writeValue(orderNo)
        parcel.writeValue(orderSourceType)
        parcel.writeValue(orderStatus)
        // Date values go through the Serializable path of writeValue.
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
        // isMapped and shippingCustomerAmount come from non-null properties, so their non-null
        // casts on the reading side hold.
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
        // Writes the stored property, not the alias ocmShippingPartnerID, so the value goes into
        // the parcel only once.
        parcel.writeValue(oCMShippingPartnerID)
        // Likewise writes ocmChannelID once and never its alias.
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
        // editMode is parceled even though it has no database column, so a screen that receives
        // the order keeps its edit state.
        parcel.writeValue(editMode)
        parcel.writeValue(sAPaymentStatus)
        // This throws at runtime if Card is not a type Parcel can write.
        parcel.writeValue(card)
        parcel.writeValue(isReadyToShip)
        parcel.writeValue(processResponseName)
        parcel.writeValue(pickupAddressIDForShopee)
        parcel.writeValue(postOfficeBranchIDForShopee)
        // Final write. Any property added later goes after this line and after the matching read.
        parcel.writeValue(packageInfo)
    }

    /**
     * Returns 0 because no written value is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives SAOrder the static CREATOR field that Android looks up to
     * rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<SAOrder> {
        /**
         * Hands the parcel to the secondary constructor, which reads the fields in the order
         * writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): SAOrder {
            return SAOrder(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for Android to fill when it
         * reads a Parcelable array.
         */
        override fun newArray(size: Int): Array<SAOrder?> {
            return arrayOfNulls(size)
        }
    }
}
