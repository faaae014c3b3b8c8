/*
 * Holds one sales invoice as a mutable record whose constructor properties carry database column
 * and JSON names, plus helpers that derive display values and rewrite customer, recipient,
 * employee and promotion fields in place. Customer and promotion changes pass through private
 * setters, so copying or clearing follows one rule set, such as zeroing loyalty points when the
 * customer changes. updatePromotion reads the current item totals, so totalItemAmount and
 * totalItemDiscountAmount must be set before it is called. Invoices cross Android components
 * through a hand-written Parcelable pair: writeToParcel and CREATOR.createFromParcel must handle
 * the same values in the same order, or every later read is shifted.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.ColumnMapping
import app.data.procedure.IgnoreColumn
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName
import app.util.StringUtils
import java.util.Date
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.entities.other.CustomerInfo
import vn.com.cyretro.mshopsalephone.enums.AppLayer
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.enums.DiscountType
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.PayerType

/**
 * Every property has a default, so SAInvoice() builds an empty invoice; createFromParcel relies on
 * that and then overwrites the fields one by one. Most properties pair ColumnMapping with
 * SerializedName under the same column name. isReturnService, editMode and extraItemWeight have
 * neither, and card has no SerializedName, so Gson uses the Kotlin property name for those by
 * default. Many money fields are non-null Doubles defaulting to 0.0 and need no null checks, while
 * totalItemAmount and some others are nullable and are read with a 0.0 fallback.
 */
