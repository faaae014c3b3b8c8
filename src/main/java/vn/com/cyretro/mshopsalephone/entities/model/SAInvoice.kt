package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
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
 * Invoice model that is passed between components as a Parcelable. The parcel layout is fixed by
 * the order of writes in writeToParcel and must stay in step with the order of reads in CREATOR.
 */
@Suppress("unused")
open class SAInvoice(
	var RefID: String? = null,

	var RefType: Int? = null,

	var RefNo: String? = null,	//Số phiếu

	var RefDate: Date? = null,	//Ngày phiếu

	var BranchID: String? = null,

	var PaymentStatus: Int? = null,	//Trạng thái thanh toán

	var CashierID: String? = null,	//Người tạo phiếu

	var CustomerID: String? = null,	//Mã khách hàng

	var ShiftRecordID: String? = null,	//Mã ca làm việc

	var TotalItemAmount: Double? = null,	//Tổng tiền hàng

	var TotalItemDiscountAmount: Double = 0.0,	//Tổng tiền chiết khấu

	var PromotionID: String? = null,	//Mã chương trình khuyến mại

	var DiscountRate: Double = 0.0,	//Chiết tỷ lệ (%)

	var DiscountAmount: Double = 0.0,	//Tiền chiết khấu

	var ScopeOfApplication: Int? = null,	//Phạm vi áp dụng KM

	var VATRate: Double = 0.0,	//Phần trăm thuế VAT (VATRate=5 ~~ thuế VAT là 5%)

	var VATAmount: Double = 0.0,	//Tổng tiền thuế VAT

	var DeliveryAmount: Double = 0.0,	//Tiền vận chuyển

	var TotalAmount: Double = 0.0,	//Tổng tiền

	var RemainAmount: Double = 0.0,	//Số tiền còn phải thu khách

	var RemainAmountAtShop: Double = 0.0,	//Số tiền phải thu

	var ReceiveAmount: Double = 0.0,	//Tiền khách đưa

	var ChangeAmount: Double = 0.0,	//Tiền thừa

	var NotTakeChangeAmount: Double = 0.0,	//Thừa không lấy

	var Description: String? = "",	//Diễn giải của chứng từ

	var DepositRefID: String? = null,	//Mã chứng từ đặt cọc (đơn đặt hàng)

	var DepositRefType: Int? = null,	//Loại chứng từ đặt cọc (đơn đặt hàng)

	var DepositRefDate: Date? = null,	//Ngày chứng từ đặt cọc

	var DepositAmount: Double = 0.0,	//Số tiền khách hàng đặt cọc trước

	var RecipientID: String? = null,	//Mã người nhận

	var RecipientName: String? = null,	//Tên người nhận (Thông tin người nhận hàng)

	var RecipientTel: String? = null,	//điện thoại người nhận

	var DeliveryAddress: String? = null,	//Địa chỉ giao hàng

	var DeliveryDate: Date? = null,	//Ngày giao hàng

	var DeliveryNote: String? = null,	//Ghi chú giao hàng

	var IsCOD: Boolean = false,	//Thu tiền khi giao hàng (có COD)

	var CancelReson: String? = null,	//Lý do hủy

	var ShippingPartnerID: String? = null,	//ID của đối tác giao hàng

	var ShippingPartnerType: Int = CustomerType2.ORGANIZATION.value,	//Loại đối tác giao hàng (Tổ chức - Cá nhân)

	var ItemWeight: Double? = null,	//cân nặng

	var ItemHeight: Double? = null,	//chiều cao

	var ItemWidth: Double? = null,	//chiều rộng

	var ItemLength: Double? = null,	//chiều dài

	var ChangeDeductedAmount: Double = 0.0,	//Số tiền tạm trừ tiền kh khi sử dụng

	var TotalActualAmount: Double? = null,	//Tổng tiền thực bán

	var CreatedDate: Date? = null,	//Ngày tạo Invoice

	var CreatedBy: String? = null,	//Người tạo Invoice

	var ModifiedDate: Date? = null,	//Ngày sửa Invoice

	var ModifiedBy: String? = null,	//Người sửa Invoice

	var ClientID: String? = null,

	var PromotionName: String? = null,	//Tên chương trình giảm giá

	var ReturnExchangeAmount: Double = 0.0,	//Tổng tiền tiền mặt cần trả khách do trả hàng

	var ReturnExchangeCard: Double = 0.0,	//Tổng tiền thẻ cần trả khách do trả hàng

	var ReturnExchangeRate: Double = 0.0,	//Tổng tiền trả nợ khách do trả hàng

	var ReturnExchangeRefNo: String? = null,	//Số chứng từ trả ngay khách

	var ManagerID: String? = null,	//Người quản lý

	var DeliveryCode: String? = "",	//Mã tracking

	var DeliveryService: String? = null,	//Dịch vụ của đối tác vận chuyển

	var ShippingPartnerTel: String? = null,	//số điện thoại

	var ShippingPartnerName: String? = null,	//tên đối tác giao hàng

	var CancelReasonType: Int = DeliveryParty.NONE.value,	//Loại lý do hủy

	var EmployeeID: String? = null,	//Mã nhân viên

	var EmployeeName: String? = null,	//Tên nhân viên

	var RecipientNameNoAccent: String? = null,	//Tên người nhận không dấu

	var ShippingPartnerNameNoAccent: String? = null,	//Tên đối tác giao hàng không dấu

	var ShippingPartnerAmount: Double = 0.0,	//phí của đối tác giao hàng

	var CancelDate: Date? = null,	//ngày hủy chứng từ

	var ManagerName: String? = null,	//tên quản lý

	var CancelDeviceType: Int = AppLayer.NONE.value,	//ứng dụng hủy chứng từ

	var AdditionDate: Date? = null,	//Ngày nhập hàng cho hóa đơn nhập chi phí

	var AdditionBillType: Int = 0,	//Loại chứng từ nhập hàng cho hóa đơn nhập chi phí

	var SaleChannelID: String? = null,	//kênh bán

	var SaleChannelName: String? = null,	//tên kênh bán

	var PricePolicyID: String? = null,	//chính sách giá

	var DeviceID: String? = null,	//mã thiết bị

	var IsReceiveCOD: Boolean = false,	//đã nhận tiền COD

	var OrderNo: String? = null,	//đơn hàng

	var OrderDate: Date? = null,	//ngày đơn hàng

	var StockID: String? = null,	//kho hàng

	var HasConnectedShippingPartner: Boolean = false,	//kết nối nhà vận chuyển

	var ToProvinceOrCityID: String? = null,	//tỉnh/thành phố

	var ToDistrictID: String? = null,	//quận/ huyện

	var ToWardOrCommuneID: String? = null,	//xã/ phương

	var ToStreet: String? = null,	//đường

	var ServiceID: String? = null,	//ID gói dịch vụ

	var IsFromOCM: Boolean = false,	//= true với giao dịch gửi từ OCM

	var IsDebit: Boolean = false,	//ghi nợ

	var AvailablePoint: Int = 0,	//điểm khả dụng

	var AddPoint: Int = 0,	//điểm cộng thêm

	var UsedPoint: Int = 0,	//điểm được sử dụng để thanh toán

	var IsAccounted: Boolean = false,	//có định khoản hay không

	var PickupType: Int = 1,	//lấy tại

	var PickupBranch: String? = null,	//kho lấy

	var PickupAddress: String? = null,	//địa chỉ lấy

	var PickupAddressID: String? = null,	//id địa chỉ

	var PostOfficeID: String? = null,	//id bưu cục

	var ShippingPaymentType: Int = 1,	//hình thức thanh toán phí vận chuyển

	var DeliveryDebitAmount: Double? = null,	//tiền thu hộ

	var BranchName: String? = null,	//chi nhanh

	var CompanyCode: String? = null,	//mã cty

	var CustomerName: String? = null,	//ten khach hang

	var CashierName: String? = null,	//nhan vien

	var DebitAmount: Double = 0.0,	//tien ghi no

	var CashAmount: Double? = null,	//tien mat

	var DebitReductionAmount: Double? = null,	//khau tru cong no

	var CouponCode: String? = null,	//ma khuyen mai

	var CustomerTel: String? = null,	//sdt khach

	var PaymentStatusDisplay: Int? = null,	//Trạng thái thanh toán hiển thị

	var RefIdForReturnBySAInvoice: String? = null,	//Số chứng từ để trả hàng dùng trong đổi hàng

	var isReturnService: Boolean = false,

	@IgnoreColumn
	var VendorOrganization: Vendor? = null,	//Đối tác tổ chức

	@IgnoreColumn
	var VendorPersonal: Vendor? = null,	//Đối tác cá nhân

	@IgnoreColumn
	var card: Card? = null,	//Thẻ

	@IgnoreColumn
	var ToProvinceOrCityName: String? = null,	//tỉnh/thành phố

	@IgnoreColumn
	var ToDistrictName: String? = null,	//quận/ huyện

	@IgnoreColumn
	var ToWardOrCommuneName: String? = null,	//xã/ phương

	var OCMPartnerID: String? = null,	//id đối tác gửi qua ocm

	var ExchangeAmount: Double? = 0.0,	//Tiền quy đổi khi thanh toán bằng điểm

	var ReferenceRefNo: String? = "",	//Số phiếu tham chiếu

	var CustomerCategoryID: String? = null,	//Id loại khách hàng

	var MemberLevelID: String? = null,	//Id hạng thành viên

	var Birthday: Date? = null,	// Ngày sinh

	var PreOrder: Boolean = false,	//= true với đơn cọc

	var CreateInvoiceDate: Date? = null,	//Ngày tạo đơn

	var CompleteInvoiceDate: Date? = null,	//Ngày hoàn thành đơn

	var DebitCustomerID: String? = null,	//id khách hàng cần trả công nợ

	var ListSAInvoiceReceiptReference: String? = null,

	var ListSAInvoiceDebit: List<SAInvoiceDebit>? = null,	//các chứng từ được phân bổ để trả hết công nợ

	var ReturnExchangeBranchID: String? = null,	//chi nhánh trả ngay

	var ReturnExchangeBranchName: String? = null,	//tên chi nhánh tra ngay

	var editMode: Int? = null,	//chế độ sửa

	var LocationPartner: String? = null,	//vi trí chi tiết

	var VillageAddress: String? = null,	//dia chi mot cua

	var UsedPointAmount: Double = 0.0,	//tiền thanh toán bằng điểm

	var MemberLevelName: String? = null,	//Tên hạng thành viên

	var CustomerCode: String? = null,	//Mã khách hàng mới thêm

	var CustomerAddress: String? = null,	//Địa chi khách hàng mới thêm

	var MembershipCode: String? = null,	//Mã cửa hàng

	var MembershipID: Int? = null,	//ID cửa hàng

	var CustomerAddressLocation: String? = null,	//Chuỗi địa chỉ kh

	var TypeSendOrder: Int = 0,

	var ShippingCustomerAmount: Double = 0.0,	//phí khách trả cho shop
	var TypeViewable: Int = 0,
	// tên cập nhật trạng thái ở đối tác
	var PartnerStatusName: String? = null,
	// mã đơn hàng ecom
	var EcomOrderCode: String? = null,
	// đồng ý thay đổi giá trị thu hộ và phí trả cho đv vận chuyển
	var IsChangeDeliveryStatus: Boolean? = null,
	// id trạng thái trên đối tác
	var PartnerStatus: Int? = null,
	var Gender:Int?=null,
	// giá trị khai giá
	var InvoiceValueAmount:Double?=null,
	// khối lượng thu thêm
	var extraItemWeight:Double?=null,
) : Parcelable {

	// Builds a new CustomerInfo on every read, copying five customer fields. Setting fields on the
	// returned object does not change this invoice.
	val CustomerInfo: CustomerInfo
		get() = CustomerInfo().apply {
			CustomerCategoryID = this@SAInvoice.CustomerCategoryID
			MemberLevelID = this@SAInvoice.MemberLevelID
			Birthday = this@SAInvoice.Birthday
			CustomerID = this@SAInvoice.CustomerID
			CustomerName = this@SAInvoice.CustomerName
		}

	val PaymentStatusForDeliveryDisplay: InvoiceStatus
		get() = if (IsCOD && !IsReceiveCOD && PaymentStatus == InvoiceStatus.DONE.value) {
			InvoiceStatus.WAIT_FOR_COD
		} else {
			InvoiceStatus.fromValue(PaymentStatus)
		}

	// COD invoices and unfinished invoices both give the negated change. Only a non-COD invoice
	// with status DONE gives RemainAmount. For example, COD with ChangeAmount 5000 gives -5000.
	val RemainAmountAtShopValue: Double

		get() =

			if (IsCOD)
				-ChangeAmount
			else
			{
				//Đã thanh toán
				if (PaymentStatus == InvoiceStatus.DONE.value)
					RemainAmount
				else
					-ChangeAmount
			}

	// Only the exact CUSTOMER_PAY value maps to CUSTOMER_PAY. Any other stored value, including
	// unknown ones, is treated as SHOP_PAY.
	val ShippingPaymentType_2: PayerType
		get(){
			return if (ShippingPaymentType == PayerType.CUSTOMER_PAY.value)
				PayerType.CUSTOMER_PAY
			else
				PayerType.SHOP_PAY
		}

	// Shared by both public updateCustomerData overloads. A null source passes all nulls, which
	// clears the customer.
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
		if (CustomerID != customerID) {
			UsedPoint = 0
			UsedPointAmount = 0.0
			AvailablePoint = 0
			AddPoint = 0
		}
		CustomerID = customerID
		CustomerName = customerName
		CustomerTel = customerTel
		CustomerCategoryID = customerCategoryID
		MemberLevelID = memberLevelID
		Birthday = birthday
		CustomerCode = customerCode
		CustomerAddress = customerAddress
		MembershipCode = membershipCode
		MembershipID = membershipID
		CustomerAddressLocation = customerAddressLocation
	}

	// Shared by updatePromotionData(SAInvoice?). ScopeOfApplication is not touched here.
	private fun updatePromotionData(
		promotionID: String?,
		promotionName: String?,
		discountRate: Double?,
		discountAmount: Double?
	) {
		PromotionID = promotionID
		// Surrounding whitespace is dropped from the name. A null name stays null.
		PromotionName = promotionName?.trim()
		// A null rate or amount is stored as 0.0, because these fields are non-null.
		DiscountRate = discountRate ?: 0.0
		DiscountAmount = discountAmount ?: 0.0
	}

	fun clearEmployee() {
		EmployeeName = null
		EmployeeID = null
	}

	// True when either a backend promotion ID is set or a manual discount is present. The two
	// cases exclude each other by isUseCustomPromotion.
	fun hasApplyPromotion(): Boolean {
		return isUsePromotionFromBE() || isUseCustomPromotion()
	}

	fun isUseCustomPromotion(): Boolean {
		// A manual discount counts only when no PromotionID is set. Any non-zero amount qualifies,
		// including a negative one, but the rate must be strictly positive.
		return !isUsePromotionFromBE() && (DiscountRate > 0 || DiscountAmount != 0.0)
	}

	// An empty PromotionID counts as no backend promotion.
	fun isUsePromotionFromBE() = (PromotionID != null && PromotionID!!.length > 0)

	// ScopeOfApplication is left as it was.
	fun removePromotion() {
		PromotionID = null
		PromotionName = null
		DiscountRate = 0.0
		DiscountAmount = 0.0
	}

	fun setEmployee(
		employeeID: String?,
		employeeName: String?
	) {
		EmployeeID = employeeID
		EmployeeName = employeeName
	}

	fun updateMemberLevelID(newLevelID: String?) {
		MemberLevelID = newLevelID
	}

	// Applies a promotion and then recomputes the discount. When it ends with both rate and amount
	// at zero, the whole promotion is removed.
	fun updatePromotion(promotion: Promotion?) {
		// A null promotion clears the promotion fields and skips every recalculation below.
		if (promotion == null) {
			this.removePromotion()
			return
		}
		// Set before the remaining fields and never reset by removePromotion, so it can outlive
		// the promotion.
		this.ScopeOfApplication = promotion.scopeOfApplication
		//Thông tin promotion cơ bản
		this.PromotionID = promotion.promotionID
		this.PromotionName = promotion.promotionName
		this.DiscountRate = promotion.discountRate
		// A non-zero rate is applied to the gross TotalItemAmount, with item discounts not
		// subtracted. For example, 200000 at 10 gives 20000. A null total counts as 0.
		this.DiscountAmount = if (this.DiscountRate != 0.0) {
			(this.TotalItemAmount ?: 0.0) * this.DiscountRate / 100
		} else {
			promotion.discountAmount
		}
		//Nếu có giá trị mua hàng
		val valueConditions =
			PromotionManager.getValueConditions(promotion.promotionID ?: "").filter {
				it.PromotionCategoryID == null
			}
		// Picks the first condition, in the order returned, whose FromValue is at most the net
		// amount, TotalItemAmount minus TotalItemDiscountAmount. A null FromValue becomes
		// Double.MAX_VALUE, so that condition never matches.
		val selectedValueCondition: PromotionValueCondition? = valueConditions.firstOrNull {
			(this.TotalItemAmount ?: 0.0) - this.TotalItemDiscountAmount >= (it.FromValue
				?: Double.MAX_VALUE)
		}
		selectedValueCondition?.let { valueCondition ->
			when (promotion.discountValueType) {
				// The rate comes from the condition and is applied to the net amount. For example,
				// (500000 - 50000) at 5 gives 22500.
				DiscountType.PERCENT.value -> {
					this.DiscountRate = valueCondition.Amount ?: 0.0
					this.DiscountAmount =
						((this.TotalItemAmount ?: 0.0) - this.TotalItemDiscountAmount) * this.DiscountRate / 100
				}
				// The fixed amount replaces the earlier amount, while DiscountRate keeps the
				// promotion's own rate.
				DiscountType.AMOUNT.value -> {
					this.DiscountAmount = valueCondition.Amount ?: 0.0
				}
			}
			// The cap applies only when MaximumValue is positive. For example, 22500 with a
			// maximum of 20000 gives 20000. Zero or negative means no cap.
			promotion.maximumValue?.let { maximumValue ->
				if (maximumValue.toDouble() > 0) {
					this.DiscountAmount = this.DiscountAmount.coerceAtMost(maximumValue.toDouble())
				}
			}
		}
		// A promotion that yields neither a rate nor an amount is dropped, which also clears
		// PromotionID and PromotionName.
		if (this.DiscountRate == 0.0 && this.DiscountAmount == 0.0) {
			this.removePromotion()
		}
	}

	fun updateRecipientData(
		receiver: Customer?
	) {
		// A null receiver clears all four recipient fields.
		RecipientID = receiver?.customerID
		RecipientTel = receiver?.tel
		RecipientName = receiver?.customerName
		// Stores the search-key form of the name for matching. It is null when there is no name.
		RecipientNameNoAccent = receiver?.customerName?.let {
			StringUtils.toSearchKey(
				it
			)
		}
	}

	//Update SAInvoice data
	fun updatePromotionData(
		item: SAInvoice?
	) {
		// Copies only ID, name, rate and amount. A null item resets them to null and zero.
		updatePromotionData(
			item?.PromotionID,
			item?.PromotionName,
			item?.DiscountRate,
			item?.DiscountAmount
		)
	}

	fun updateCustomerData(
		item: SAInvoice?
	) {
		// Copies the customer fields from another invoice. When the CustomerID differs, the point
		// fields reset.
		updateCustomerData(
			item?.CustomerID,
			item?.CustomerName,
			item?.CustomerTel,
			item?.CustomerCategoryID,
			item?.MemberLevelID,
			item?.Birthday,
			item?.CustomerCode,
			item?.CustomerAddress,
			item?.MembershipCode,
			item?.MembershipID,
			item?.CustomerAddressLocation
		)
	}

	fun updateCustomerData(
		customer: Customer?
	) {
		// CustomerAddress takes the raw Address, and CustomerAddressLocation takes the built full
		// address.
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

	// No file descriptors are written, so this is 0.
	override fun describeContents(): Int {
		return 0
	}

	// Every write here has a matching read, in the same position, in createFromParcel. Adding,
	// removing or reordering a field on one side only shifts every later read. New fields go at
	// the end on both sides.
	override fun writeToParcel(
		dest: Parcel,
		flags: Int
	) {
		dest.writeString(this.RefID)
		// Nullable primitives are written as a 1/0 presence flag, followed by the value only when
		// the flag is 1.
		if (this.RefType != null) {
			dest.writeInt(1)
			dest.writeInt(this.RefType!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.RefNo)
		// Dates go through Serializable, so null is written and read back as null without a flag.
		dest.writeSerializable(this.RefDate)
		dest.writeString(this.BranchID)
		if (this.PaymentStatus != null) {
			dest.writeInt(1)
			dest.writeInt(this.PaymentStatus!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.CashierID)
		dest.writeString(this.CustomerID)
		dest.writeString(this.ShiftRecordID)
		if (this.TotalItemAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.TotalItemAmount!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeDouble(this.TotalItemDiscountAmount)
		dest.writeString(this.PromotionID)
		dest.writeDouble(this.DiscountRate)
		dest.writeDouble(this.DiscountAmount)
		if (this.ScopeOfApplication != null) {
			dest.writeInt(1)
			dest.writeInt(this.ScopeOfApplication!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeDouble(this.VATRate)
		dest.writeDouble(this.VATAmount)
		dest.writeDouble(this.DeliveryAmount)
		dest.writeDouble(this.TotalAmount)
		dest.writeDouble(this.RemainAmount)
		dest.writeDouble(this.RemainAmountAtShop)
		dest.writeDouble(this.ReceiveAmount)
		dest.writeDouble(this.ChangeAmount)
		dest.writeDouble(this.NotTakeChangeAmount)
		dest.writeString(this.Description)
		dest.writeString(this.DepositRefID)
		if (this.DepositRefType != null) {
			dest.writeInt(1)
			dest.writeInt(this.DepositRefType!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeSerializable(this.DepositRefDate)
		dest.writeDouble(this.DepositAmount)
		dest.writeString(this.RecipientID)
		dest.writeString(this.RecipientName)
		dest.writeString(this.RecipientTel)
		dest.writeString(this.DeliveryAddress)
		dest.writeSerializable(this.DeliveryDate)
		dest.writeString(this.DeliveryNote)
		// Non-null booleans are written as int 1 or 0, because they have no flag.
		dest.writeInt(if (this.IsCOD) 1 else 0)
		dest.writeString(this.CancelReson)
		dest.writeString(this.ShippingPartnerID)
		dest.writeInt(this.ShippingPartnerType)
		if (this.ItemWeight != null) {
			dest.writeInt(1)
			dest.writeDouble(this.ItemWeight!!)
		} else {
			dest.writeInt(0)
		}
		if (this.ItemHeight != null) {
			dest.writeInt(1)
			dest.writeDouble(this.ItemHeight!!)
		} else {
			dest.writeInt(0)
		}
		if (this.ItemWidth != null) {
			dest.writeInt(1)
			dest.writeDouble(this.ItemWidth!!)
		} else {
			dest.writeInt(0)
		}
		if (this.ItemLength != null) {
			dest.writeInt(1)
			dest.writeDouble(this.ItemLength!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeDouble(this.ChangeDeductedAmount)
		if (this.TotalActualAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.TotalActualAmount!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeSerializable(this.CreatedDate)
		dest.writeString(this.CreatedBy)
		dest.writeSerializable(this.ModifiedDate)
		dest.writeString(this.ModifiedBy)
		dest.writeString(this.ClientID)
		dest.writeString(this.PromotionName)
		dest.writeDouble(this.ReturnExchangeAmount)
		dest.writeDouble(this.ReturnExchangeCard)
		dest.writeDouble(this.ReturnExchangeRate)
		dest.writeString(this.ReturnExchangeRefNo)
		dest.writeString(this.ManagerID)
		dest.writeString(this.DeliveryCode)
		dest.writeString(this.DeliveryService)
		dest.writeString(this.ShippingPartnerTel)
		dest.writeString(this.ShippingPartnerName)
		dest.writeInt(this.CancelReasonType)
		dest.writeString(this.EmployeeID)
		dest.writeString(this.EmployeeName)
		dest.writeString(this.RecipientNameNoAccent)
		dest.writeString(this.ShippingPartnerNameNoAccent)
		dest.writeDouble(this.ShippingPartnerAmount)
		dest.writeSerializable(this.CancelDate)
		dest.writeString(this.ManagerName)
		dest.writeInt(this.CancelDeviceType)
		dest.writeSerializable(this.AdditionDate)
		dest.writeInt(this.AdditionBillType)
		dest.writeString(this.SaleChannelID)
		dest.writeString(this.SaleChannelName)
		dest.writeString(this.PricePolicyID)
		dest.writeString(this.DeviceID)
		dest.writeInt(if (this.IsReceiveCOD) 1 else 0)
		dest.writeString(this.OrderNo)
		dest.writeSerializable(this.OrderDate)
		dest.writeString(this.StockID)
		dest.writeInt(if (this.HasConnectedShippingPartner) 1 else 0)
		dest.writeString(this.ToProvinceOrCityID)
		dest.writeString(this.ToDistrictID)
		dest.writeString(this.ToWardOrCommuneID)
		dest.writeString(this.ToStreet)
		dest.writeString(this.ServiceID)
		dest.writeInt(if (this.IsFromOCM) 1 else 0)
		dest.writeInt(if (this.IsDebit) 1 else 0)
		dest.writeInt(this.AvailablePoint)
		dest.writeInt(this.AddPoint)
		dest.writeInt(this.UsedPoint)
		dest.writeInt(if (this.IsAccounted) 1 else 0)
		dest.writeInt(this.PickupType)
		dest.writeString(this.PickupBranch)
		dest.writeString(this.PickupAddress)
		dest.writeString(this.PickupAddressID)
		dest.writeString(this.PostOfficeID)
		dest.writeInt(this.ShippingPaymentType)
		if (this.DeliveryDebitAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.DeliveryDebitAmount!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.BranchName)
		dest.writeString(this.CompanyCode)
		dest.writeString(this.CustomerName)
		dest.writeString(this.CashierName)
		dest.writeDouble(this.DebitAmount)
		if (this.CashAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.CashAmount!!)
		} else {
			dest.writeInt(0)
		}
		if (this.DebitReductionAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.DebitReductionAmount!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.CouponCode)
		dest.writeString(this.CustomerTel)
		if (this.PaymentStatusDisplay != null) {
			dest.writeInt(1)
			dest.writeInt(this.PaymentStatusDisplay!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.RefIdForReturnBySAInvoice)
		dest.writeInt(if (this.isReturnService) 1 else 0)
		// Nested Parcelables are written inline after a presence flag with flags 0. The reader
		// rebuilds them through the matching CREATOR at the same position.
		if (this.VendorOrganization != null) {
			dest.writeInt(1)
			this.VendorOrganization?.writeToParcel(dest, 0)
		} else {
			dest.writeInt(0)
		}
		if (this.VendorPersonal != null) {
			dest.writeInt(1)
			this.VendorPersonal?.writeToParcel(dest, 0)
		} else {
			dest.writeInt(0)
		}
		if (this.card != null) {
			dest.writeInt(1)
			this.card?.writeToParcel(dest, 0)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.ToProvinceOrCityName)
		dest.writeString(this.ToDistrictName)
		dest.writeString(this.ToWardOrCommuneName)
		dest.writeString(this.OCMPartnerID)
		if (this.ExchangeAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.ExchangeAmount!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.ReferenceRefNo)
		dest.writeString(this.CustomerCategoryID)
		dest.writeString(this.MemberLevelID)
		dest.writeSerializable(this.Birthday)
		dest.writeInt(if (this.PreOrder) 1 else 0)
		dest.writeSerializable(this.CreateInvoiceDate)
		dest.writeSerializable(this.CompleteInvoiceDate)
		dest.writeString(this.DebitCustomerID)
		dest.writeString(this.ListSAInvoiceReceiptReference)

		// Layout is presence flag, size, then each element in order. An empty list writes flag 1
		// and size 0 and is read back as an empty list, not null.
		if (this.ListSAInvoiceDebit != null) {
			dest.writeInt(1)
			dest.writeInt(this.ListSAInvoiceDebit!!.size)
			for (item1 in this.ListSAInvoiceDebit!!) {
				item1.writeToParcel(dest, 0)
			}
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.ReturnExchangeBranchID)
		dest.writeString(this.ReturnExchangeBranchName)
		if (this.editMode != null) {
			dest.writeInt(1)
			dest.writeInt(this.editMode!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.LocationPartner)
		dest.writeString(this.VillageAddress)
		dest.writeDouble(this.UsedPointAmount)
		dest.writeString(this.MemberLevelName)
		dest.writeString(this.CustomerCode)
		dest.writeString(this.CustomerAddress)
		dest.writeString(this.MembershipCode)
		if (this.MembershipID != null) {
			dest.writeInt(1)
			dest.writeInt(this.MembershipID!!)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(this.CustomerAddressLocation)
		dest.writeInt(this.TypeSendOrder)
		dest.writeDouble(this.ShippingCustomerAmount)
		dest.writeInt(this.TypeViewable)
		dest.writeString(this.PartnerStatusName)
		dest.writeString(this.EcomOrderCode)
		// Nullable Boolean takes two ints, a presence flag and then 1 or 0 for the value.
		if (this.IsChangeDeliveryStatus != null) {
			dest.writeInt(1)
			dest.writeInt(if (this.IsChangeDeliveryStatus!!) 1 else 0)
		} else {
			dest.writeInt(0)
		}
		if (this.PartnerStatus != null) {
			dest.writeInt(1)
			dest.writeInt(this.PartnerStatus!!)
		} else {
			dest.writeInt(0)
		}
		if (this.Gender != null) {
			dest.writeInt(1)
			dest.writeInt(this.Gender!!)
		} else {
			dest.writeInt(0)
		}
		if (this.InvoiceValueAmount != null) {
			dest.writeInt(1)
			dest.writeDouble(this.InvoiceValueAmount!!)
		} else {
			dest.writeInt(0)
		}
		// This is the last field in the layout. Append new fields after it, and after the last
		// read.
		if (this.extraItemWeight != null) {
			dest.writeInt(1)
			dest.writeDouble(this.extraItemWeight!!)
		} else {
			dest.writeInt(0)
		}
	}

	companion

	object {
			/**
			 * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
			 * machinery looks for it.
			 */
			@JvmField
			val CREATOR: Parcelable.Creator<SAInvoice> = object : Parcelable.Creator<SAInvoice> {
				override fun createFromParcel(parcel: Parcel): SAInvoice {
					// Starts from constructor defaults. A field skipped by a 0 flag keeps its
					// default unless it is assigned explicitly.
					val item = SAInvoice()

					item.RefID = parcel.readString()

					if (parcel.readInt() != 0) {
						item.RefType = parcel.readInt()
					}
					item.RefNo = parcel.readString()
					// The cast accepts null, matching a null Date written with writeSerializable.
					item.RefDate = parcel.readSerializable() as Date?
					item.BranchID = parcel.readString()
					if (parcel.readInt() != 0) {
						item.PaymentStatus = parcel.readInt()
					}
					item.CashierID = parcel.readString()
					item.CustomerID = parcel.readString()
					item.ShiftRecordID = parcel.readString()
					if (parcel.readInt() != 0) {
						item.TotalItemAmount = parcel.readDouble()
					}
					item.TotalItemDiscountAmount = parcel.readDouble()
					item.PromotionID = parcel.readString()
					item.DiscountRate = parcel.readDouble()
					item.DiscountAmount = parcel.readDouble()
					if (parcel.readInt() != 0) {
						item.ScopeOfApplication = parcel.readInt()
					}
					item.VATRate = parcel.readDouble()
					item.VATAmount = parcel.readDouble()
					item.DeliveryAmount = parcel.readDouble()
					item.TotalAmount = parcel.readDouble()
					item.RemainAmount = parcel.readDouble()
					item.RemainAmountAtShop = parcel.readDouble()
					item.ReceiveAmount = parcel.readDouble()
					item.ChangeAmount = parcel.readDouble()
					item.NotTakeChangeAmount = parcel.readDouble()
					// Description defaults to an empty string, but a null that was written comes
					// back as null.
					item.Description = parcel.readString()
					item.DepositRefID = parcel.readString()
					if (parcel.readInt() != 0) {
						item.DepositRefType = parcel.readInt()
					}
					item.DepositRefDate = parcel.readSerializable() as Date?
					item.DepositAmount = parcel.readDouble()
					item.RecipientID = parcel.readString()
					item.RecipientName = parcel.readString()
					item.RecipientTel = parcel.readString()
					item.DeliveryAddress = parcel.readString()
					item.DeliveryDate = parcel.readSerializable() as Date?
					item.DeliveryNote = parcel.readString()
					item.IsCOD = parcel.readInt() != 0
					item.CancelReson = parcel.readString()
					item.ShippingPartnerID = parcel.readString()
					item.ShippingPartnerType = parcel.readInt()
					if (parcel.readInt() != 0) {
						item.ItemWeight = parcel.readDouble()
					}
					if (parcel.readInt() != 0) {
						item.ItemHeight = parcel.readDouble()
					}
					if (parcel.readInt() != 0) {
						item.ItemWidth = parcel.readDouble()
					}
					if (parcel.readInt() != 0) {
						item.ItemLength = parcel.readDouble()
					}
					item.ChangeDeductedAmount = parcel.readDouble()
					if (parcel.readInt() != 0) {
						item.TotalActualAmount = parcel.readDouble()
					}
					item.CreatedDate = parcel.readSerializable() as Date?
					item.CreatedBy = parcel.readString()
					item.ModifiedDate = parcel.readSerializable() as Date?
					item.ModifiedBy = parcel.readString()
					item.ClientID = parcel.readString()
					item.PromotionName = parcel.readString()
					item.ReturnExchangeAmount = parcel.readDouble()
					item.ReturnExchangeCard = parcel.readDouble()
					item.ReturnExchangeRate = parcel.readDouble()
					item.ReturnExchangeRefNo = parcel.readString()
					item.ManagerID = parcel.readString()
					item.DeliveryCode = parcel.readString()
					item.DeliveryService = parcel.readString()
					item.ShippingPartnerTel = parcel.readString()
					item.ShippingPartnerName = parcel.readString()
					item.CancelReasonType = parcel.readInt()
					item.EmployeeID = parcel.readString()
					item.EmployeeName = parcel.readString()
					item.RecipientNameNoAccent = parcel.readString()
					item.ShippingPartnerNameNoAccent = parcel.readString()
					item.ShippingPartnerAmount = parcel.readDouble()
					item.CancelDate = parcel.readSerializable() as Date?
					item.ManagerName = parcel.readString()
					item.CancelDeviceType = parcel.readInt()
					item.AdditionDate = parcel.readSerializable() as Date?
					item.AdditionBillType = parcel.readInt()
					item.SaleChannelID = parcel.readString()
					item.SaleChannelName = parcel.readString()
					item.PricePolicyID = parcel.readString()
					item.DeviceID = parcel.readString()
					item.IsReceiveCOD = parcel.readInt() != 0
					item.OrderNo = parcel.readString()
					item.OrderDate = parcel.readSerializable() as Date?
					item.StockID = parcel.readString()
					item.HasConnectedShippingPartner = parcel.readInt() != 0
					item.ToProvinceOrCityID = parcel.readString()
					item.ToDistrictID = parcel.readString()
					item.ToWardOrCommuneID = parcel.readString()
					item.ToStreet = parcel.readString()
					item.ServiceID = parcel.readString()
					item.IsFromOCM = parcel.readInt() != 0
					item.IsDebit = parcel.readInt() != 0
					item.AvailablePoint = parcel.readInt()
					item.AddPoint = parcel.readInt()
					item.UsedPoint = parcel.readInt()
					item.IsAccounted = parcel.readInt() != 0
					item.PickupType = parcel.readInt()
					item.PickupBranch = parcel.readString()
					item.PickupAddress = parcel.readString()
					item.PickupAddressID = parcel.readString()
					item.PostOfficeID = parcel.readString()
					item.ShippingPaymentType = parcel.readInt()
					if (parcel.readInt() != 0) {
						item.DeliveryDebitAmount = parcel.readDouble()
					}
					item.BranchName = parcel.readString()
					item.CompanyCode = parcel.readString()
					item.CustomerName = parcel.readString()
					item.CashierName = parcel.readString()
					item.DebitAmount = parcel.readDouble()
					if (parcel.readInt() != 0) {
						item.CashAmount = parcel.readDouble()
					}
					if (parcel.readInt() != 0) {
						item.DebitReductionAmount = parcel.readDouble()
					}
					item.CouponCode = parcel.readString()
					item.CustomerTel = parcel.readString()
					if (parcel.readInt() != 0) {
						item.PaymentStatusDisplay = parcel.readInt()
					}
					item.RefIdForReturnBySAInvoice = parcel.readString()
					item.isReturnService = parcel.readInt() != 0
					if (parcel.readInt() != 0) {
						item.VendorOrganization =
							Vendor.CREATOR.createFromParcel(parcel)
					}
					if (parcel.readInt() != 0) {
						item.VendorPersonal =
							Vendor.CREATOR.createFromParcel(parcel)
					}
					if (parcel.readInt() != 0) {
						item.card =
							Card.CREATOR.createFromParcel(parcel)
					}
					item.ToProvinceOrCityName = parcel.readString()
					item.ToDistrictName = parcel.readString()
					item.ToWardOrCommuneName = parcel.readString()
					item.OCMPartnerID = parcel.readString()
					// Explicit null is required because ExchangeAmount defaults to 0.0. Leaving it
					// unassigned would turn a written null into 0.0.
					item.ExchangeAmount = if (parcel.readInt() != 0) parcel.readDouble() else null
					item.ReferenceRefNo = parcel.readString()
					item.CustomerCategoryID = parcel.readString()
					item.MemberLevelID = parcel.readString()
					item.Birthday = parcel.readSerializable() as Date?
					item.PreOrder = parcel.readInt() != 0
					item.CreateInvoiceDate = parcel.readSerializable() as Date?
					item.CompleteInvoiceDate = parcel.readSerializable() as Date?
					item.DebitCustomerID = parcel.readString()
					item.ListSAInvoiceReceiptReference = parcel.readString()
					if (parcel.readInt() != 0) {
						// The element count is read before the elements, in step with the write
						// order.
						val size = parcel.readInt()
						val list = ArrayList<SAInvoiceDebit>(size)
						// With size 0 the range is empty, and no elements are read.
						for (i1 in 1..size) {
							list.add(
								SAInvoiceDebit.CREATOR.createFromParcel(parcel)
							)
						}
						item.ListSAInvoiceDebit = list
					}
					item.ReturnExchangeBranchID = parcel.readString()
					item.ReturnExchangeBranchName = parcel.readString()
					// The flag is read first and the value only when the flag is non-zero. This
					// relies on the left-to-right evaluation of the if expression.
					item.editMode = if (parcel.readInt() == 0) null else parcel.readInt()
					item.LocationPartner = parcel.readString()
					item.VillageAddress = parcel.readString()
					item.UsedPointAmount = parcel.readDouble()
					item.MemberLevelName = parcel.readString()
					item.CustomerCode = parcel.readString()
					item.CustomerAddress = parcel.readString()
					item.MembershipCode = parcel.readString()
					item.MembershipID = if (parcel.readInt() == 0) null else parcel.readInt()
					item.CustomerAddressLocation = parcel.readString()
					item.TypeSendOrder = parcel.readInt()
					item.ShippingCustomerAmount = parcel.readDouble()
					item.TypeViewable = parcel.readInt()
					item.PartnerStatusName = parcel.readString()
					item.EcomOrderCode = parcel.readString()
					item.IsChangeDeliveryStatus =
						if (parcel.readInt() == 0) null else (parcel.readInt() != 0)
					item.PartnerStatus = if (parcel.readInt() == 0) null else parcel.readInt()
					item.Gender = if (parcel.readInt() == 0) null else parcel.readInt()
					item.InvoiceValueAmount = if (parcel.readInt() == 0) null else parcel.readDouble()
					item.extraItemWeight = if (parcel.readInt() == 0) null else parcel.readDouble()
					return item
				}

				// Returns an array of nulls of the requested size, to be filled by the caller.
				override fun newArray(size: Int): Array<SAInvoice?> {
					return arrayOfNulls(size)
				}
			}
		}
	}
