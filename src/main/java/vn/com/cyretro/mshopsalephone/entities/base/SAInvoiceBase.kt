package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Mutable invoice record. Every field has a default, so an instance can be built with no arguments
 * and filled in field by field.
 */
class SAInvoiceBase {
    @IgnoreColumn
    @IEditMode
    var EditMode: Int = 0
    var RefID: String? = null
    /**
     * Starts as an empty string rather than null, as do RefNo, CashierID and ReferenceRefNo. A
     * null check alone does not show whether one of these has been set.
     */
    var BranchID: String? = ""
    var BranchName: String? = null
    var RefType: Int = 0
    var RefNo: String? = ""
    var PostOfficeID: String? = null
    var ToProvinceOrCityID: String? = null
    var ToDistrictID: String? = null
    var ToWardOrCommuneID: String? = null
    var ToStreet: String? = null
    var VillageAddress: String? = null
    var PickupAddressID: String? = null
    var PickupAddress: String? = null
    var PickupBranch: String? = null
    var EmployeeID: String? = null
    var EmployeeName: String? = null
    var CashierID: String? = ""
    var CashierName: String? = null
    var CreatedBy: String? = null
    var StockID: String? = null
    var RefDate: Date? = null
    var CompleteInvoiceDate: Date? = null
    var CreateInvoiceDate: Date? = null
    var Description: String? = null
    var CustomerID: String? = null
    var RecipientID: String? = null
    var RecipientName: String? = null
    var RecipientNameNoAccent: String? = null
    var RecipientTel: String? = null
    var CustomerCategoryID: String? = null
    /**
     * Starts at 1, not 0 like most Int fields here. AdditionBillType, PickupType and
     * ShippingPaymentType do the same.
     */
    var PaymentStatus: Int = 1
    var PricePolicyID: String? = null
    var TypeSendOrder: Int = 0
    var TotalAmount: Double = 0.0
    var VATRate: Double = 0.0
    var VATAmount: Double = 0.0
    var DiscountRate: Double = 0.0
    var DiscountAmount: Double = 0.0
    var TotalItemAmount: Double = 0.0
    var TotalItemDiscountAmount: Double = 0.0
    var ShippingPartnerAmount: Double = 0.0
    var DeliveryAddress: String? = null
    var ServiceID: String? = null
    var OrderNo: String? = null
    var ShiftRecordID: String? = null
    var PromotionID: String? = null
    var ShippingPartnerID: String? = null
    var ShippingPartnerName: String? = null
    var ShippingPartnerTel: String? = null
    var ShippingPartnerNameNoAccent: String? = null
    var AdditionDate: Date? = null
    var PartnerStatus: Int? = null
    var EcomOrderCode: String? = null
    var IsFromOCM: Boolean = false
    var IsCOD: Boolean = false
    var OCMPartnerID: String? = null
    var OrderDate: Date? = null
    var DeliveryDate: Date? = null
    var PartnerStatusName: String? = null
    var LocationPartner: String? = null
    var InvoiceValueAmount: Double? = null
    var DepositRefID: String? = null
    var DepositRefDate: Date? = null
    /**
     * Nullable but starts at 0, unlike the other nullable Ints such as PartnerStatus, which start
     * as null.
     */
    var DepositRefType: Int? = 0
    var DepositAmount: Double = 0.0
    var IsChangeDeliveryStatus: Boolean? = null
    var PromotionName: String? = null
    var ReceiveAmount: Double = 0.0
    var ChangeAmount: Double = 0.0
    var RemainAmount: Double = 0.0
    /**
     * The four size fields start at 0.0 but are nullable, so readers must still handle null once
     * they have been set.
     */
    var ItemWeight: Double? = 0.0
    var ItemHeight: Double? = 0.0
    var ItemWidth: Double? = 0.0
    var ItemLength: Double? = 0.0
    var SaleChannelID: String? = null
    var SaleChannelName: String? = null
    var DeliveryCode: String? = null
    var DeliveryService: String? = null
    var DeliveryAmount: Double = 0.0
    var DeliveryNote: String? = null
    var AdditionBillType: Int = 1
    var IsDebit: Boolean = false
    /**
     * Starts as true, while every other non-null Boolean in this class starts as false.
     */
    var IsReceiveCOD: Boolean = true
    var DeviceID: String? = null
    var CancelReasonType: Int = 0
    var CancelDeviceType: Int = 0
    var CancelReson: String? = null
    var CancelDate: Date? = null
    var PickupType: Int = 1
    var ShippingPaymentType: Int = 1
    var ShippingCustomerAmount: Double = 0.0
    var ReturnExchangeBranchID: String? = null
    var ReturnExchangeRefNo: String? = null
    var ReturnExchangeAmount: Double = 0.0
    var Birthday: Date? = null
    var ManagerID: String? = null
    var ManagerName: String? = null
    var CreatedDate: Date? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var MemberLevelID: String? = null
    var AddPoint: Int = 0
    var UsedPoint: Int = 0
    var AvailablePoint: Int = 0
    var ExchangeAmount: Double? = 0.0
    var IsAccounted: Boolean = false
    var ChangeDeductedAmount: Double = 0.0
    var CompanyCode: String? = null
    var ClientID: String? = null
    var TypeViewable: Int = 0
    var PreOrder: Boolean = false
    var HasConnectedShippingPartner: Boolean = false
    var ScopeOfApplication: Int = 0
    var NotTakeChangeAmount: Double = 0.0
    var ReferenceRefNo: String? = ""
    var TotalActualAmount: Double = 0.0
    var ShippingPartnerType: Int = 0

    @IgnoreColumn
    var DebitCustomerID: String? = null

    @IgnoreColumn
    var ListSAInvoiceDebit: List<SAInvoiceDebit>? = null

    @IgnoreColumn
    var ListSAInvoiceReceiptReference: String? = null
}