@Suppress("unused")
open class SAInvoice(
	@ColumnMapping(columnName = "RefID") @SerializedName("RefID")
	var refID: String? = null,

	@ColumnMapping(columnName = "RefType") @SerializedName("RefType")
	var refType: Int? = null,

	@ColumnMapping(columnName = "RefNo") @SerializedName("RefNo")
	var refNo: String? = null,	//Số phiếu

	@ColumnMapping(columnName = "RefDate") @SerializedName("RefDate")
	var refDate: Date? = null,	//Ngày phiếu

	@ColumnMapping(columnName = "BranchID") @SerializedName("BranchID")
	var branchID: String? = null,

	@ColumnMapping(columnName = "PaymentStatus") @SerializedName("PaymentStatus")
	var paymentStatus: Int? = null,	//Trạng thái thanh toán

	@ColumnMapping(columnName = "CashierID") @SerializedName("CashierID")
	var cashierID: String? = null,	//Người tạo phiếu

	@ColumnMapping(columnName = "CustomerID") @SerializedName("CustomerID")
	var customerID: String? = null,	//Mã khách hàng

	@ColumnMapping(columnName = "ShiftRecordID") @SerializedName("ShiftRecordID")
	var shiftRecordID: String? = null,	//Mã ca làm việc

	@ColumnMapping(columnName = "TotalItemAmount") @SerializedName("TotalItemAmount")
	var totalItemAmount: Double? = null,	//Tổng tiền hàng

	@ColumnMapping(columnName = "TotalItemDiscountAmount") @SerializedName("TotalItemDiscountAmount")
	var totalItemDiscountAmount: Double = 0.0,	//Tổng tiền chiết khấu

	@ColumnMapping(columnName = "PromotionID") @SerializedName("PromotionID")
	var promotionID: String? = null,	//Mã chương trình khuyến mại

	@ColumnMapping(columnName = "DiscountRate") @SerializedName("DiscountRate")
	var discountRate: Double = 0.0,	//Chiết tỷ lệ (%)

	@ColumnMapping(columnName = "DiscountAmount") @SerializedName("DiscountAmount")
	var discountAmount: Double = 0.0,	//Tiền chiết khấu

	@ColumnMapping(columnName = "ScopeOfApplication") @SerializedName("ScopeOfApplication")
	var scopeOfApplication: Int? = null,	//Phạm vi áp dụng KM

	@ColumnMapping(columnName = "VATRate") @SerializedName("VATRate")
	var vatRate: Double = 0.0,	//Phần trăm thuế VAT (VATRate=5 ~~ thuế VAT là 5%)

	@ColumnMapping(columnName = "VATAmount") @SerializedName("VATAmount")
	var vatAmount: Double = 0.0,	//Tổng tiền thuế VAT

	@ColumnMapping(columnName = "DeliveryAmount") @SerializedName("DeliveryAmount")
	var deliveryAmount: Double = 0.0,	//Tiền vận chuyển

	@ColumnMapping(columnName = "TotalAmount") @SerializedName("TotalAmount")
	var totalAmount: Double = 0.0,	//Tổng tiền

	@ColumnMapping(columnName = "RemainAmount") @SerializedName("RemainAmount")
	var remainAmount: Double = 0.0,	//Số tiền còn phải thu khách

	@ColumnMapping(columnName = "RemainAmountAtShop") @SerializedName("RemainAmountAtShop")
	var remainAmountAtShop: Double = 0.0,	//Số tiền phải thu

	@ColumnMapping(columnName = "ReceiveAmount") @SerializedName("ReceiveAmount")
	var receiveAmount: Double = 0.0,	//Tiền khách đưa

	@ColumnMapping(columnName = "ChangeAmount") @SerializedName("ChangeAmount")
	var changeAmount: Double = 0.0,	//Tiền thừa

	@ColumnMapping(columnName = "NotTakeChangeAmount") @SerializedName("NotTakeChangeAmount")
	var notTakeChangeAmount: Double = 0.0,	//Thừa không lấy

	@ColumnMapping(columnName = "Description") @SerializedName("Description")
	var description: String? = "",	//Diễn giải của chứng từ

	@ColumnMapping(columnName = "DepositRefID") @SerializedName("DepositRefID")
	var depositRefID: String? = null,	//Mã chứng từ đặt cọc (đơn đặt hàng)

	@ColumnMapping(columnName = "DepositRefType") @SerializedName("DepositRefType")
	var depositRefType: Int? = null,	//Loại chứng từ đặt cọc (đơn đặt hàng)

	@ColumnMapping(columnName = "DepositRefDate") @SerializedName("DepositRefDate")
	var depositRefDate: Date? = null,	//Ngày chứng từ đặt cọc

	@ColumnMapping(columnName = "DepositAmount") @SerializedName("DepositAmount")
	var depositAmount: Double = 0.0,	//Số tiền khách hàng đặt cọc trước

	@ColumnMapping(columnName = "RecipientID") @SerializedName("RecipientID")
	var recipientID: String? = null,	//Mã người nhận

	@ColumnMapping(columnName = "RecipientName") @SerializedName("RecipientName")
	var recipientName: String? = null,	//Tên người nhận (Thông tin người nhận hàng)

	@ColumnMapping(columnName = "RecipientTel") @SerializedName("RecipientTel")
	var recipientTel: String? = null,	//điện thoại người nhận

	@ColumnMapping(columnName = "DeliveryAddress") @SerializedName("DeliveryAddress")
	var deliveryAddress: String? = null,	//Địa chỉ giao hàng

	@ColumnMapping(columnName = "DeliveryDate") @SerializedName("DeliveryDate")
	var deliveryDate: Date? = null,	//Ngày giao hàng

	@ColumnMapping(columnName = "DeliveryNote") @SerializedName("DeliveryNote")
	var deliveryNote: String? = null,	//Ghi chú giao hàng

	@ColumnMapping(columnName = "IsCOD") @SerializedName("IsCOD")
	var isCOD: Boolean = false,	//Thu tiền khi giao hàng (có COD)

	@ColumnMapping(columnName = "CancelReson") @SerializedName("CancelReson")
	var cancelReson: String? = null,	//Lý do hủy

	@ColumnMapping(columnName = "ShippingPartnerID") @SerializedName("ShippingPartnerID")
	var shippingPartnerID: String? = null,	//ID của đối tác giao hàng

	@ColumnMapping(columnName = "ShippingPartnerType") @SerializedName("ShippingPartnerType")
	var shippingPartnerType: Int = CustomerType2.ORGANIZATION.value,	//Loại đối tác giao hàng (Tổ chức - Cá nhân)

	@ColumnMapping(columnName = "ItemWeight") @SerializedName("ItemWeight")
	var itemWeight: Double? = null,	//cân nặng

	@ColumnMapping(columnName = "ItemHeight") @SerializedName("ItemHeight")
	var itemHeight: Double? = null,	//chiều cao

	@ColumnMapping(columnName = "ItemWidth") @SerializedName("ItemWidth")
	var itemWidth: Double? = null,	//chiều rộng

	@ColumnMapping(columnName = "ItemLength") @SerializedName("ItemLength")
	var itemLength: Double? = null,	//chiều dài

	@ColumnMapping(columnName = "ChangeDeductedAmount") @SerializedName("ChangeDeductedAmount")
	var changeDeductedAmount: Double = 0.0,	//Số tiền tạm trừ tiền kh khi sử dụng

	@ColumnMapping(columnName = "TotalActualAmount") @SerializedName("TotalActualAmount")
	var totalActualAmount: Double? = null,	//Tổng tiền thực bán

	@ColumnMapping(columnName = "CreatedDate") @SerializedName("CreatedDate")
	var createdDate: Date? = null,	//Ngày tạo Invoice

	@ColumnMapping(columnName = "CreatedBy") @SerializedName("CreatedBy")
	var createdBy: String? = null,	//Người tạo Invoice

	@ColumnMapping(columnName = "ModifiedDate") @SerializedName("ModifiedDate")
	var modifiedDate: Date? = null,	//Ngày sửa Invoice

	@ColumnMapping(columnName = "ModifiedBy") @SerializedName("ModifiedBy")
	var modifiedBy: String? = null,	//Người sửa Invoice

	@ColumnMapping(columnName = "ClientID") @SerializedName("ClientID")
	var clientID: String? = null,

	@ColumnMapping(columnName = "PromotionName") @SerializedName("PromotionName")
	var promotionName: String? = null,	//Tên chương trình giảm giá

	@ColumnMapping(columnName = "ReturnExchangeAmount") @SerializedName("ReturnExchangeAmount")
	var returnExchangeAmount: Double = 0.0,	//Tổng tiền tiền mặt cần trả khách do trả hàng

	@ColumnMapping(columnName = "ReturnExchangeCard") @SerializedName("ReturnExchangeCard")
	var returnExchangeCard: Double = 0.0,	//Tổng tiền thẻ cần trả khách do trả hàng

	@ColumnMapping(columnName = "ReturnExchangeRate") @SerializedName("ReturnExchangeRate")
	var returnExchangeRate: Double = 0.0,	//Tổng tiền trả nợ khách do trả hàng

	@ColumnMapping(columnName = "ReturnExchangeRefNo") @SerializedName("ReturnExchangeRefNo")
	var returnExchangeRefNo: String? = null,	//Số chứng từ trả ngay khách

	@ColumnMapping(columnName = "ManagerID") @SerializedName("ManagerID")
	var managerID: String? = null,	//Người quản lý

	@ColumnMapping(columnName = "DeliveryCode") @SerializedName("DeliveryCode")
	var deliveryCode: String? = "",	//Mã tracking

	@ColumnMapping(columnName = "DeliveryService") @SerializedName("DeliveryService")
	var deliveryService: String? = null,	//Dịch vụ của đối tác vận chuyển

	@ColumnMapping(columnName = "ShippingPartnerTel") @SerializedName("ShippingPartnerTel")
	var shippingPartnerTel: String? = null,	//số điện thoại

	@ColumnMapping(columnName = "ShippingPartnerName") @SerializedName("ShippingPartnerName")
	var shippingPartnerName: String? = null,	//tên đối tác giao hàng

	@ColumnMapping(columnName = "CancelReasonType") @SerializedName("CancelReasonType")
	var cancelReasonType: Int = DeliveryParty.NONE.value,	//Loại lý do hủy

	@ColumnMapping(columnName = "EmployeeID") @SerializedName("EmployeeID")
	var employeeID: String? = null,	//Mã nhân viên

	@ColumnMapping(columnName = "EmployeeName") @SerializedName("EmployeeName")
	var employeeName: String? = null,	//Tên nhân viên

	@ColumnMapping(columnName = "RecipientNameNoAccent") @SerializedName("RecipientNameNoAccent")
	var recipientNameNoAccent: String? = null,	//Tên người nhận không dấu

	@ColumnMapping(columnName = "ShippingPartnerNameNoAccent") @SerializedName("ShippingPartnerNameNoAccent")
	var shippingPartnerNameNoAccent: String? = null,	//Tên đối tác giao hàng không dấu

	@ColumnMapping(columnName = "ShippingPartnerAmount") @SerializedName("ShippingPartnerAmount")
	var shippingPartnerAmount: Double = 0.0,	//phí của đối tác giao hàng

	@ColumnMapping(columnName = "CancelDate") @SerializedName("CancelDate")
	var cancelDate: Date? = null,	//ngày hủy chứng từ

	@ColumnMapping(columnName = "ManagerName") @SerializedName("ManagerName")
	var managerName: String? = null,	//tên quản lý

	@ColumnMapping(columnName = "CancelDeviceType") @SerializedName("CancelDeviceType")
	var cancelDeviceType: Int = AppLayer.NONE.value,	//ứng dụng hủy chứng từ

	@ColumnMapping(columnName = "AdditionDate") @SerializedName("AdditionDate")
	var additionDate: Date? = null,	//Ngày nhập hàng cho hóa đơn nhập chi phí

	@ColumnMapping(columnName = "AdditionBillType") @SerializedName("AdditionBillType")
	var additionBillType: Int = 0,	//Loại chứng từ nhập hàng cho hóa đơn nhập chi phí

	@ColumnMapping(columnName = "SaleChannelID") @SerializedName("SaleChannelID")
	var saleChannelID: String? = null,	//kênh bán

	@ColumnMapping(columnName = "SaleChannelName") @SerializedName("SaleChannelName")
	var saleChannelName: String? = null,	//tên kênh bán

	@ColumnMapping(columnName = "PricePolicyID") @SerializedName("PricePolicyID")
	var pricePolicyID: String? = null,	//chính sách giá

	@ColumnMapping(columnName = "DeviceID") @SerializedName("DeviceID")
	var deviceID: String? = null,	//mã thiết bị

	@ColumnMapping(columnName = "IsReceiveCOD") @SerializedName("IsReceiveCOD")
	var isReceiveCOD: Boolean = false,	//đã nhận tiền COD

	@ColumnMapping(columnName = "OrderNo") @SerializedName("OrderNo")
	var orderNo: String? = null,	//đơn hàng

	@ColumnMapping(columnName = "OrderDate") @SerializedName("OrderDate")
	var orderDate: Date? = null,	//ngày đơn hàng

	@ColumnMapping(columnName = "StockID") @SerializedName("StockID")
	var stockID: String? = null,	//kho hàng

	@ColumnMapping(columnName = "HasConnectedShippingPartner") @SerializedName("HasConnectedShippingPartner")
	var hasConnectedShippingPartner: Boolean = false,	//kết nối nhà vận chuyển

	@ColumnMapping(columnName = "ToProvinceOrCityID") @SerializedName("ToProvinceOrCityID")
	var toProvinceOrCityID: String? = null,	//tỉnh/thành phố

	@ColumnMapping(columnName = "ToDistrictID") @SerializedName("ToDistrictID")
	var toDistrictID: String? = null,	//quận/ huyện

	@ColumnMapping(columnName = "ToWardOrCommuneID") @SerializedName("ToWardOrCommuneID")
	var toWardOrCommuneID: String? = null,	//xã/ phương

	@ColumnMapping(columnName = "ToStreet") @SerializedName("ToStreet")
	var toStreet: String? = null,	//đường

	@ColumnMapping(columnName = "ServiceID") @SerializedName("ServiceID")
	var serviceID: String? = null,	//ID gói dịch vụ

	@ColumnMapping(columnName = "IsFromOCM") @SerializedName("IsFromOCM")
	var isFromOCM: Boolean = false,	//= true với giao dịch gửi từ OCM

	@ColumnMapping(columnName = "IsDebit") @SerializedName("IsDebit")
	var isDebit: Boolean = false,	//ghi nợ

	@ColumnMapping(columnName = "AvailablePoint") @SerializedName("AvailablePoint")
	var availablePoint: Int = 0,	//điểm khả dụng

	@ColumnMapping(columnName = "AddPoint") @SerializedName("AddPoint")
	var addPoint: Int = 0,	//điểm cộng thêm

	@ColumnMapping(columnName = "UsedPoint") @SerializedName("UsedPoint")
	var usedPoint: Int = 0,	//điểm được sử dụng để thanh toán

	@ColumnMapping(columnName = "IsAccounted") @SerializedName("IsAccounted")
	var isAccounted: Boolean = false,	//có định khoản hay không

	@ColumnMapping(columnName = "PickupType") @SerializedName("PickupType")
	var pickupType: Int = 1,	//lấy tại

	@ColumnMapping(columnName = "PickupBranch") @SerializedName("PickupBranch")
	var pickupBranch: String? = null,	//kho lấy

	@ColumnMapping(columnName = "PickupAddress") @SerializedName("PickupAddress")
	var pickupAddress: String? = null,	//địa chỉ lấy

	@ColumnMapping(columnName = "PickupAddressID") @SerializedName("PickupAddressID")
	var pickupAddressID: String? = null,	//id địa chỉ

	@ColumnMapping(columnName = "PostOfficeID") @SerializedName("PostOfficeID")
	var postOfficeID: String? = null,	//id bưu cục

	@ColumnMapping(columnName = "ShippingPaymentType") @SerializedName("ShippingPaymentType")
	var shippingPaymentType: Int = 1,	//hình thức thanh toán phí vận chuyển

	@ColumnMapping(columnName = "DeliveryDebitAmount") @SerializedName("DeliveryDebitAmount")
	var deliveryDebitAmount: Double? = null,	//tiền thu hộ

	@ColumnMapping(columnName = "BranchName") @SerializedName("BranchName")
	var branchName: String? = null,	//chi nhanh

	@ColumnMapping(columnName = "CompanyCode") @SerializedName("CompanyCode")
	var companyCode: String? = null,	//mã cty

	@ColumnMapping(columnName = "CustomerName") @SerializedName("CustomerName")
	var customerName: String? = null,	//ten khach hang

	@ColumnMapping(columnName = "CashierName") @SerializedName("CashierName")
	var cashierName: String? = null,	//nhan vien

	@ColumnMapping(columnName = "DebitAmount") @SerializedName("DebitAmount")
	var debitAmount: Double = 0.0,	//tien ghi no

	@ColumnMapping(columnName = "CashAmount") @SerializedName("CashAmount")
	var cashAmount: Double? = null,	//tien mat

	@ColumnMapping(columnName = "DebitReductionAmount") @SerializedName("DebitReductionAmount")
	var debitReductionAmount: Double? = null,	//khau tru cong no

	@ColumnMapping(columnName = "CouponCode") @SerializedName("CouponCode")
	var couponCode: String? = null,	//ma khuyen mai

	@ColumnMapping(columnName = "CustomerTel") @SerializedName("CustomerTel")
	var customerTel: String? = null,	//sdt khach

	@ColumnMapping(columnName = "PaymentStatusDisplay") @SerializedName("PaymentStatusDisplay")
	var paymentStatusDisplay: Int? = null,	//Trạng thái thanh toán hiển thị

	@ColumnMapping(columnName = "RefIdForReturnBySAInvoice") @SerializedName("RefIdForReturnBySAInvoice")
	var refIdForReturnBySAInvoice: String? = null,	//Số chứng từ để trả hàng dùng trong đổi hàng

	var isReturnService: Boolean = false,

	@IgnoreColumn
	@SerializedName("VendorOrganization")
	@ColumnMapping(columnName = "VendorOrganization")
	var vendorOrganization: Vendor? = null,	//Đối tác tổ chức

	@IgnoreColumn
	@SerializedName("VendorPersonal")
	@ColumnMapping(columnName = "VendorPersonal")
	var vendorPersonal: Vendor? = null,	//Đối tác cá nhân

	@IgnoreColumn
	var card: Card? = null,	//Thẻ

	@IgnoreColumn
	@SerializedName("ToProvinceOrCityName")
	@ColumnMapping(columnName = "ToProvinceOrCityName")
	var toProvinceOrCityName: String? = null,	//tỉnh/thành phố

	@IgnoreColumn
	@SerializedName("ToDistrictName")
	@ColumnMapping(columnName = "ToDistrictName")
	var toDistrictName: String? = null,	//quận/ huyện

	@IgnoreColumn
	@SerializedName("ToWardOrCommuneName")
	@ColumnMapping(columnName = "ToWardOrCommuneName")
	var toWardOrCommuneName: String? = null,	//xã/ phương

	@ColumnMapping(columnName = "OCMPartnerID") @SerializedName("OCMPartnerID")
	var ocmPartnerID: String? = null,	//id đối tác gửi qua ocm

	@ColumnMapping(columnName = "ExchangeAmount") @SerializedName("ExchangeAmount")
	var exchangeAmount: Double? = 0.0,	//Tiền quy đổi khi thanh toán bằng điểm

	@ColumnMapping(columnName = "ReferenceRefNo") @SerializedName("ReferenceRefNo")
	var referenceRefNo: String? = "",	//Số phiếu tham chiếu

	@ColumnMapping(columnName = "CustomerCategoryID") @SerializedName("CustomerCategoryID")
	var customerCategoryID: String? = null,	//Id loại khách hàng

	@ColumnMapping(columnName = "MemberLevelID") @SerializedName("MemberLevelID")
	var memberLevelID: String? = null,	//Id hạng thành viên

	@ColumnMapping(columnName = "Birthday") @SerializedName("Birthday")
	var birthday: Date? = null,	// Ngày sinh

	@ColumnMapping(columnName = "PreOrder") @SerializedName("PreOrder")
	var preOrder: Boolean = false,	//= true với đơn cọc

	@ColumnMapping(columnName = "CreateInvoiceDate") @SerializedName("CreateInvoiceDate")
	var createInvoiceDate: Date? = null,	//Ngày tạo đơn

	@ColumnMapping(columnName = "CompleteInvoiceDate") @SerializedName("CompleteInvoiceDate")
	var completeInvoiceDate: Date? = null,	//Ngày hoàn thành đơn

	@ColumnMapping(columnName = "DebitCustomerID") @SerializedName("DebitCustomerID")
	var debitCustomerID: String? = null,	//id khách hàng cần trả công nợ

	@ColumnMapping(columnName = "ListSAInvoiceReceiptReference") @SerializedName("ListSAInvoiceReceiptReference")
	var listSAInvoiceReceiptReference: String? = null,

	@ColumnMapping(columnName = "ListSAInvoiceDebit") @SerializedName("ListSAInvoiceDebit")
	var listSAInvoiceDebit: List<SAInvoiceDebit>? = null,	//các chứng từ được phân bổ để trả hết công nợ

	@ColumnMapping(columnName = "ReturnExchangeBranchID") @SerializedName("ReturnExchangeBranchID")
	var returnExchangeBranchID: String? = null,	//chi nhánh trả ngay

	@ColumnMapping(columnName = "ReturnExchangeBranchName") @SerializedName("ReturnExchangeBranchName")
	var returnExchangeBranchName: String? = null,	//tên chi nhánh tra ngay

	var editMode: Int? = null,	//chế độ sửa

	@ColumnMapping(columnName = "LocationPartner") @SerializedName("LocationPartner")
	var locationPartner: String? = null,	//vi trí chi tiết

	@ColumnMapping(columnName = "VillageAddress") @SerializedName("VillageAddress")
	var villageAddress: String? = null,	//dia chi mot cua

	@ColumnMapping(columnName = "UsedPointAmount") @SerializedName("UsedPointAmount")
	var usedPointAmount: Double = 0.0,	//tiền thanh toán bằng điểm

	@ColumnMapping(columnName = "MemberLevelName") @SerializedName("MemberLevelName")
	var memberLevelName: String? = null,	//Tên hạng thành viên

	@ColumnMapping(columnName = "CustomerCode") @SerializedName("CustomerCode")
	var customerCode: String? = null,	//Mã khách hàng mới thêm

	@ColumnMapping(columnName = "CustomerAddress") @SerializedName("CustomerAddress")
	var customerAddress: String? = null,	//Địa chi khách hàng mới thêm

	@ColumnMapping(columnName = "MembershipCode") @SerializedName("MembershipCode")
	var membershipCode: String? = null,	//Mã cửa hàng

	@ColumnMapping(columnName = "MembershipID") @SerializedName("MembershipID")
	var membershipID: Int? = null,	//ID cửa hàng

	@ColumnMapping(columnName = "CustomerAddressLocation") @SerializedName("CustomerAddressLocation")
	var customerAddressLocation: String? = null,	//Chuỗi địa chỉ kh

	@ColumnMapping(columnName = "TypeSendOrder") @SerializedName("TypeSendOrder")
	var typeSendOrder: Int = 0,

	@ColumnMapping(columnName = "ShippingCustomerAmount") @SerializedName("ShippingCustomerAmount")
	var shippingCustomerAmount: Double = 0.0,	//phí khách trả cho shop
	@ColumnMapping(columnName = "TypeViewable") @SerializedName("TypeViewable")
	var typeViewable: Int = 0,
	// tên cập nhật trạng thái ở đối tác
	@ColumnMapping(columnName = "PartnerStatusName") @SerializedName("PartnerStatusName")
	var partnerStatusName: String? = null,
	// mã đơn hàng ecom
	@ColumnMapping(columnName = "EcomOrderCode") @SerializedName("EcomOrderCode")
	var ecomOrderCode: String? = null,
	// đồng ý thay đổi giá trị thu hộ và phí trả cho đv vận chuyển
	@ColumnMapping(columnName = "IsChangeDeliveryStatus") @SerializedName("IsChangeDeliveryStatus")
	var isChangeDeliveryStatus: Boolean? = null,
	// id trạng thái trên đối tác
	@ColumnMapping(columnName = "PartnerStatus") @SerializedName("PartnerStatus")
	var partnerStatus: Int? = null,
	@ColumnMapping(columnName = "Gender") @SerializedName("Gender")
	var gender:Int?=null,
	// giá trị khai giá
	@ColumnMapping(columnName = "InvoiceValueAmount") @SerializedName("InvoiceValueAmount")
	var invoiceValueAmount:Double?=null,
	// khối lượng thu thêm
	var extraItemWeight:Double?=null,
) : Parcelable {

	// Builds a new CustomerInfo on every read, so reassigning fields on the returned object does
	// not change this invoice, and two reads give two distinct objects.
	val customerInfo: CustomerInfo
		get() = CustomerInfo().apply {
			// Only these five values are handed over; this invoice's customerTel, customerCode and
			// customerAddress are not passed to CustomerInfo here.
			customerCategoryID = this@SAInvoice.customerCategoryID
			memberLevelID = this@SAInvoice.memberLevelID
			birthday = this@SAInvoice.birthday
			customerID = this@SAInvoice.customerID
			customerName = this@SAInvoice.customerName
		}

	// Maps paymentStatus to an InvoiceStatus for delivery display. A cash-on-delivery invoice
	// marked DONE whose COD money is not yet received shows as WAIT_FOR_COD: isCOD=true,
	// isReceiveCOD=false, paymentStatus=DONE gives WAIT_FOR_COD, and the same invoice with
	// isReceiveCOD=true falls through to fromValue.
	val paymentStatusForDeliveryDisplay: InvoiceStatus
		get() = if (isCOD && !isReceiveCOD && paymentStatus == InvoiceStatus.DONE.value) {
			InvoiceStatus.WAIT_FOR_COD
		} else {
			// Every other combination, a null paymentStatus included, is left to
			// InvoiceStatus.fromValue.
			InvoiceStatus.fromValue(paymentStatus)
		}

	// Signed amount still to collect at the shop, computed from other fields; the stored
	// remainAmountAtShop property is neither read nor updated here. A COD invoice always reports
	// the change as negative, so changeAmount 15000.0 gives -15000.0. A non-COD invoice whose
	// paymentStatus equals DONE returns remainAmount, and any other status, null included, falls
	// back to -changeAmount.
	val remainAmountAtShopValue: Double

		get() =

			if (isCOD)
				-changeAmount
			else
			{
				//Đã thanh toán
				if (paymentStatus == InvoiceStatus.DONE.value)
					// The only branch that returns remainAmount, with its sign kept as stored.
					remainAmount
				else
					-changeAmount
			}

	// Turns the stored int into one of two PayerType values: the int equal to CUSTOMER_PAY.value
	// gives CUSTOMER_PAY, and every other int, unknown values included, gives SHOP_PAY.
	val shippingPaymentType_2: PayerType
		get(){
			return if (shippingPaymentType == PayerType.CUSTOMER_PAY.value)
				PayerType.CUSTOMER_PAY
			else
				PayerType.SHOP_PAY
		}

	// Shared body of both public updateCustomerData overloads. Every argument overwrites its
	// field, so a null argument clears that field instead of keeping the old value.
	private fun updateCustomerData(
		customerID: String?,
		customerName: String?,
		customerTel: String?,
		customerCategoryID: String?,
		memberLevelID: String?,
		birthday: Date?,
		customerCode: String?,
		customerAddress: String?,
		membershipCode: String?,
		membershipID: Int?,
		customerAddressLocation: String?
	) {
		//Nếu thay đổi khách hàng thì cập nhật lại điểm và tổng tiền thanh toán điểm
		if (this.customerID != customerID) {
			// Points belong to the previous customer, so all point counters and the money paid by
			// points are zeroed together; switching from a customer with usedPoint 100 to another
			// leaves usedPoint 0 and usedPointAmount 0.0. Kotlin != compares String contents, and
			// going from null to an ID, or from an ID to null, also counts as a change.
			usedPoint = 0
			usedPointAmount = 0.0
			availablePoint = 0
			addPoint = 0
		}
		// Assigned only after the comparison above; moving this line before it would make the IDs
		// always equal, and points would never reset.
		this.customerID = customerID
		this.customerName = customerName
		this.customerTel = customerTel
		this.customerCategoryID = customerCategoryID
		this.memberLevelID = memberLevelID
		this.birthday = birthday
		this.customerCode = customerCode
		this.customerAddress = customerAddress
		this.membershipCode = membershipCode
		this.membershipID = membershipID
		this.customerAddressLocation = customerAddressLocation
	}

	// Private setter behind updatePromotionData(SAInvoice?). A null rate or amount becomes 0.0
	// because those fields are non-null, and scopeOfApplication is left as it was.
	private fun updatePromotionData(
		promotionID: String?,
		promotionName: String?,
		discountRate: Double?,
		discountAmount: Double?
	) {
		this.promotionID = promotionID
		// Trimming stores " Sale " as "Sale"; a null name stays null.
		this.promotionName = promotionName?.trim()
		this.discountRate = discountRate ?: 0.0
		this.discountAmount = discountAmount ?: 0.0
	}

	// Resets the employee ID and name as a pair.
	fun clearEmployee() {
		employeeName = null
		employeeID = null
	}

	// True when either a promotionID is set or a manual rate or amount is present.
	// isUseCustomPromotion already requires that isUsePromotionFromBE is false, so at most one of
	// the two checks holds.
	fun hasApplyPromotion(): Boolean {
		return isUsePromotionFromBE() || isUseCustomPromotion()
	}

	fun isUseCustomPromotion(): Boolean {
		// A custom discount counts only while no promotionID is set. The rate must be positive,
		// but any non-zero amount counts, so discountAmount -5000.0 with rate 0.0 returns true,
		// while rate -5.0 with amount 0.0 returns false.
		return !isUsePromotionFromBE() && (discountRate > 0 || discountAmount != 0.0)
	}

	// A non-null promotionID counts only when its length is above zero, so "" does not count while
	// a string of spaces does.
	fun isUsePromotionFromBE() = (promotionID != null && promotionID!!.length > 0)

	// Called by updatePromotion both for a null promotion and when the computed discount comes out
	// as zero. scopeOfApplication is not cleared here.
	fun removePromotion() {
		promotionID = null
		promotionName = null
		discountRate = 0.0
		discountAmount = 0.0
	}

	// Sets both fields exactly as given, so passing two nulls has the same effect as
	// clearEmployee.
	fun setEmployee(
		employeeID: String?,
		employeeName: String?
	) {
		this.employeeID = employeeID
		this.employeeName = employeeName
	}

	fun updateMemberLevelID(newLevelID: String?) {
		// Only the ID changes; memberLevelName is not touched here and keeps whatever name it held
		// before.
		memberLevelID = newLevelID
	}

	// Applies a promotion and computes the discount from the current totals. The net amount used
	// throughout is totalItemAmount (0.0 when null) minus totalItemDiscountAmount. It copies the
	// base fields, computes a first discount from the rate or the fixed amount, lets the first
	// matching value tier override and cap it, and finally removes the promotion when both rate
	// and amount end at 0.0.
	fun updatePromotion(promotion: Promotion?) {
		// A null promotion clears the discount and returns before any totals are read.
		if (promotion == null) {
			this.removePromotion()
			return
		}
		// Copied first and, unlike the other promotion fields, kept even if removePromotion runs
		// at the end because the discount came out zero.
		this.scopeOfApplication = promotion.scopeOfApplication
		//Thông tin promotion cơ bản
		this.promotionID = promotion.promotionID
		this.promotionName = promotion.promotionName
		// The rate is stored before discountAmount so the branch below can test it.
		this.discountRate = promotion.discountRate
		// A non-zero rate is applied to the net amount, TotalItemAmount minus
		// TotalItemDiscountAmount. For example, (200000 - 0) at 10 gives 20000. A null total counts as 0.
		this.discountAmount = if (this.discountRate != 0.0) {
			((this.totalItemAmount ?: 0.0) - this.totalItemDiscountAmount) * this.discountRate / 100
		} else {
			// With a zero rate the promotion's fixed amount is taken as is, without comparing it
			// to the net amount.
			promotion.discountAmount
		}
		//Nếu có giá trị mua hàng
		val valueConditions =
			PromotionManager.getValueConditions(promotion.promotionID ?: "").filter {
				it.promotionCategoryID == null
			}
		// Takes the first condition, in the order getValueConditions returns them, whose fromValue
		// is at or below the net amount, not the largest qualifying threshold, so list order
		// decides the tier. A null fromValue is compared against Double.MAX_VALUE and so
		// effectively never matches. With net 500000.0, tiers ordered [300000, 100000] pick
		// 300000, but [100000, 300000] pick 100000.
		val selectedValueCondition: PromotionValueCondition? = valueConditions.firstOrNull {
			(this.totalItemAmount ?: 0.0) - this.totalItemDiscountAmount >= (it.fromValue
				?: Double.MAX_VALUE)
		}
		// Without a matching tier, the rate and amount computed above stand and no maximumValue
		// cap is applied.
		selectedValueCondition?.let { valueCondition ->
			when (promotion.discountValueType) {
				// Percent tier: the tier's amount becomes the rate and the discount is recomputed
				// on the net amount; net 500000.0 with a tier amount of 5.0 gives discountRate 5.0
				// and discountAmount 25000.0. A null tier amount gives 0.0 for both.
				DiscountType.PERCENT.value -> {
					this.discountRate = valueCondition.amount ?: 0.0
					this.discountAmount =
						((this.totalItemAmount ?: 0.0) - this.totalItemDiscountAmount) * this.discountRate / 100
				}
				// Fixed-amount tier: only discountAmount changes, so discountRate keeps the
				// promotion's value copied earlier. Any other discountValueType leaves both fields
				// as they were.
				DiscountType.AMOUNT.value -> {
					this.discountAmount = valueCondition.amount ?: 0.0
				}
			}
			// Only a positive maximumValue caps the discount; null, zero or negative means no cap.
			// Continuing the example, 25000.0 with a maximum of 20000 becomes 20000.0, while
			// 15000.0 stays unchanged.
			promotion.maximumValue?.let { maximumValue ->
				if (maximumValue.toDouble() > 0) {
					this.discountAmount = this.discountAmount.coerceAtMost(maximumValue.toDouble())
				}
			}
		}
		// A promotion that yields neither a rate nor an amount is removed, which also clears
		// promotionID, so hasApplyPromotion then returns false; a zero-rate promotion with
		// discountAmount 0.0 and no matching tier ends here.
		if (this.discountRate == 0.0 && this.discountAmount == 0.0) {
			this.removePromotion()
		}
	}

	// Copies the receiving customer into the recipient fields; a null receiver sets all four to
	// null.
	fun updateRecipientData(
		receiver: Customer?
	) {
		recipientID = receiver?.customerID
		recipientTel = receiver?.tel
		recipientName = receiver?.customerName
		// Derived from the same name with StringUtils.toSearchKey, and left null when the name is
		// null.
		recipientNameNoAccent = receiver?.customerName?.let {
			StringUtils.toSearchKey(
				it
			)
		}
	}

	//Update SAInvoice data
	fun updatePromotionData(
		item: SAInvoice?
	) {
		// Copies another invoice's promotion ID, name, rate and amount through the private setter;
		// a null item clears them to null and 0.0. The other invoice's scopeOfApplication is not
		// copied.
		updatePromotionData(
			item?.promotionID,
			item?.promotionName,
			item?.discountRate,
			item?.discountAmount
		)
	}

	// Copies the customer fields of another invoice. Because the private setter compares IDs
	// first, copying from an invoice with a different customerID, or from null while this one has
	// an ID, also zeroes this invoice's points.
	fun updateCustomerData(
		item: SAInvoice?
	) {
		updateCustomerData(
			item?.customerID,
			item?.customerName,
			item?.customerTel,
			item?.customerCategoryID,
			item?.memberLevelID,
			item?.birthday,
			item?.customerCode,
			item?.customerAddress,
			item?.membershipCode,
			item?.membershipID,
			item?.customerAddressLocation
		)
	}

	// Same update from a Customer record: tel fills customerTel, address fills customerAddress,
	// and buildFullAddress() fills customerAddressLocation. A null customer clears every customer
	// field and, when an ID was set, the points as well.
	fun updateCustomerData(
		customer: Customer?
	) {
		updateCustomerData(
			customer?.customerID,
			customer?.customerName,
			customer?.tel,
			customer?.customerCategoryID,
			customer?.memberLevelID,
			customer?.birthday,
			customer?.customerCode,
			customer?.address,
			customer?.membershipCode,
			customer?.membershipID,
			customer?.buildFullAddress()
		)
	}

	// Nothing written needs special marshalling such as file descriptors, so no content flags are
	// reported.
	override fun describeContents(): Int {
		return 0
	}

	// Writes every property in a fixed order that createFromParcel reads back one by one. Nullable
	// numbers, nullable Booleans, nested objects and the debit list are preceded by an int flag, 1
	// when present and 0 when null, and the value follows only after a 1. Non-null Booleans go out
	// as 1 or 0, Strings through writeString, which accepts null, and Dates through
	// writeSerializable. The flags argument is not used; nested objects are written with 0.
	override fun writeToParcel(
		dest: Parcel,
		flags: Int
	) {
		// First value of the layout; the reader starts with readString for the same property.
		dest.writeString(this.refID)
		// Flag-then-value: refType 3 writes 1 and then 3, while null writes only 0, so a reader
		// that sees 0 must not read a second int.
		if (this.refType != null) {
			dest.writeInt(1)
			dest.writeInt(this.refType!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.refNo)
		// Date is Serializable, so either null or a date can go through writeSerializable and
		// comes back through a cast to Date?.
		dest.writeSerializable(this.refDate)
		dest.writeString(this.branchID)
		if (this.paymentStatus != null) {
			dest.writeInt(1)
			dest.writeInt(this.paymentStatus!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.cashierID)
		dest.writeString(this.customerID)
		dest.writeString(this.shiftRecordID)
		if (this.totalItemAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.totalItemAmount!!)
		} else {
			dest.writeInt(0)
		}
		// Non-null, so written bare with no flag, unlike the nullable totalItemAmount just before
		// it.
		dest.writeDouble(this.totalItemDiscountAmount)
		dest.writeString(this.promotionID)
		dest.writeDouble(this.discountRate)
		dest.writeDouble(this.discountAmount)
		if (this.scopeOfApplication != null) {
			dest.writeInt(1)
			dest.writeInt(this.scopeOfApplication!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeDouble(this.vatRate)
		dest.writeDouble(this.vatAmount)
		dest.writeDouble(this.deliveryAmount)
		dest.writeDouble(this.totalAmount)
		dest.writeDouble(this.remainAmount)
		dest.writeDouble(this.remainAmountAtShop)
		dest.writeDouble(this.receiveAmount)
		dest.writeDouble(this.changeAmount)
		dest.writeDouble(this.notTakeChangeAmount)
		dest.writeString(this.description)
		dest.writeString(this.depositRefID)
		if (this.depositRefType != null) {
			dest.writeInt(1)
			dest.writeInt(this.depositRefType!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeSerializable(this.depositRefDate)
		dest.writeDouble(this.depositAmount)
		dest.writeString(this.recipientID)
		dest.writeString(this.recipientName)
		dest.writeString(this.recipientTel)
		dest.writeString(this.deliveryAddress)
		dest.writeSerializable(this.deliveryDate)
		dest.writeString(this.deliveryNote)
		// Written as 1 or 0; the reader turns any non-zero int back into true.
		dest.writeInt(if (this.isCOD) 1 else 0)
		dest.writeString(this.cancelReson)
		dest.writeString(this.shippingPartnerID)
		// A non-null Int written bare; its CustomerType2.ORGANIZATION default matters only for
		// invoices built without a parcel, since the reader overwrites it.
		dest.writeInt(this.shippingPartnerType)
		if (this.itemWeight != null) {
			dest.writeInt(1)
			dest.writeDouble(this.itemWeight!!)
		} else {
			dest.writeInt(0)
		}
		if (this.itemHeight != null) {
			dest.writeInt(1)
			dest.writeDouble(this.itemHeight!!)
		} else {
			dest.writeInt(0)
		}
		if (this.itemWidth != null) {
			dest.writeInt(1)
			dest.writeDouble(this.itemWidth!!)
		} else {
			dest.writeInt(0)
		}
		if (this.itemLength != null) {
			dest.writeInt(1)
			dest.writeDouble(this.itemLength!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeDouble(this.changeDeductedAmount)
		if (this.totalActualAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.totalActualAmount!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeSerializable(this.createdDate)
		dest.writeString(this.createdBy)
		dest.writeSerializable(this.modifiedDate)
		dest.writeString(this.modifiedBy)
		dest.writeString(this.clientID)
		dest.writeString(this.promotionName)
		dest.writeDouble(this.returnExchangeAmount)
		dest.writeDouble(this.returnExchangeCard)
		dest.writeDouble(this.returnExchangeRate)
		dest.writeString(this.returnExchangeRefNo)
		dest.writeString(this.managerID)
		dest.writeString(this.deliveryCode)
		dest.writeString(this.deliveryService)
		dest.writeString(this.shippingPartnerTel)
		dest.writeString(this.shippingPartnerName)
		dest.writeInt(this.cancelReasonType)
		dest.writeString(this.employeeID)
		dest.writeString(this.employeeName)
		dest.writeString(this.recipientNameNoAccent)
		dest.writeString(this.shippingPartnerNameNoAccent)
		dest.writeDouble(this.shippingPartnerAmount)
		dest.writeSerializable(this.cancelDate)
		dest.writeString(this.managerName)
		dest.writeInt(this.cancelDeviceType)
		dest.writeSerializable(this.additionDate)
		dest.writeInt(this.additionBillType)
		dest.writeString(this.saleChannelID)
		dest.writeString(this.saleChannelName)
		dest.writeString(this.pricePolicyID)
		dest.writeString(this.deviceID)
		dest.writeInt(if (this.isReceiveCOD) 1 else 0)
		dest.writeString(this.orderNo)
		dest.writeSerializable(this.orderDate)
		dest.writeString(this.stockID)
		dest.writeInt(if (this.hasConnectedShippingPartner) 1 else 0)
		dest.writeString(this.toProvinceOrCityID)
		dest.writeString(this.toDistrictID)
		dest.writeString(this.toWardOrCommuneID)
		dest.writeString(this.toStreet)
		dest.writeString(this.serviceID)
		dest.writeInt(if (this.isFromOCM) 1 else 0)
		dest.writeInt(if (this.isDebit) 1 else 0)
		// The point counters are non-null Ints and carry no presence flag.
		dest.writeInt(this.availablePoint)
		dest.writeInt(this.addPoint)
		dest.writeInt(this.usedPoint)
		dest.writeInt(if (this.isAccounted) 1 else 0)
		dest.writeInt(this.pickupType)
		dest.writeString(this.pickupBranch)
		dest.writeString(this.pickupAddress)
		dest.writeString(this.pickupAddressID)
		dest.writeString(this.postOfficeID)
		dest.writeInt(this.shippingPaymentType)
		if (this.deliveryDebitAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.deliveryDebitAmount!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.branchName)
		dest.writeString(this.companyCode)
		dest.writeString(this.customerName)
		dest.writeString(this.cashierName)
		dest.writeDouble(this.debitAmount)
		if (this.cashAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.cashAmount!!)
		} else {
			dest.writeInt(0)
		}
		if (this.debitReductionAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.debitReductionAmount!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.couponCode)
		dest.writeString(this.customerTel)
		if (this.paymentStatusDisplay != null) {
			dest.writeInt(1)
			dest.writeInt(this.paymentStatusDisplay!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.refIdForReturnBySAInvoice)
		dest.writeInt(if (this.isReturnService) 1 else 0)
		// Nested objects are written inline right after their flag, so their own writeToParcel
		// output must match what Vendor.CREATOR and the Card creator read back.
		if (this.vendorOrganization != null) {
			dest.writeInt(1)
			this.vendorOrganization?.writeToParcel(dest, 0)
		} else {
			dest.writeInt(0)
		}
		if (this.vendorPersonal != null) {
			dest.writeInt(1)
			this.vendorPersonal?.writeToParcel(dest, 0)
		} else {
			dest.writeInt(0)
		}
		// Same flag-then-inline layout as the vendors; the reader rebuilds it with the Card
		// creator.
		if (this.card != null) {
			dest.writeInt(1)
			this.card?.writeToParcel(dest, 0)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.toProvinceOrCityName)
		dest.writeString(this.toDistrictName)
		dest.writeString(this.toWardOrCommuneName)
		dest.writeString(this.ocmPartnerID)
		if (this.exchangeAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.exchangeAmount!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.referenceRefNo)
		dest.writeString(this.customerCategoryID)
		dest.writeString(this.memberLevelID)
		dest.writeSerializable(this.birthday)
		dest.writeInt(if (this.preOrder) 1 else 0)
		dest.writeSerializable(this.createInvoiceDate)
		dest.writeSerializable(this.completeInvoiceDate)
		dest.writeString(this.debitCustomerID)
		dest.writeString(this.listSAInvoiceReceiptReference)

		// Written as flag, size, then each SAInvoiceDebit inline; an empty list writes 1 and 0 and
		// comes back as an empty list, not null.
		if (this.listSAInvoiceDebit != null) {
			dest.writeInt(1)
			dest.writeInt(this.listSAInvoiceDebit!!.size)
			for (item1 in this.listSAInvoiceDebit!!) {
				item1.writeToParcel(dest, 0)
			}
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.returnExchangeBranchID)
		dest.writeString(this.returnExchangeBranchName)
		if (this.editMode != null) {
			dest.writeInt(1)
			dest.writeInt(this.editMode!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.locationPartner)
		dest.writeString(this.villageAddress)
		dest.writeDouble(this.usedPointAmount)
		dest.writeString(this.memberLevelName)
		dest.writeString(this.customerCode)
		dest.writeString(this.customerAddress)
		dest.writeString(this.membershipCode)
		if (this.membershipID != null) {
			dest.writeInt(1)
			dest.writeInt(this.membershipID!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.customerAddressLocation)
		dest.writeInt(this.typeSendOrder)
		dest.writeDouble(this.shippingCustomerAmount)
		dest.writeInt(this.typeViewable)
		dest.writeString(this.partnerStatusName)
		dest.writeString(this.ecomOrderCode)
		// A nullable Boolean takes two ints: null writes 0, false writes 1 then 0, and true writes
		// 1 then 1.
		if (this.isChangeDeliveryStatus != null) {
			dest.writeInt(1)
			dest.writeInt(if (this.isChangeDeliveryStatus!!) 1 else 0)
		} else {
			dest.writeInt(0)
		}
		if (this.partnerStatus != null) {
			dest.writeInt(1)
			dest.writeInt(this.partnerStatus!!)
		} else {
			dest.writeInt(0)
		}
		if (this.gender != null) {
			dest.writeInt(1)
			dest.writeInt(this.gender!!)
		} else {
			dest.writeInt(0)
		}
		if (this.invoiceValueAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.invoiceValueAmount!!)
		} else {
			dest.writeInt(0)
		}
		// Last value of the layout; a new property must be appended at the same position in both
		// the writer and the reader.
		if (this.extraItemWeight != null) {
			dest.writeInt(1)
			dest.writeDouble(this.extraItemWeight!!)
		} else {
			dest.writeInt(0)
		}
	}

	// Holds the CREATOR that the Android Parcelable contract requires in order to rebuild
	// invoices.
	companion

	object {
			/**
			 * JvmField exposes CREATOR as a plain static field, which is where Android looks for
			 * it.
			 */
			@JvmField
			val CREATOR: Parcelable.Creator<SAInvoice> = object : Parcelable.Creator<SAInvoice> {
				// Reads values in exactly the writer's order. For flagged values a 0 flag either
				// leaves the SAInvoice() default in place or assigns null explicitly, and a
				// non-zero flag means the value follows.
				override fun createFromParcel(parcel: Parcel): SAInvoice {
					// Starting from the no-argument constructor gives every property its default,
					// which a flagged field keeps when its flag is 0; refType, for example, stays
					// null.
					val item = SAInvoice()

					item.refID = parcel.readString()

					// Reads the presence flag; only when it is non-zero is the next int the value.
					if (parcel.readInt() != 0) {
						item.refType = parcel.readInt()
					}
					item.refNo = parcel.readString()
					// A null written by writeSerializable comes back as null, which the cast to
					// Date? allows.
					item.refDate = parcel.readSerializable() as Date?
					item.branchID = parcel.readString()
					if (parcel.readInt() != 0) {
						item.paymentStatus = parcel.readInt()
					}
					item.cashierID = parcel.readString()
					item.customerID = parcel.readString()
					item.shiftRecordID = parcel.readString()
					if (parcel.readInt() != 0) {
						item.totalItemAmount = parcel.readDouble()
					}
					// Written without a flag, so it is read directly.
					item.totalItemDiscountAmount = parcel.readDouble()
					item.promotionID = parcel.readString()
					item.discountRate = parcel.readDouble()
					item.discountAmount = parcel.readDouble()
					if (parcel.readInt() != 0) {
						item.scopeOfApplication = parcel.readInt()
					}
					item.vatRate = parcel.readDouble()
					item.vatAmount = parcel.readDouble()
					item.deliveryAmount = parcel.readDouble()
					item.totalAmount = parcel.readDouble()
					item.remainAmount = parcel.readDouble()
					item.remainAmountAtShop = parcel.readDouble()
					item.receiveAmount = parcel.readDouble()
					item.changeAmount = parcel.readDouble()
					item.notTakeChangeAmount = parcel.readDouble()
					item.description = parcel.readString()
					item.depositRefID = parcel.readString()
					if (parcel.readInt() != 0) {
						item.depositRefType = parcel.readInt()
					}
					item.depositRefDate = parcel.readSerializable() as Date?
					item.depositAmount = parcel.readDouble()
					item.recipientID = parcel.readString()
					item.recipientName = parcel.readString()
					item.recipientTel = parcel.readString()
					item.deliveryAddress = parcel.readString()
					item.deliveryDate = parcel.readSerializable() as Date?
					item.deliveryNote = parcel.readString()
					// Any non-zero int becomes true, matching the 1 or 0 the writer emits.
					item.isCOD = parcel.readInt() != 0
					item.cancelReson = parcel.readString()
					item.shippingPartnerID = parcel.readString()
					// Overwrites the ORGANIZATION default with the value actually written.
					item.shippingPartnerType = parcel.readInt()
					if (parcel.readInt() != 0) {
						item.itemWeight = parcel.readDouble()
					}
					if (parcel.readInt() != 0) {
						item.itemHeight = parcel.readDouble()
					}
					if (parcel.readInt() != 0) {
						item.itemWidth = parcel.readDouble()
					}
					if (parcel.readInt() != 0) {
						item.itemLength = parcel.readDouble()
					}
					item.changeDeductedAmount = parcel.readDouble()
					if (parcel.readInt() != 0) {
						item.totalActualAmount = parcel.readDouble()
					}
					item.createdDate = parcel.readSerializable() as Date?
					item.createdBy = parcel.readString()
					item.modifiedDate = parcel.readSerializable() as Date?
					item.modifiedBy = parcel.readString()
					item.clientID = parcel.readString()
					item.promotionName = parcel.readString()
					item.returnExchangeAmount = parcel.readDouble()
					item.returnExchangeCard = parcel.readDouble()
					item.returnExchangeRate = parcel.readDouble()
					item.returnExchangeRefNo = parcel.readString()
					item.managerID = parcel.readString()
					item.deliveryCode = parcel.readString()
					item.deliveryService = parcel.readString()
					item.shippingPartnerTel = parcel.readString()
					item.shippingPartnerName = parcel.readString()
					item.cancelReasonType = parcel.readInt()
					item.employeeID = parcel.readString()
					item.employeeName = parcel.readString()
					item.recipientNameNoAccent = parcel.readString()
					item.shippingPartnerNameNoAccent = parcel.readString()
					item.shippingPartnerAmount = parcel.readDouble()
					item.cancelDate = parcel.readSerializable() as Date?
					item.managerName = parcel.readString()
					item.cancelDeviceType = parcel.readInt()
					item.additionDate = parcel.readSerializable() as Date?
					item.additionBillType = parcel.readInt()
					item.saleChannelID = parcel.readString()
					item.saleChannelName = parcel.readString()
					item.pricePolicyID = parcel.readString()
					item.deviceID = parcel.readString()
					item.isReceiveCOD = parcel.readInt() != 0
					item.orderNo = parcel.readString()
					item.orderDate = parcel.readSerializable() as Date?
					item.stockID = parcel.readString()
					item.hasConnectedShippingPartner = parcel.readInt() != 0
					item.toProvinceOrCityID = parcel.readString()
					item.toDistrictID = parcel.readString()
					item.toWardOrCommuneID = parcel.readString()
					item.toStreet = parcel.readString()
					item.serviceID = parcel.readString()
					item.isFromOCM = parcel.readInt() != 0
					item.isDebit = parcel.readInt() != 0
					item.availablePoint = parcel.readInt()
					item.addPoint = parcel.readInt()
					item.usedPoint = parcel.readInt()
					item.isAccounted = parcel.readInt() != 0
					item.pickupType = parcel.readInt()
					item.pickupBranch = parcel.readString()
					item.pickupAddress = parcel.readString()
					item.pickupAddressID = parcel.readString()
					item.postOfficeID = parcel.readString()
					item.shippingPaymentType = parcel.readInt()
					if (parcel.readInt() != 0) {
						item.deliveryDebitAmount = parcel.readDouble()
					}
					item.branchName = parcel.readString()
					item.companyCode = parcel.readString()
					item.customerName = parcel.readString()
					item.cashierName = parcel.readString()
					item.debitAmount = parcel.readDouble()
					if (parcel.readInt() != 0) {
						item.cashAmount = parcel.readDouble()
					}
					if (parcel.readInt() != 0) {
						item.debitReductionAmount = parcel.readDouble()
					}
					item.couponCode = parcel.readString()
					item.customerTel = parcel.readString()
					if (parcel.readInt() != 0) {
						item.paymentStatusDisplay = parcel.readInt()
					}
					item.refIdForReturnBySAInvoice = parcel.readString()
					item.isReturnService = parcel.readInt() != 0
					// The Vendor data starts right here in the parcel, so its creator may be
					// called only after a non-zero flag.
					if (parcel.readInt() != 0) {
						item.vendorOrganization =
							Vendor.CREATOR.createFromParcel(parcel)
					}
					if (parcel.readInt() != 0) {
						item.vendorPersonal =
							Vendor.CREATOR.createFromParcel(parcel)
					}
					if (parcel.readInt() != 0) {
						// parcelableCreator from kotlinx.parcelize returns Card's CREATOR, which
						// reads back the bytes Card.writeToParcel wrote.
						item.card =
							parcelableCreator<Card>().createFromParcel(parcel)
					}
					item.toProvinceOrCityName = parcel.readString()
					item.toDistrictName = parcel.readString()
					item.toWardOrCommuneName = parcel.readString()
					item.ocmPartnerID = parcel.readString()
					// Here a 0 flag stores null explicitly instead of keeping the 0.0 default, so
					// a null exchangeAmount round-trips as null.
					item.exchangeAmount = if (parcel.readInt() != 0) parcel.readDouble() else null
					item.referenceRefNo = parcel.readString()
					item.customerCategoryID = parcel.readString()
					item.memberLevelID = parcel.readString()
					item.birthday = parcel.readSerializable() as Date?
					item.preOrder = parcel.readInt() != 0
					item.createInvoiceDate = parcel.readSerializable() as Date?
					item.completeInvoiceDate = parcel.readSerializable() as Date?
					item.debitCustomerID = parcel.readString()
					item.listSAInvoiceReceiptReference = parcel.readString()
					// Non-zero flag means a size and that many inline SAInvoiceDebit records
					// follow.
					if (parcel.readInt() != 0) {
						val size = parcel.readInt()
						val list = ArrayList<SAInvoiceDebit>(size)
						// With size 0 the range 1..0 is empty, the loop runs no times and an empty
						// list is stored; each pass reads one record in the order they were
						// written.
						for (i1 in 1..size) {
							list.add(
								SAInvoiceDebit.CREATOR.createFromParcel(parcel)
							)
						}
						item.listSAInvoiceDebit = list
					}
					item.returnExchangeBranchID = parcel.readString()
					item.returnExchangeBranchName = parcel.readString()
					// The flag read in the condition runs before the value read in the else
					// branch, so the two ints are consumed in the written order.
					item.editMode = if (parcel.readInt() == 0) null else parcel.readInt()
					item.locationPartner = parcel.readString()
					item.villageAddress = parcel.readString()
					item.usedPointAmount = parcel.readDouble()
					item.memberLevelName = parcel.readString()
					item.customerCode = parcel.readString()
					item.customerAddress = parcel.readString()
					item.membershipCode = parcel.readString()
					item.membershipID = if (parcel.readInt() == 0) null else parcel.readInt()
					item.customerAddressLocation = parcel.readString()
					item.typeSendOrder = parcel.readInt()
					item.shippingCustomerAmount = parcel.readDouble()
					item.typeViewable = parcel.readInt()
					item.partnerStatusName = parcel.readString()
					item.ecomOrderCode = parcel.readString()
					// Reads the two ints written for a nullable Boolean: flag 0 gives null,
					// otherwise the second int gives false for 0 and true for anything else.
					item.isChangeDeliveryStatus =
						if (parcel.readInt() == 0) null else (parcel.readInt() != 0)
					item.partnerStatus = if (parcel.readInt() == 0) null else parcel.readInt()
					item.gender = if (parcel.readInt() == 0) null else parcel.readInt()
					item.invoiceValueAmount = if (parcel.readInt() == 0) null else parcel.readDouble()
					// Last read; it must stay the counterpart of the final write so the reader
					// ends where the writer ended.
					item.extraItemWeight = if (parcel.readInt() == 0) null else parcel.readDouble()
					return item
				}

				// Returns an array of the requested size filled with null, for Parcel to fill when
				// it unpacks arrays of SAInvoice.
				override fun newArray(size: Int): Array<SAInvoice?> {
					return arrayOfNulls(size)
				}
			}
		}
	}
