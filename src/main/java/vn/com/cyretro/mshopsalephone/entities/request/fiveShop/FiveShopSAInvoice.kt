/*
 * Flattens a sale invoice, its detail lines, payments, optional coupon and debt info into a
 * Gson-serialised payload whose JSON keys are fixed by the SerializedName annotations. The single
 * update method does all the work. It maps each detail line to a nested SAInvoiceDetailReduce,
 * sums item and return totals from the non-deleted lines, and sums the non-deleted payments into
 * one bucket per payment type. It then copies invoice fields and fills customer, employee, shop
 * and device fields from customer lookups and the current session. Fields update does not assign
 * keep their previous values, so a reused instance can carry stale data.
 */
package vn.com.cyretro.mshopsalephone.entities.request.fiveShop

import app.data.procedure.ColumnMapping
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.annotations.SerializedName
import app.util.NumberFormatter
import java.util.Date
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.enums.DeviceType
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Mutable payload with every field nullable or defaulted, so it can be created empty and then
 * filled by update.
 */
class FiveShopSAInvoice {
	/**
	 * Set by update to the summed amount of top-level non-deleted ITEM lines, not copied from the
	 * invoice.
	 */
	@SerializedName("Amount")
	var amount: Double? = null

	@SerializedName("BeforeDebtAmount")
	var beforeDebtAmount: Double? = null

	@SerializedName("BranchId")
	var branchId: String? = null

	@SerializedName("CardAmount")
	var cardAmount: Double? = null

	@SerializedName("CashAmount")
	var cashAmount: Double? = null

	@SerializedName("CashierName")
	var cashierName: String? = null

	@SerializedName("ChangeAmount")
	var changeAmount: Double? = null

	@SerializedName("CompanyCode")
	var companyCode: String? = null

	@SerializedName("CouponAmount")
	var couponAmount: Double? = null

	@SerializedName("CouponCode")
	var couponCode: String? = null

	@SerializedName("CouponDiscountType")
	var couponDiscountType: Int? = null

	@SerializedName("CouponName")
	var couponName: String? = null

	@SerializedName("CouponRate")
	var couponRate: Double? = null

	@SerializedName("CustomerAddress")
	var customerAddress: String? = null

	@SerializedName("CustomerCode")
	var customerCode: String? = null

	@SerializedName("CustomerID")
	var customerID: String? = null

	@SerializedName("CustomerName")
	var customerName: String? = null

	@SerializedName("CustomerTel")
	var customerTel: String? = null

	@SerializedName("DebtAmount")
	var debtAmount: Double? = null

	@SerializedName("DebtCustomerName")
	var debtCustomerName: String? = null

	@SerializedName("DebtReductionAmount")
	var debtReductionAmount: Double? = null

	@SerializedName("DecreasedDebtAmount")
	var decreasedDebtAmount: Double? = null

	@SerializedName("DecreasedDebtCustomerName")
	var decreasedDebtCustomerName: String? = null

	@SerializedName("DeductedAmount")
	var deductedAmount: Double? = null

	@SerializedName("DeliveryAddress")
	var deliveryAddress: String? = null

	@SerializedName("DeliveryAmount")
	var deliveryAmount: Double? = null

	@SerializedName("DeliveryDate")
	var deliveryDate: Date? = null

	@SerializedName("DeliveryNote")
	var deliveryNote: String? = null

	@SerializedName("DepositAmount")
	var depositAmount: Double? = null

	/**
	 * Contains one entry per input detail line, deleted lines included; each entry carries its
	 * edit mode in misaEntityState.
	 */
	@SerializedName("Details")
	var details: List<SAInvoiceDetailReduce>? = null

	@SerializedName("DeviceType")
	var deviceType: Int? = null

	@SerializedName("DiscountAmount")
	var discountAmount: Double? = null

	@SerializedName("EmployeeId")
	var employeeId: String? = null

	@SerializedName("EmployeeName")
	var employeeName: String? = null

	@SerializedName("FEVersion")
	var fEVersion: String? = null

	@SerializedName("InvoiceDiscountAmount")
	var invoiceDiscountAmount: Double? = null

	/**
	 * The three Boolean flags are non-null and default to false, so they serialise as false when
	 * unset.
	 */
	@SerializedName("IsCOD")
	var isCOD: Boolean = false

