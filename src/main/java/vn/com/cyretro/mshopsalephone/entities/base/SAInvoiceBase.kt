/*
 * Holds one sales invoice as a flat set of mutable properties, with no methods or logic of its
 * own. Every property pairs a Gson SerializedName with a ColumnMapping that uses the same string.
 * This lets one instance be filled from JSON or from a mapped row and written back under identical
 * names. Data moves only through reflection on these annotations, so the annotation strings, not
 * the Kotlin names, are what must match the server and the table. The first property and the last
 * three also carry IgnoreColumn, and the first alone also carries IEditMode.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Every property has an initializer, so the class gets a no-argument constructor. Gson calls it
 * before reading, so a key missing from the JSON leaves the initializer value in place rather than
 * a zero or null.
 */
class SAInvoiceBase {
    /**
     * Carries IgnoreColumn and IEditMode on top of the usual pair of annotations. Any instance
     * built without an incoming EditMode value holds 0.
     */
    @IgnoreColumn
    @IEditMode
    @SerializedName("EditMode")
    @ColumnMapping(columnName = "EditMode")
    var editMode: Int = 0
    /**
     * Starts null, unlike branchID and refNo below, which start as empty strings. Code reading a
     * freshly built instance therefore sees null here but a non-null string there.
     */
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    /**
     * Nullable with an empty-string default. An absent key keeps the empty string, while an
     * explicit JSON null still sets the property to null, so callers must handle both cases.
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = ""
    @ColumnMapping(columnName = "BranchName")
    @SerializedName("BranchName")
    var branchName: String? = null
    /**
     * A non-null Int compiles to a JVM primitive int, and Gson skips a JSON null for primitive
     * fields. So a null RefType in the JSON leaves 0 here rather than failing; the same holds for
     * every non-null Int, Double and Boolean below.
     */
    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType: Int = 0
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = ""
    @ColumnMapping(columnName = "PostOfficeID")
    @SerializedName("PostOfficeID")
    var postOfficeID: String? = null
    @ColumnMapping(columnName = "ToProvinceOrCityID")
    @SerializedName("ToProvinceOrCityID")
    var toProvinceOrCityID: String? = null
    @ColumnMapping(columnName = "ToDistrictID")
    @SerializedName("ToDistrictID")
    var toDistrictID: String? = null
    @ColumnMapping(columnName = "ToWardOrCommuneID")
    @SerializedName("ToWardOrCommuneID")
    var toWardOrCommuneID: String? = null
    @ColumnMapping(columnName = "ToStreet")
    @SerializedName("ToStreet")
    var toStreet: String? = null
    @ColumnMapping(columnName = "VillageAddress")
    @SerializedName("VillageAddress")
    var villageAddress: String? = null
    @ColumnMapping(columnName = "PickupAddressID")
    @SerializedName("PickupAddressID")
    var pickupAddressID: String? = null
    @ColumnMapping(columnName = "PickupAddress")
    @SerializedName("PickupAddress")
    var pickupAddress: String? = null
    @ColumnMapping(columnName = "PickupBranch")
    @SerializedName("PickupBranch")
    var pickupBranch: String? = null
    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null
    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = null
    @ColumnMapping(columnName = "CashierID")
    @SerializedName("CashierID")
    var cashierID: String? = ""
    @ColumnMapping(columnName = "CashierName")
    @SerializedName("CashierName")
    var cashierName: String? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "StockID")
    @SerializedName("StockID")
    var stockID: String? = null
    /**
     * Date properties go through whatever Date handling the Gson instance and the column mapper
     * are configured with. The text form of a date is not fixed by this class.
     */
    @ColumnMapping(columnName = "RefDate")
    @SerializedName("RefDate")
    var refDate: Date? = null
    @ColumnMapping(columnName = "CompleteInvoiceDate")
    @SerializedName("CompleteInvoiceDate")
    var completeInvoiceDate: Date? = null
    @ColumnMapping(columnName = "CreateInvoiceDate")
    @SerializedName("CreateInvoiceDate")
    var createInvoiceDate: Date? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "CustomerID")
    @SerializedName("CustomerID")
    var customerID: String? = null
    @ColumnMapping(columnName = "RecipientID")
    @SerializedName("RecipientID")
    var recipientID: String? = null
    @ColumnMapping(columnName = "RecipientName")
    @SerializedName("RecipientName")
    var recipientName: String? = null
    @ColumnMapping(columnName = "RecipientNameNoAccent")
    @SerializedName("RecipientNameNoAccent")
    var recipientNameNoAccent: String? = null
    @ColumnMapping(columnName = "RecipientTel")
    @SerializedName("RecipientTel")
    var recipientTel: String? = null
    @ColumnMapping(columnName = "CustomerCategoryID")
    @SerializedName("CustomerCategoryID")
    var customerCategoryID: String? = null
    /**
     * Defaults to 1, not 0, as do additionBillType, pickupType and shippingPaymentType further
     * down. A new invoice object therefore already holds 1 in these before any value is read.
     */
    @ColumnMapping(columnName = "PaymentStatus")
    @SerializedName("PaymentStatus")
    var paymentStatus: Int = 1
    @ColumnMapping(columnName = "PricePolicyID")
    @SerializedName("PricePolicyID")
    var pricePolicyID: String? = null
    @ColumnMapping(columnName = "TypeSendOrder")
    @SerializedName("TypeSendOrder")
    var typeSendOrder: Int = 0
    /**
     * Money amounts are Double, so values summed from them carry binary floating-point rounding.
     * For example, 0.1 plus 0.2 gives 0.30000000000000004, so an exact equality check on a
     * computed total can miss.
     */
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0
    @ColumnMapping(columnName = "VATRate")
    @SerializedName("VATRate")
    var vatRate: Double = 0.0
    @ColumnMapping(columnName = "VATAmount")
    @SerializedName("VATAmount")
    var vatAmount: Double = 0.0
    @ColumnMapping(columnName = "DiscountRate")
    @SerializedName("DiscountRate")
    var discountRate: Double = 0.0
    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double = 0.0
    @ColumnMapping(columnName = "TotalItemAmount")
    @SerializedName("TotalItemAmount")
    var totalItemAmount: Double = 0.0
    @ColumnMapping(columnName = "TotalItemDiscountAmount")
    @SerializedName("TotalItemDiscountAmount")
    var totalItemDiscountAmount: Double = 0.0
    @ColumnMapping(columnName = "ShippingPartnerAmount")
    @SerializedName("ShippingPartnerAmount")
    var shippingPartnerAmount: Double = 0.0
    @ColumnMapping(columnName = "DeliveryAddress")
    @SerializedName("DeliveryAddress")
    var deliveryAddress: String? = null
    @ColumnMapping(columnName = "ServiceID")
    @SerializedName("ServiceID")
    var serviceID: String? = null
    @ColumnMapping(columnName = "OrderNo")
    @SerializedName("OrderNo")
    var orderNo: String? = null
    @ColumnMapping(columnName = "ShiftRecordID")
    @SerializedName("ShiftRecordID")
    var shiftRecordID: String? = null
    @ColumnMapping(columnName = "PromotionID")
    @SerializedName("PromotionID")
    var promotionID: String? = null
    @ColumnMapping(columnName = "ShippingPartnerID")
    @SerializedName("ShippingPartnerID")
    var shippingPartnerID: String? = null
    @ColumnMapping(columnName = "ShippingPartnerName")
    @SerializedName("ShippingPartnerName")
    var shippingPartnerName: String? = null
    @ColumnMapping(columnName = "ShippingPartnerTel")
    @SerializedName("ShippingPartnerTel")
    var shippingPartnerTel: String? = null
    @ColumnMapping(columnName = "ShippingPartnerNameNoAccent")
    @SerializedName("ShippingPartnerNameNoAccent")
    var shippingPartnerNameNoAccent: String? = null
    @ColumnMapping(columnName = "AdditionDate")
    @SerializedName("AdditionDate")
    var additionDate: Date? = null
    /**
     * Int? with a null default, so unlike refType it can report "no value" as distinct from 0
     * after reading.
     */
    @ColumnMapping(columnName = "PartnerStatus")
    @SerializedName("PartnerStatus")
    var partnerStatus: Int? = null
    @ColumnMapping(columnName = "EcomOrderCode")
    @SerializedName("EcomOrderCode")
    var ecomOrderCode: String? = null
    /**
     * Non-null Boolean properties in this class default to false, except isReceiveCOD, which
     * starts true. isChangeDeliveryStatus is nullable and starts null.
     */
    @ColumnMapping(columnName = "IsFromOCM")
    @SerializedName("IsFromOCM")
    var isFromOCM: Boolean = false
    @ColumnMapping(columnName = "IsCOD")
    @SerializedName("IsCOD")
    var isCOD: Boolean = false
    @ColumnMapping(columnName = "OCMPartnerID")
    @SerializedName("OCMPartnerID")
    var ocmPartnerID: String? = null
    @ColumnMapping(columnName = "OrderDate")
    @SerializedName("OrderDate")
    var orderDate: Date? = null
    @ColumnMapping(columnName = "DeliveryDate")
    @SerializedName("DeliveryDate")
    var deliveryDate: Date? = null
    @ColumnMapping(columnName = "PartnerStatusName")
    @SerializedName("PartnerStatusName")
    var partnerStatusName: String? = null
    @ColumnMapping(columnName = "LocationPartner")
    @SerializedName("LocationPartner")
    var locationPartner: String? = null
    /**
     * Nullable with a null default, whereas most other amounts here are non-null and start at 0.0.
     * Readers must treat a missing value separately from zero.
     */
    @ColumnMapping(columnName = "InvoiceValueAmount")
    @SerializedName("InvoiceValueAmount")
    var invoiceValueAmount: Double? = null
    @ColumnMapping(columnName = "DepositRefID")
    @SerializedName("DepositRefID")
    var depositRefID: String? = null
    @ColumnMapping(columnName = "DepositRefDate")
    @SerializedName("DepositRefDate")
    var depositRefDate: Date? = null
    /**
     * Int? with a 0 default. An absent key gives 0, while an explicit JSON null gives null, so
     * both must be expected.
     */
    @ColumnMapping(columnName = "DepositRefType")
    @SerializedName("DepositRefType")
    var depositRefType: Int? = 0
    @ColumnMapping(columnName = "DepositAmount")
    @SerializedName("DepositAmount")
    var depositAmount: Double = 0.0
    @ColumnMapping(columnName = "IsChangeDeliveryStatus")
    @SerializedName("IsChangeDeliveryStatus")
    var isChangeDeliveryStatus: Boolean? = null
    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = null
    /**
     * Stored exactly as given; this class derives none of these amounts from the others. Any
     * relation among receiveAmount, changeAmount, remainAmount and remainAmountAtShop has to be
     * kept by the code that sets them.
     */
    @ColumnMapping(columnName = "ReceiveAmount")
    @SerializedName("ReceiveAmount")
    var receiveAmount: Double = 0.0
    @ColumnMapping(columnName = "ChangeAmount")
    @SerializedName("ChangeAmount")
    var changeAmount: Double = 0.0
    @ColumnMapping(columnName = "RemainAmount")
    @SerializedName("RemainAmount")
    var remainAmount: Double = 0.0
    @ColumnMapping(columnName = "RemainAmountAtShop")
    @SerializedName("RemainAmountAtShop")
    var remainAmountAtShop: Double = 0.0
    /**
     * The four size properties and exchangeAmount are Double? starting at 0.0. A JSON null yields
     * null while an absent key yields 0.0, so arithmetic on them needs a null check first.
     */
    @ColumnMapping(columnName = "ItemWeight")
    @SerializedName("ItemWeight")
    var itemWeight: Double? = 0.0
    @ColumnMapping(columnName = "ItemHeight")
    @SerializedName("ItemHeight")
    var itemHeight: Double? = 0.0
    @ColumnMapping(columnName = "ItemWidth")
    @SerializedName("ItemWidth")
    var itemWidth: Double? = 0.0
    @ColumnMapping(columnName = "ItemLength")
    @SerializedName("ItemLength")
    var itemLength: Double? = 0.0
    @ColumnMapping(columnName = "SaleChannelID")
    @SerializedName("SaleChannelID")
    var saleChannelID: String? = null
    @ColumnMapping(columnName = "SaleChannelName")
    @SerializedName("SaleChannelName")
    var saleChannelName: String? = null
    @ColumnMapping(columnName = "DeliveryCode")
    @SerializedName("DeliveryCode")
    var deliveryCode: String? = null
    @ColumnMapping(columnName = "DeliveryService")
    @SerializedName("DeliveryService")
    var deliveryService: String? = null
    @ColumnMapping(columnName = "DeliveryAmount")
    @SerializedName("DeliveryAmount")
    var deliveryAmount: Double = 0.0
    @ColumnMapping(columnName = "DeliveryNote")
    @SerializedName("DeliveryNote")
    var deliveryNote: String? = null
    @ColumnMapping(columnName = "AdditionBillType")
    @SerializedName("AdditionBillType")
    var additionBillType: Int = 1
    @ColumnMapping(columnName = "IsDebit")
    @SerializedName("IsDebit")
    var isDebit: Boolean = false
    /**
     * Starts true, the only non-null Boolean here that does, so an invoice built without this key
     * reads as true.
     */
    @ColumnMapping(columnName = "IsReceiveCOD")
    @SerializedName("IsReceiveCOD")
    var isReceiveCOD: Boolean = true
    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = null
    @ColumnMapping(columnName = "CancelReasonType")
    @SerializedName("CancelReasonType")
    var cancelReasonType: Int = 0
    @ColumnMapping(columnName = "CancelDeviceType")
    @SerializedName("CancelDeviceType")
    var cancelDeviceType: Int = 0
    /**
     * The Kotlin name, the JSON key and the column name all use this same spelling. Renaming only
     * the property is harmless because the annotations carry the external name. Changing either
     * annotation string would stop it matching existing JSON and rows.
     */
    @ColumnMapping(columnName = "CancelReson")
    @SerializedName("CancelReson")
    var cancelReson: String? = null
    @ColumnMapping(columnName = "CancelDate")
    @SerializedName("CancelDate")
    var cancelDate: Date? = null
    @ColumnMapping(columnName = "PickupType")
    @SerializedName("PickupType")
    var pickupType: Int = 1
    @ColumnMapping(columnName = "ShippingPaymentType")
    @SerializedName("ShippingPaymentType")
    var shippingPaymentType: Int = 1
    @ColumnMapping(columnName = "ShippingCustomerAmount")
    @SerializedName("ShippingCustomerAmount")
    var shippingCustomerAmount: Double = 0.0
    @ColumnMapping(columnName = "ReturnExchangeBranchID")
    @SerializedName("ReturnExchangeBranchID")
    var returnExchangeBranchID: String? = null
    @ColumnMapping(columnName = "ReturnExchangeRefNo")
    @SerializedName("ReturnExchangeRefNo")
    var returnExchangeRefNo: String? = null
    @ColumnMapping(columnName = "ReturnExchangeAmount")
    @SerializedName("ReturnExchangeAmount")
    var returnExchangeAmount: Double = 0.0
    @ColumnMapping(columnName = "Birthday")
    @SerializedName("Birthday")
    var birthday: Date? = null
    @ColumnMapping(columnName = "ManagerID")
    @SerializedName("ManagerID")
    var managerID: String? = null
    @ColumnMapping(columnName = "ManagerName")
    @SerializedName("ManagerName")
    var managerName: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "MemberLevelID")
    @SerializedName("MemberLevelID")
    var memberLevelID: String? = null
    /**
     * Points are whole Ints that default to 0. Nothing in this class keeps addPoint, usedPoint and
     * availablePoint consistent with one another.
     */
    @ColumnMapping(columnName = "AddPoint")
    @SerializedName("AddPoint")
    var addPoint: Int = 0
    @ColumnMapping(columnName = "UsedPoint")
    @SerializedName("UsedPoint")
    var usedPoint: Int = 0
    @ColumnMapping(columnName = "AvailablePoint")
    @SerializedName("AvailablePoint")
    var availablePoint: Int = 0
    @ColumnMapping(columnName = "ExchangeAmount")
    @SerializedName("ExchangeAmount")
    var exchangeAmount: Double? = 0.0
    @ColumnMapping(columnName = "IsAccounted")
    @SerializedName("IsAccounted")
    var isAccounted: Boolean = false
    @ColumnMapping(columnName = "ChangeDeductedAmount")
    @SerializedName("ChangeDeductedAmount")
    var changeDeductedAmount: Double = 0.0
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String? = null
    @ColumnMapping(columnName = "ClientID")
    @SerializedName("ClientID")
    var clientID: String? = null
    @ColumnMapping(columnName = "TypeViewable")
    @SerializedName("TypeViewable")
    var typeViewable: Int = 0
    @ColumnMapping(columnName = "PreOrder")
    @SerializedName("PreOrder")
    var preOrder: Boolean = false
    @ColumnMapping(columnName = "HasConnectedShippingPartner")
    @SerializedName("HasConnectedShippingPartner")
    var hasConnectedShippingPartner: Boolean = false
    @ColumnMapping(columnName = "ScopeOfApplication")
    @SerializedName("ScopeOfApplication")
    var scopeOfApplication: Int = 0
    @ColumnMapping(columnName = "NotTakeChangeAmount")
    @SerializedName("NotTakeChangeAmount")
    var notTakeChangeAmount: Double = 0.0
    /**
     * Empty-string default, like branchID, refNo and cashierID, so the absent-key and JSON-null
     * cases differ here too.
     */
    @ColumnMapping(columnName = "ReferenceRefNo")
    @SerializedName("ReferenceRefNo")
    var referenceRefNo: String? = ""
    @ColumnMapping(columnName = "TotalActualAmount")
    @SerializedName("TotalActualAmount")
    var totalActualAmount: Double = 0.0
    @ColumnMapping(columnName = "ShippingPartnerType")
    @SerializedName("ShippingPartnerType")
    var shippingPartnerType: Int = 0

    /**
     * Follows the same annotation pattern as editMode, with IgnoreColumn alongside ColumnMapping
     * and SerializedName. The two list properties below use the same pattern.
     */
    @IgnoreColumn
    @SerializedName("DebitCustomerID")
    @ColumnMapping(columnName = "DebitCustomerID")
    var debitCustomerID: String? = null

    /**
     * Gson builds this from a JSON array using SAInvoiceDebit as the element type. An absent key
     * leaves null, so callers must tell null apart from an empty list.
     */
    @IgnoreColumn
    @SerializedName("ListSAInvoiceDebit")
    @ColumnMapping(columnName = "ListSAInvoiceDebit")
    var listSAInvoiceDebit: List<SAInvoiceDebit>? = null

    /**
     * Held as a single String, not a typed list like listSAInvoiceDebit. Nothing in this class
     * parses or checks its content.
     */
    @IgnoreColumn
    @SerializedName("ListSAInvoiceReceiptReference")
    @ColumnMapping(columnName = "ListSAInvoiceReceiptReference")
    var listSAInvoiceReceiptReference: String? = null
}