	@SerializedName("IsEditSAInvoicePaymented")
	var isEditSAInvoicePaymented: Boolean = false

	@SerializedName("IsShowDebtOnBill")
	var isShowDebtOnBill: Boolean = false

	@SerializedName("MShopDeviceType")
	var mShopDeviceType: Int? = null

	@SerializedName("MembershipCardName")
	var membershipCardName: String? = null

	@SerializedName("MembershipCode")
	var membershipCode: String? = null

	@SerializedName("MembershipId")
	var membershipId: Int? = null

	@SerializedName("OpeningAmount")
	var openingAmount: Double? = null

	@SerializedName("OrderNo")
	var orderNo: String? = null

	@SerializedName("PaymentAmount")
	var paymentAmount: Double? = null

	@SerializedName("PaymentStatus")
	var paymentStatus: Int? = null

	@SerializedName("PromotionAmount")
	var promotionAmount: Double? = null

	@SerializedName("PromotionItemsAmount")
	var promotionItemsAmount: Double? = null

	@SerializedName("PromotionName")
	var promotionName: String? = null

	@SerializedName("PromotionRate")
	var promotionRate: Double? = null

	@SerializedName("RabbitMQConfigType")
	var rabbitMQConfigType: Int? = null

	@SerializedName("RefDate")
	var refDate: Date? = null

	@SerializedName("RefId")
	var refId: String? = null

	@SerializedName("RefNo")
	var refNo: String? = null

	@SerializedName("RefType")
	var refType: Int? = null

	@SerializedName("RemainAmount")
	var remainAmount: Double? = null

	@SerializedName("ReturnAmount")
	var returnAmount: Double? = null

	@SerializedName("ReturnExchangeAmount")
	var returnExchangeAmount: Double? = null

	@SerializedName("ReturnExchangeCard")
	var returnExchangeCard: Double? = null

	@SerializedName("ReturnExchangeRefNo")
	var returnExchangeRefNo: String? = null

	@SerializedName("ShippingPartnerName")
	var shippingPartnerName: String? = null

	@SerializedName("ShopAddress")
	var shopAddress: String? = null

	@SerializedName("ShopName")
	var shopName: String? = null

	@SerializedName("ShopTel")
	var shopTel: String? = null

	@SerializedName("TipAmount")
	var tipAmount: Double? = null

	/**
	 * Copied straight from the invoice total; paymentAmount is derived from this value.
	 */
	@SerializedName("TotalAmount")
	var totalAmount: Double? = null

	/**
	 * Copied from the invoice's own totalItemAmount, which can differ from amount because amount
	 * is recomputed from the lines.
	 */
	@SerializedName("TotalItemAmount")
	var totalItemAmount: Double? = null

	@SerializedName("TotalItemDiscountAmount")
	var totalItemDiscountAmount: Double? = null

	@SerializedName("TotalItemReturnAmount")
	var totalItemReturnAmount: Double? = null

	@SerializedName("TotalItemReturnDiscountAmount")
	var totalItemReturnDiscountAmount: Double? = null

	@SerializedName("TransferAmount")
	var transferAmount: Double? = null

	@SerializedName("UsedPoint")
	var usedPoint: Int? = null

	@SerializedName("UsedPointAmount")
	var usedPointAmount: Double? = null

	@SerializedName("VoucherAmount")
	var voucherAmount: Double? = null

	/**
	 * Fills this object in one pass: detail mapping, line totals, payment totals, then field
	 * copies. CustomerBL lookups run for the invoice customer and for the first debt and
	 * decrease-debt payments, so it can hit storage up to three times. A null coupon or debt info
	 * only leaves their fields null, but several non-null assertions below throw if the required
	 * amounts are missing.
	 */
	fun update(saInvoice: SAInvoice, listDetail: List<SAInvoiceDetail>, listPayment: ArrayList<SAInvoicePayment>, saInvoiceCoupon: SAInvoiceCoupon?, customerDebtInfo: CustomerDebtInfo?) {
		val details = ArrayList<SAInvoiceDetailReduce>()
		var customer: Customer? = null

		val customerId = saInvoice.customerID
		// When the invoice has no customer id or the lookup finds nothing, customer stays null,
		// and the customer fields below fall back to invoice values or to empty or zero defaults.
		if (customerId != null) customer = CustomerBL.instance.findCustomer(customerId)

		run {
			// clone lại danh sách chi tiết qua JSON
			val listTemp = ArrayList<SAInvoiceDetail>()
			// Each line is round-tripped through Gson to make a separate copy. The copies are used
			// only to look up a parent line by refDetailID.
			listDetail.forEach { item ->
				val gson = GsonHelper.getInstance()
				listTemp.add(gson.fromJson<SAInvoiceDetail>(GsonHelper.getInstance().toJson(item)))
			}
			// The reduced lines are built from the original list in input order, without filtering
			// by edit mode.
			listDetail.forEach { detail ->
				val reducedDetail = SAInvoiceDetailReduce()
				reducedDetail.itemId = detail.inventoryItemID
				reducedDetail.itemName = detail.inventoryItemName
				reducedDetail.refDetailId = detail.refDetailID
				reducedDetail.refDetailType = detail.refDetailType
				reducedDetail.quantity = detail.quantity
				reducedDetail.unitPrice = detail.unitPrice
				reducedDetail.amount = detail.amount
				reducedDetail.sortOrder = detail.sortOrder
				reducedDetail.promotionName = detail.promotionName
				reducedDetail.misaEntityState = detail.editMode
				// A null item type leaves the default 0 in place instead of overwriting it with
				// null.
				if (detail.inventoryItemType != null) reducedDetail.itemType = detail.inventoryItemType
				if (detail.parentID != null) {
					// ParentId gets the parent line's inventory item id, not its detail id; if no
					// line matches, parentId stays null.
					val dParent = listTemp.firstOrNull { it.refDetailID == detail.parentID }
					if (dParent != null) {
						reducedDetail.parentId = dParent.inventoryItemID
					}
				}
				// The unit name is copied only when a unit id is present, even if a name exists
				// without one.
				if (detail.unitID != null) reducedDetail.unitName = detail.unitName
				details.add(reducedDetail)
			}
		}
		// Tính tổng
		var totalItemDiscountAmount = 0.0
		var totalItemAmount = 0.0
		var totalItemReturnDiscountAmount = 0.0
		var totalItemReturnAmount = 0.0
		// Deleted lines are skipped here even though they were kept in the reduced list above.
		listDetail.forEach {

			if (it.editMode != EditMode.DELETE.value) {
				if (it.refDetailType == ItemType.ITEM.value) {
					// Child lines with a parent id still add their discount, so the discount total
					// covers the whole line tree while the amount total below covers only the
					// roots. Example: a root with amount 100 and discount 5 plus a child with
					// amount 20 and discount 2 give totalItemAmount 100 and
					// totalItemDiscountAmount 7.
					totalItemDiscountAmount += it.discountAmount!!
					if (it.parentID.isNullOrEmpty()) {
						totalItemAmount += NumberFormatter.firstNonNull(it.amount, 0.0).toDouble()
					}
				}
				if (it.refDetailType == ItemType.RETURN_ITEM.value) {
					totalItemReturnDiscountAmount += it.discountAmount!!
					// Unlike item lines, return lines add their amount whether or not they have a
					// parent.
					totalItemReturnAmount += NumberFormatter.firstNonNull(it.amount, 0.0).toDouble()
				}
			}
		}

		var transferAmount = 0.0
		var voucherAmount = 0.0
		var cashAmount = 0.0
		var cardAmount = 0.0
		var debtAmount = 0.0
		var decreasedDebtAmount = 0.0
		var usedPointAmount = 0.0
		// Each non-deleted payment adds its amount to exactly one bucket by type. Payments of the
		// same type are summed, and unknown types are ignored. The amount must be non-null for any
		// matched type.
		listPayment.forEach {
			if (it.editMode != EditMode.DELETE.value) {
				if (it.paymentType == PaymentType.VOUCHER.value) {
					voucherAmount += it.amount!!
				} else if (it.paymentType == PaymentType.CASH.value) {
					cashAmount += it.amount!!
				} else if (it.paymentType == PaymentType.CARD.value) {
					cardAmount += it.amount!!
				} else if (it.paymentType == PaymentType.TRANSFER.value) {
					transferAmount += it.amount!!
				} else if (it.paymentType == PaymentType.DEBIT.value) {
					debtAmount += it.amount!!
				} else if (it.paymentType == PaymentType.DECREASE_DEBT.value) {
					decreasedDebtAmount += it.amount!!
				} else if (it.paymentType == PaymentType.POINT.value) {
					usedPointAmount += it.amount!!
				}
			}
		}

		this.refId = saInvoice.refID
		this.refNo = saInvoice.refNo
		this.refDate = saInvoice.refDate
		this.refType = saInvoice.refType
		this.paymentStatus = saInvoice.paymentStatus
		this.amount = totalItemAmount
		this.promotionName = saInvoice.promotionName
		this.discountAmount = saInvoice.discountAmount
		this.promotionRate = saInvoice.discountRate
		// Both discountAmount and promotionAmount take the invoice discount amount, and the
		// promotion rate comes from the invoice discount rate.
		this.promotionAmount = saInvoice.discountAmount
		// tổng chiết khấu theo mặt hàng
		this.promotionItemsAmount = totalItemDiscountAmount
		this.transferAmount = transferAmount
		// nợ trước khi thanh toán
		this.beforeDebtAmount = customerDebtInfo?.debtAmount
		this.couponCode = saInvoiceCoupon?.couponCode
		this.couponAmount = saInvoiceCoupon?.invoiceDiscountAmount
		this.couponRate = saInvoiceCoupon?.discountPercent
		this.couponDiscountType = saInvoiceCoupon?.discountType

		// số tiền thối lại khách
		this.changeAmount = saInvoice.changeAmount
		this.debtReductionAmount = saInvoice.debitReductionAmount
		this.returnExchangeAmount = saInvoice.returnExchangeAmount
		this.totalAmount = saInvoice.totalAmount
		this.deliveryAmount = saInvoice.deliveryAmount
		this.depositAmount = saInvoice.depositAmount
		this.voucherAmount = voucherAmount
		this.usedPointAmount = usedPointAmount
		this.cardAmount = cardAmount
		// Change is added back to cash except on delivery invoices, so changeAmount must be
		// non-null for every other type. Example: a cash payment of 200 with change 50 gives
		// cashAmount 250.
		this.cashAmount = cashAmount + if (saInvoice.refType != VoucherType.DELIVERY.value) {
			saInvoice.changeAmount!!
		} else {
			0.0
		}
		// Voucher and point payments come off the total, and the result is floored at zero.
		// Example: total 300, vouchers 100 and points 250 give -50, sent as 0.
		val afterPayAmount = saInvoice.totalAmount!! - voucherAmount - usedPointAmount
		this.paymentAmount = if (afterPayAmount < 0) 0.0 else afterPayAmount
		this.returnAmount = saInvoice.changeAmount
		this.tipAmount = saInvoice.notTakeChangeAmount
		this.deductedAmount = saInvoice.changeDeductedAmount // tiền khấu trừ khách nợ tiền hàng
		this.remainAmount = saInvoice.remainAmount
		this.customerName = customer?.customerName ?: saInvoice.customerName
		// The customer code and membership fields have no invoice fallback; they become empty or 0
		// when no customer was found.
		this.customerCode = customer?.customerCode ?: ""
		this.customerID = customer?.customerID ?: saInvoice.customerID
		this.customerTel = customer?.tel ?: saInvoice.customerTel
		// The customer address is taken from the delivery address, not from the customer record.
		this.customerAddress = saInvoice.deliveryAddress
		this.membershipCode = customer?.membershipCode ?: ""
		this.membershipId = customer?.membershipID ?: 0
		this.membershipCardName = customer?.memberLevelName ?: ""
		this.returnExchangeRefNo = saInvoice.returnExchangeRefNo
		this.deliveryDate = saInvoice.deliveryDate
		this.deliveryAddress = saInvoice.deliveryAddress
		this.deliveryNote = saInvoice.description
		this.isCOD = saInvoice.isCOD
		this.orderNo = saInvoice.orderNo
		this.usedPoint = saInvoice.usedPoint
		this.returnExchangeCard = saInvoice.returnExchangeCard
		val loginInfo = SessionCache.instance.loginObject
		this.employeeId = if (saInvoice.employeeID != null) saInvoice.employeeID else "00000000-0000-0000-0000-000000000000"
		// Employee and cashier names fall back to the logged-in user's full name; if there is no
		// login object, they end up null.
		this.employeeName = if (saInvoice.employeeName != null) saInvoice.employeeName else loginInfo?.fullName
		this.cashierName = if (saInvoice.cashierName != null) saInvoice.cashierName else loginInfo?.fullName
		// Khách nợ
		listPayment.firstOrNull { it.editMode != EditMode.DELETE.value && it.paymentType == PaymentType.DEBIT.value }?.let {
			val debitCustomerId = it.debitCustomerID
			if (!debitCustomerId.isNullOrEmpty()) {
				val debtCustomer = CustomerBL.instance.findCustomer(debitCustomerId)
				this.debtCustomerName = debtCustomer?.customerName
			}
		}
		// giảm nợ cho khách khác
		listPayment.firstOrNull { it.editMode != EditMode.DELETE.value && it.paymentType == PaymentType.DECREASE_DEBT.value }?.let {
			var customerId = it.debitCustomerID
			// The name is filled only when debt is decreased for a customer other than the
			// invoice's own; otherwise decreasedDebtCustomerName is not assigned.
			if (!customerId.isNullOrEmpty() && saInvoice.customerID != it.debitCustomerID) {
				val decreasedDebtCustomer = CustomerBL.instance.findCustomer(customerId)
				this.decreasedDebtCustomerName = decreasedDebtCustomer?.customerName
			}
		}
		this.debtAmount = debtAmount
		this.decreasedDebtAmount = decreasedDebtAmount
		this.isShowDebtOnBill = AppSession.dbOptionValue.isPresentCustomerDebtOnBill
		// Always sent as false, whatever the invoice state.
		this.isEditSAInvoicePaymented = false
		this.shippingPartnerName = saInvoice.shippingPartnerName
		this.totalItemReturnAmount = totalItemReturnAmount
		this.totalItemReturnDiscountAmount = totalItemReturnDiscountAmount
		this.totalItemAmount = saInvoice.totalItemAmount
		// The shop fields and branchId come from the current session branch and are null when no
		// branch is set.
		this.shopName = AppSession.branch?.branchName
		this.shopAddress = AppSession.branch?.address
		this.shopTel = AppSession.branch?.tel
		this.details = details
		this.companyCode = SessionCache.instance.companyCode
		this.branchId = AppSession.branch?.branchID
		// These four values are fixed by this code rather than taken from the invoice or the
		// session.
		this.rabbitMQConfigType = 1
		this.mShopDeviceType = 1
		this.fEVersion = AppVersion.instance.buildVersion
		this.deviceType = DeviceType.ANDROID_PHONE.value
	}

	/**
	 * Per-line payload nested in details. Numeric fields default to 0 rather than null, so unset
	 * values serialise as 0. Update fills every field except that itemType, parentId and unitName
	 * are each set only under their own condition.
	 */
	class SAInvoiceDetailReduce {
		@SerializedName("ItemId")
		var itemId: String? = null

		@SerializedName("ItemName")
		var itemName: String? = null

		@SerializedName("ParentId")
		var parentId: String? = null

		@SerializedName("PromotionName")
		var promotionName: String? = null

		@SerializedName("RefDetailId")
		var refDetailId: String? = null

		@SerializedName("UnitName")
		var unitName: String? = null

		@SerializedName("RefDetailType")
		var refDetailType: Int? = 0

		@SerializedName("Quantity")
		var quantity: Double? = 0.0

		@SerializedName("UnitPrice")
		var unitPrice: Double? = 0.0

		@SerializedName("Amount")
		var amount: Double? = 0.0

		@SerializedName("SortOrder")
		var sortOrder: Int? = 0

		@SerializedName("ItemType")
		var itemType: Int? = 0

		/**
		 * Holds the line's edit mode, so receivers can tell deleted lines from live ones. The
		 * column mapping lets the same field bind to the MISAEntityState column by that name.
		 */
		@SerializedName("MISAEntityState")
		@ColumnMapping(columnName = "MISAEntityState")
		var misaEntityState: Int? = 0
	}
}
