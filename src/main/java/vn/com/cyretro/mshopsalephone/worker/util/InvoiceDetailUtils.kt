/*
 * Converts the sales app's records between the shapes used on screen, in local storage and for
 * sync. Domain models such as invoices, orders, notifications, coupons, shift records and cash or
 * bank vouchers are copied field by field into their Base counterparts, and orders and invoices
 * are turned into each other. Invoice lines move between a flat SAInvoiceDetail list and wrappers
 * that hold one parent line with its combo children, through buildInvoiceDetailWrappers and
 * flattenInvoiceDetails; order lines follow the same pattern with groupOrderDetails and
 * flattenOrderDetails. Many builders read session state (branch ID, the signed-in user's full
 * name, database options, the open shift) and stamp new records with fresh UUIDs and the current
 * time, so their output depends on when and where they run.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.text.TextUtils
import app.database.dl.CardDL
import app.database.dl.SaleChannelDal
import app.database.dl.VendorDL
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import com.github.salomonbrys.kotson.fromJson
import vn.com.cyretro.ismaclibrary.notification.NotificationEntity
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.CouponInfo
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SAOrderNotiData
import vn.com.cyretro.mshopsalephone.entities.base.BADepositBase
import vn.com.cyretro.mshopsalephone.entities.base.BADepositDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.BAWithdrawBase
import vn.com.cyretro.mshopsalephone.entities.base.BAWithdrawDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.CAPaymentBase
import vn.com.cyretro.mshopsalephone.entities.base.CAPaymentDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.CAReceiptBase
import vn.com.cyretro.mshopsalephone.entities.base.CAReceiptDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.EcomMappingBase
import vn.com.cyretro.mshopsalephone.entities.base.NotificationBase
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceBase
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceCouponBase
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoicePaymentBase
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderCouponBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.entities.base.VendorBase
import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.BADepositDetail
import vn.com.cyretro.mshopsalephone.entities.model.BAWithdraw
import vn.com.cyretro.mshopsalephone.entities.model.BAWithdrawDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAPayment
import vn.com.cyretro.mshopsalephone.entities.model.CAPaymentDetail
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.entities.model.CAReceiptDetail
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemWithStock
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.entities.model.Stock
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetCouponInfoFromLomasData
import vn.com.cyretro.mshopsalephone.enums.CouponApplyCondition
import vn.com.cyretro.mshopsalephone.enums.CouponApplyConditionType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming2
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EcomOrderStatus
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.OrderSourceType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.PaymentMethod
import vn.com.cyretro.mshopsalephone.enums.PaymentProvider
import vn.com.cyretro.mshopsalephone.enums.PromotionConditionType
import vn.com.cyretro.mshopsalephone.enums.PromotionLimit
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.enums.PromotionType
import vn.com.cyretro.mshopsalephone.enums.ReceiptType
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import java.util.Date

/**
 * Utility object for invoice detail operations.
 *
 * Handles conversion between domain models and base models for synchronization,
 * creation of invoice details, orders, and other transaction-related operations.
 */
object InvoiceDetailUtils {
    /** This object itself, for callers that reach it as `InvoiceDetailUtils.instance`. */
    @JvmField
    val instance: InvoiceDetailUtils = this

    /**
     * Java callers may use either getInstance() or the instance field. Both return the same
     * singleton object, which holds no other fields.
     */
    @JvmStatic
    fun getInstance(): InvoiceDetailUtils = this

    /**
     * Converts invoice detail to base model for sync.
     */
    @JvmStatic
    private fun toInvoiceDetailBase(invoiceDetail: SAInvoiceDetail): SAInvoiceDetailBase {
        // Only fields that are required on SAInvoiceDetailBase get a fallback when the source is
        // null: "" for refID and inventoryItemID, 0 for refDetailType, inventoryItemType and
        // sortOrder, and 0.0 for quantity, quantityReturned, unitPrice, amount and
        // allocationAmount. Nullable fields such as discountRate and discountAmount are copied
        // null as null. Callers reach this private converter through toInvoiceDetailBases.
        val invoiceDetailBase = SAInvoiceDetailBase()
        invoiceDetailBase.refDetailID = invoiceDetail?.refDetailID
        invoiceDetailBase.refID = invoiceDetail?.refID ?: ""
        invoiceDetailBase.refDetailType = invoiceDetail?.refDetailType ?: 0
        invoiceDetailBase.parentID = invoiceDetail?.parentID
        invoiceDetailBase.inventoryItemID = invoiceDetail?.inventoryItemID ?: ""
        invoiceDetailBase.skuCode = invoiceDetail?.skuCode
        invoiceDetailBase.inventoryItemName = invoiceDetail?.inventoryItemName
        invoiceDetailBase.inventoryItemType = invoiceDetail?.inventoryItemType ?: 0
        invoiceDetailBase.unitID = invoiceDetail?.unitID
        invoiceDetailBase.quantity = invoiceDetail?.quantity ?: 0.0
        invoiceDetailBase.quantityReturned = invoiceDetail?.quantityReturned ?: 0.0
        invoiceDetailBase.unitPrice = invoiceDetail?.unitPrice ?: 0.0
        invoiceDetailBase.amount = invoiceDetail?.amount ?: 0.0
        invoiceDetailBase.promotionID = invoiceDetail?.promotionID
        invoiceDetailBase.promotionName = invoiceDetail?.promotionName
        invoiceDetailBase.discountRate = invoiceDetail?.discountRate
        invoiceDetailBase.discountAmount = invoiceDetail?.discountAmount
        invoiceDetailBase.allocationAmount = invoiceDetail?.allocationAmount ?: 0.0
        invoiceDetailBase.sortOrder = invoiceDetail?.sortOrder ?: 0
        invoiceDetailBase.createdDate = invoiceDetail?.createdDate
        invoiceDetailBase.createdBy = invoiceDetail?.createdBy
        invoiceDetailBase.modifiedDate = invoiceDetail?.modifiedDate
        invoiceDetailBase.modifiedBy = invoiceDetail?.modifiedBy
        invoiceDetailBase.modelID = invoiceDetail?.modelID
        // The domain field convertRate is stored under the base's name rateConvert. A missing rate
        // is sent as 0.0 here, whereas createInvoiceDetail fills 1.0 when it builds a line.
        invoiceDetailBase.rateConvert = invoiceDetail?.convertRate ?: 0.0
        invoiceDetailBase.unitName = invoiceDetail?.unitName
        invoiceDetailBase.unitPriceOriginal = invoiceDetail?.unitPriceOriginal
        invoiceDetailBase.lotID = invoiceDetail?.lotID
        invoiceDetailBase.lotDetailID = invoiceDetail?.lotDetailID
        invoiceDetailBase.expiryDate = invoiceDetail?.expiryDate
        invoiceDetailBase.serials = invoiceDetail?.serials
        invoiceDetailBase.manageType = invoiceDetail?.manageType
        // A line whose editMode was never set is sent as EditMode.ADD, the same value that every
        // builder in this object gives to new lines.
        invoiceDetailBase.editMode = invoiceDetail?.editMode ?: EditMode.ADD.value
        return invoiceDetailBase
    }

    /**
     * Converts payment to base model for sync.
     */
    @JvmStatic
    private fun toInvoicePaymentBase(sAInvoicePayment: SAInvoicePayment): SAInvoicePaymentBase {
        // Defaults mirror toInvoiceDetailBase: "" for the payment and invoice IDs, 0 for
        // paymentType and sortOrder, 0.0 for amount and voucherQuantity, and EditMode.ADD when
        // editMode is null. voucherAmount and the card, customer and bank fields stay nullable.
        // Callers reach this converter through toInvoicePaymentBases.
        val sAInvoicePaymentBase = SAInvoicePaymentBase()
        sAInvoicePaymentBase.sAInvoicePaymentID = sAInvoicePayment?.sAInvoicePaymentID ?: ""
        sAInvoicePaymentBase.refID = sAInvoicePayment?.refID ?: ""
        sAInvoicePaymentBase.paymentType = sAInvoicePayment?.paymentType ?: 0
        sAInvoicePaymentBase.paymentName = sAInvoicePayment?.paymentName
        sAInvoicePaymentBase.amount = sAInvoicePayment?.amount ?: 0.0
        sAInvoicePaymentBase.cardID = sAInvoicePayment?.cardID
        sAInvoicePaymentBase.cardName = sAInvoicePayment?.cardName
        sAInvoicePaymentBase.debitCustomerID = sAInvoicePayment?.debitCustomerID
        sAInvoicePaymentBase.debitCustomerName = sAInvoicePayment?.debitCustomerName
        sAInvoicePaymentBase.sortOrder = sAInvoicePayment?.sortOrder ?: 0
        sAInvoicePaymentBase.createdDate = sAInvoicePayment?.createdDate
        sAInvoicePaymentBase.createdBy = sAInvoicePayment?.createdBy
        sAInvoicePaymentBase.modifiedDate = sAInvoicePayment?.modifiedDate
        sAInvoicePaymentBase.modifiedBy = sAInvoicePayment?.modifiedBy
        sAInvoicePaymentBase.voucherID = sAInvoicePayment?.voucherID
        sAInvoicePaymentBase.voucherCode = sAInvoicePayment?.voucherCode
        sAInvoicePaymentBase.voucherName = sAInvoicePayment?.voucherName
        sAInvoicePaymentBase.voucherQuantity = sAInvoicePayment?.voucherQuantity ?: 0.0
        sAInvoicePaymentBase.voucherAmount = sAInvoicePayment?.voucherAmount
        sAInvoicePaymentBase.editMode = sAInvoicePayment?.editMode ?: EditMode.ADD.value
        sAInvoicePaymentBase.bankAccountID = sAInvoicePayment?.bankAccountID
        return sAInvoicePaymentBase
    }

    /**
     * Flattens a list of order detail wrappers into a flat list of order details.
     * Includes parent items and all combo children.
     */
    @JvmStatic
    fun flattenOrderDetails(saOrderDetailWrappers: List<SAOrderDetailWrapper>): ArrayList<SAOrderDetail> {
        // Each parent is followed at once by its combo children in their stored order. For
        // example, wrappers [A with children a1, a2] and [B] give [A, a1, a2, B]. A wrapper whose
        // orderDetail is null adds only its children, and a null child list adds nothing.
        val listResult = ArrayList<SAOrderDetail>()
        for (saOrderDetailWrapper in saOrderDetailWrappers) {
            saOrderDetailWrapper.orderDetail?.let { listResult.add(it) }
            listResult.addAll(saOrderDetailWrapper.listChildInCombo ?: listOf())
        }
        return listResult
    }

    /**
     * Converts list of notification entities to domain models.
     */
    @JvmStatic
    fun toNotifications(notificationEntities: List<NotificationEntity>): List<Notification> {
        // Each entity goes through toNotification, so every result gets a new notificationKey and
        // the session's branch ID. Converting the same list twice therefore gives different keys.
        // Output order matches input order.
        return notificationEntities.map { toNotification(it) }
    }

    /**
     * Creates notification for batch order receipt.
     *
     * @param orders List of orders received
     * @param orderSourceType Source of orders
     * @return Notification object
     */
    @JvmStatic
    fun createOrderReceiptNotification(orders: List<SAOrder>, orderSourceType: OrderSourceType): Notification {
        // Builds one summary notification for the whole batch, not one per order. It gets a fresh
        // UUID key, is unread, takes the branch ID from the session cache, and uses the source
        // type's value as its notificationType.
        val notification = Notification()
        notification.notificationKey = MISACommon.generateUuid()
        notification.isRead = false
        notification.branchID = SessionCache.getInstance().getBranchId()
        notification.notificationType = orderSourceType.value
        // joinToString uses its default ", " separator. Orders with IDs X and Y give "X, Y". An
        // order with a null orderID adds an empty entry, so X plus a null ID gives "X, ".
        val listRefId = orders.joinToString { it.orderID ?: "" }
        notification.listRefID = listRefId
        // Only the order count reaches the message text. It is passed as a plain decimal string
        // into the resource chosen below, for example "3" for three orders.
        val numOfOrder = orders.size
        // Only the ORDER, ORDER_FROM_WEB and ORDER_FROM_OCM sources get a message. Any other
        // source type leaves subContent unassigned, while the key, type, ID list and date are
        // still filled in.
        when (orderSourceType) {
            OrderSourceType.ORDER -> {
                val subContent = ResourceUtils.getFormattedString(
                    R.string.order_notification_msg_receipt_order_consultant,
                    numOfOrder.toString()
                )
                notification.subContent = subContent
            }
            OrderSourceType.ORDER_FROM_WEB -> {
                val subContent = ResourceUtils.getFormattedString(
                    R.string.order_notification_msg_receipt_order_order_page,
                    numOfOrder.toString()
                )
                notification.subContent = subContent
            }
            OrderSourceType.ORDER_FROM_OCM -> {
                val subContent = ResourceUtils.getFormattedString(
                    R.string.order_notification_msg_receipt_order_ocm,
                    numOfOrder.toString()
                )
                notification.subContent = subContent
            }
            else -> {}
        }
        // pushDate is the device's current time when the notification is built, not a time taken
        // from any of the orders.
        notification.pushDate = Date()
        return notification
    }

    /**
     * Converts NotificationEntity to Notification domain model.
     */
    @JvmStatic
    fun toNotification(entity: NotificationEntity): Notification {
        // Unlike the notifications built from orders, this one keeps the server's notificationID
        // (a null ID becomes "") and takes isRead and isForceRead from the entity. The key and
        // branch are still generated locally.
        val notification = Notification()
        notification.notificationKey = MISACommon.generateUuid()
        notification.branchID = SessionCache.getInstance().getBranchId()
        notification.notificationID = entity.notificationID ?: ""
        notification.notificationType = entity.notificationType
        notification.title = entity.title
        notification.subContent = entity.subContent
        notification.detailUri = entity.detailUri
        // pushDate is only assigned when the entity has one. The parse pattern depends on the
        // type: the ISMAC type uses a 12-hour clock with an AM/PM marker, and every other type
        // uses a 24-hour pattern with a literal 'T' and milliseconds. DateFormatter.parseDate
        // decides what happens with a string that fits neither pattern.
        entity.pushDate?.let {
            val dateTimeString = if (entity.notificationType == OrderSourceType.ISMAC.value) {
                "yyyy-MM-dd hh:mm:ss a"
            } else {
                "yyyy-MM-dd'T'HH:mm:ss.SSS"
            }
            notification.pushDate = DateFormatter.parseDate(it, dateTimeString)
        }
        notification.isRead = entity.isRead
        notification.isForceRead = entity.isForceRead
        notification.contentDetail = entity.contentDetail
        return notification
    }

    /**
     * Creates notification for order delivery update.
     */
    @JvmStatic
    fun createDeliveryNotification(data: SAOrderNotiData, invoice: SAInvoice): Notification {
        // Records a delivery status change. The invoice's current paymentStatus is kept as the old
        // status and the incoming data.status as the new one. notificationID carries the order ID
        // from data ("" when null), and refNo and the shipping partner name come from the invoice.
        val notification = Notification()
        notification.notificationKey = MISACommon.generateUuid()
        notification.branchID = SessionCache.getInstance().getBranchId()
        notification.isRead = false
        notification.notificationType = OrderSourceType.ORDER_DELIVERY.value
        notification.oldOrderStatus = invoice.paymentStatus
        notification.orderStatus = data.status
        notification.vendorName = invoice.shippingPartnerName
        notification.refNo = invoice.refNo
        notification.pushDate = Date()
        notification.notificationID = data.orderID ?: ""

        // Both raw statuses are mapped through InvoiceStatus.fromValue to get their display
        // titles. The message is filled in this order: invoice refNo, old title, new title,
        // shipping partner name, with null text replaced by "".
        val toInvoiceStatus = InvoiceStatus.fromValue(notification.orderStatus)
        val oldInvoiceStatus = InvoiceStatus.fromValue(notification.oldOrderStatus)
        notification.subContent = ResourceUtils.getFormattedString(
                R.string.list_notification_content_notifi,
                invoice.refNo ?: "",
                oldInvoiceStatus.getTitle(),
                toInvoiceStatus.getTitle(),
                notification.vendorName ?: ""
            )
        return notification
    }

    /**
     * Creates notification for new order from mobile, web or OCM.
     */
    @JvmStatic
    fun createNewOrderNotification(order: SAOrder): Notification {
        // The branch ID comes from the order itself here, while the other notification builders
        // take it from the session cache.
        val notification = Notification()
        notification.notificationKey = MISACommon.generateUuid()
        notification.branchID = order.branchID
        notification.isRead = false

        val salesSource = order.orderSourceType

        // orderSourceType is compared with SalesSource values, and each source picks its
        // notification type and message resource. A source other than MOBILE, WEBSITE and OCM
        // leaves notificationType and subContent unassigned. In every message a null totalAmount
        // is formatted as 0.0.
        when (salesSource) {
            SalesSource.MOBILE.value -> {
                notification.notificationType = OrderSourceType.ORDER.value
                // A mobile order with no customerID uses the message that carries only the amount
                // and employee. Otherwise the customer's name is added between them.
                val content = if (TextUtils.isEmpty(order.customerID)) {
                    ResourceUtils.getFormattedString(
                        R.string.order_notification_msg_customer_empty,
                        NumberFormatter.formatAmount(NumberFormatter.firstNonNull<Double>(order.totalAmount, 0.0)),
                        order.employeeName ?: ""
                    )
                } else {
                    ResourceUtils.getFormattedString(
                        R.string.order_notification_msg_notification,
                        NumberFormatter.formatAmount(NumberFormatter.firstNonNull<Double>(order.totalAmount, 0.0)),
                        order.customerName ?: "",
                        order.employeeName ?: ""
                    )
                }
                notification.subContent = content
            }
            SalesSource.WEBSITE.value -> {
                notification.notificationType = OrderSourceType.ORDER_FROM_WEB.value
                val content = ResourceUtils.getFormattedString(
                    R.string.order_detail_notification_msg_receipt_order,
                    order.customerName ?: "",
                    order.customerTel ?: "",
                    order.orderNo ?: "",
                    NumberFormatter.formatAmount(NumberFormatter.firstNonNull<Double>(order.totalAmount, 0.0))
                )
                notification.subContent = content
            }
            SalesSource.OCM.value -> {
                notification.notificationType = OrderSourceType.ORDER_FROM_OCM.value
                // The OCM message also names the channel through OrderChannel.getChannelLabel,
                // which is given the order's ocmChannelID.
                val content = ResourceUtils.getFormattedString(
                    R.string.order_detail_notification_msg_receipt_order_ocm,
                    NumberFormatter.formatAmount(NumberFormatter.firstNonNull<Double>(order.totalAmount, 0.0)),
                    order.customerName ?: "",
                    order.customerTel ?: "",
                    order.employeeName ?: "",
                    OrderChannel.getChannelLabel(order.ocmChannelID)
                )
                notification.subContent = content
            }
            else -> {}
        }

        // oldOrderStatus here carries the order's ecomOrderStatus, while
        // createDeliveryNotification stores an invoice paymentStatus in the same field. refNo is
        // the order number and notificationID the order ID ("" when null).
        notification.oldOrderStatus = order.ecomOrderStatus
        notification.refNo = order.orderNo
        notification.pushDate = Date()
        notification.notificationID = order.orderID ?: ""
        return notification
    }

    // ==================== Domain model to base converters ====================

    @JvmStatic
    fun toNotificationBases(notifications: List<Notification>): List<NotificationBase> {
        // One NotificationBase per notification, in the same order, each built by
        // toNotificationBase.
        return notifications.map { toNotificationBase(it) }
    }

    @JvmStatic
    fun toNotificationBase(notification: Notification): NotificationBase {
        // A plain field copy with no fallbacks, so null values, editMode included, reach the base
        // unchanged.
        val base = NotificationBase()
        base.notificationKey = notification.notificationKey
        base.notificationID = notification.notificationID
        base.notificationType = notification.notificationType
        base.title = notification.title
        base.subContent = notification.subContent
        base.detailUri = notification.detailUri
        base.pushDate = notification.pushDate
        base.contentDetail = notification.contentDetail
        base.isRead = notification.isRead
        base.isForceRead = notification.isForceRead
        base.branchID = notification.branchID
        base.createdDate = notification.createdDate
        base.createdBy = notification.createdBy
        base.modifiedDate = notification.modifiedDate
        base.modifiedBy = notification.modifiedBy
        base.orderStatus = notification.orderStatus
        base.oldOrderStatus = notification.oldOrderStatus
        base.vendorName = notification.vendorName
        base.refNo = notification.refNo
        base.listRefID = notification.listRefID
        base.editMode = notification.editMode
        return base
    }

    @JvmStatic
    fun toInvoiceBase(invoice: SAInvoice): SAInvoiceBase {
        // Only the fields that SAInvoiceBase needs filled get fallbacks: 0 for refType,
        // paymentStatus and scopeOfApplication, "" for refNo, branchID and cashierID, and 0.0 for
        // totalItemAmount and totalActualAmount. editMode falls back to EditMode.ADD. Every other
        // field, the amounts included, is copied null as null.
        val base = SAInvoiceBase()
        base.refID = invoice.refID
        base.refType = invoice.refType ?: 0
        base.refNo = invoice.refNo ?: ""
        base.refDate = invoice.refDate
        base.branchID = invoice.branchID ?: ""
        base.paymentStatus = invoice.paymentStatus ?: 0
        base.cashierID = invoice.cashierID ?: ""
        base.customerID = invoice.customerID
        base.shiftRecordID = invoice.shiftRecordID
        base.totalItemAmount = invoice.totalItemAmount ?: 0.0
        base.totalItemDiscountAmount = invoice.totalItemDiscountAmount
        base.promotionID = invoice.promotionID
        base.discountRate = invoice.discountRate
        base.discountAmount = invoice.discountAmount
        base.scopeOfApplication = invoice.scopeOfApplication ?: 0
        base.vatRate = invoice.vatRate
        base.vatAmount = invoice.vatAmount
        base.deliveryAmount = invoice.deliveryAmount
        base.cancelDeviceType = invoice.cancelDeviceType
        base.totalAmount = invoice.totalAmount
        base.remainAmount = invoice.remainAmount
        base.remainAmountAtShop = invoice.remainAmountAtShop
        base.receiveAmount = invoice.receiveAmount
        base.changeAmount = invoice.changeAmount
        base.notTakeChangeAmount = invoice.notTakeChangeAmount
        base.description = invoice.description
        base.depositRefID = invoice.depositRefID
        base.depositRefType = invoice.depositRefType
        base.depositRefDate = invoice.depositRefDate
        base.depositAmount = invoice.depositAmount
        base.recipientID = invoice.recipientID
        base.recipientName = invoice.recipientName
        base.recipientTel = invoice.recipientTel
        base.deliveryAddress = invoice.deliveryAddress
        base.deliveryDate = invoice.deliveryDate
        base.deliveryNote = invoice.deliveryNote
        base.isCOD = invoice.isCOD
        base.cancelReson = invoice.cancelReson
        base.shippingPartnerID = invoice.shippingPartnerID
        base.shippingPartnerType = invoice.shippingPartnerType
        base.itemWeight = invoice.itemWeight
        base.itemHeight = invoice.itemHeight
        base.itemWidth = invoice.itemWidth
        base.itemLength = invoice.itemLength
        base.changeDeductedAmount = invoice.changeDeductedAmount
        base.totalActualAmount = invoice.totalActualAmount ?: 0.0
        base.createdDate = invoice.createdDate
        base.createdBy = invoice.createdBy
        base.modifiedDate = invoice.modifiedDate
        base.modifiedBy = invoice.modifiedBy
        base.clientID = invoice.clientID
        base.promotionName = invoice.promotionName
        base.returnExchangeAmount = invoice.returnExchangeAmount
        base.cashierName = invoice.cashierName
        base.returnExchangeRefNo = invoice.returnExchangeRefNo
        base.managerID = invoice.managerID
        base.deliveryCode = invoice.deliveryCode
        base.deliveryService = invoice.deliveryService
        base.shippingPartnerTel = invoice.shippingPartnerTel
        base.shippingPartnerName = invoice.shippingPartnerName
        base.cancelReasonType = invoice.cancelReasonType
        base.employeeID = invoice.employeeID
        base.employeeName = invoice.employeeName
        base.recipientNameNoAccent = invoice.recipientNameNoAccent
        base.shippingPartnerNameNoAccent = invoice.shippingPartnerNameNoAccent
        base.shippingPartnerAmount = invoice.shippingPartnerAmount
        base.cancelDate = invoice.cancelDate
        base.managerName = invoice.managerName
        base.additionDate = invoice.additionDate
        base.additionBillType = invoice.additionBillType
        base.saleChannelID = invoice.saleChannelID
        base.saleChannelName = invoice.saleChannelName
        base.pricePolicyID = invoice.pricePolicyID
        base.deviceID = invoice.deviceID
        base.isReceiveCOD = invoice.isReceiveCOD
        base.orderNo = invoice.orderNo
        base.orderDate = invoice.orderDate
        base.stockID = invoice.stockID
        base.hasConnectedShippingPartner = invoice.hasConnectedShippingPartner
        base.toProvinceOrCityID = invoice.toProvinceOrCityID
        base.toDistrictID = invoice.toDistrictID
        base.toWardOrCommuneID = invoice.toWardOrCommuneID
        base.toStreet = invoice.toStreet
        base.serviceID = invoice.serviceID
        base.isFromOCM = invoice.isFromOCM
        base.isDebit = invoice.isDebit
        base.availablePoint = invoice.availablePoint
        base.addPoint = invoice.addPoint
        base.usedPoint = invoice.usedPoint
        base.isAccounted = invoice.isAccounted
        base.pickupType = invoice.pickupType
        base.pickupBranch = invoice.pickupBranch
        base.pickupAddress = invoice.pickupAddress
        base.pickupAddressID = invoice.pickupAddressID
        base.postOfficeID = invoice.postOfficeID
        base.shippingPaymentType = invoice.shippingPaymentType
        base.branchName = invoice.branchName
        base.companyCode = invoice.companyCode
        base.editMode = invoice.editMode ?: EditMode.ADD.value
        base.exchangeAmount = invoice.exchangeAmount
        base.referenceRefNo = invoice.referenceRefNo
        base.customerCategoryID = invoice.customerCategoryID
        base.memberLevelID = invoice.memberLevelID
        base.birthday = invoice.birthday
        base.preOrder = invoice.preOrder
        base.createInvoiceDate = invoice.createInvoiceDate
        base.completeInvoiceDate = invoice.completeInvoiceDate
        base.debitCustomerID = invoice.debitCustomerID
        base.listSAInvoiceReceiptReference = invoice.listSAInvoiceReceiptReference
        base.listSAInvoiceDebit = invoice.listSAInvoiceDebit
        base.createInvoiceDate = invoice.createInvoiceDate
        base.completeInvoiceDate = invoice.completeInvoiceDate
        base.returnExchangeBranchID = invoice.returnExchangeBranchID
        base.locationPartner = invoice.locationPartner
        base.villageAddress = invoice.villageAddress
        base.partnerStatusName = invoice.partnerStatusName
        base.ecomOrderCode = invoice.ecomOrderCode
        base.typeSendOrder = invoice.typeSendOrder
        base.shippingCustomerAmount = invoice.shippingCustomerAmount
        base.typeViewable = invoice.typeViewable
        base.invoiceValueAmount = invoice.invoiceValueAmount
        base.isChangeDeliveryStatus = invoice.isChangeDeliveryStatus
        base.partnerStatus = invoice.partnerStatus
        return base
    }

    /**
     * Creates an invoice coupon from CouponInfo.
     */
    @JvmStatic
    fun toInvoiceCoupon(couponInfo: CouponInfo, invoiceId: String): SAInvoiceCoupon {
        // Records a coupon applied at the counter. The coupon gets a new ID and is tied to the
        // invoice through refID. It is stamped with the signed-in user's full name (null when no
        // login object), this device's ID and the current time. couponID comes from couponCodeId.
        val couponDiscount = SAInvoiceCoupon()
        couponDiscount.sAInvoiceCouponID = MISACommon.generateUuid()
        couponDiscount.refID = invoiceId
        couponDiscount.couponCode = couponInfo.couponCode
        couponDiscount.promotionName = couponInfo.promotionName
        couponDiscount.discountType = couponInfo.discountType
        couponDiscount.discountPercent = couponInfo.discountPercent
        couponDiscount.discountAmount = couponInfo.discountAmount
        couponDiscount.applyFromDate = couponInfo.applyFromDate
        couponDiscount.applyToDate = couponInfo.applyToDate
        couponDiscount.applyCondition = couponInfo.applyCondition
        couponDiscount.createdBy = SessionCache.getInstance().getLoginObject()?.fullName
        couponDiscount.modifiedBy = SessionCache.getInstance().getLoginObject()?.fullName
        couponDiscount.createdDate = Date()
        couponDiscount.modifiedDate = Date()
        couponDiscount.deviceID = MISACommon.getDeviceId()
        couponDiscount.couponID = couponInfo.couponCodeId
        couponDiscount.isUnlimitedApply = couponInfo.isUnlimitedApply
        couponDiscount.invoiceDiscountAmount = couponInfo.invoiceDiscountAmount
        // The timeout is set to the current time here, while toInvoiceCouponFromOrder keeps the
        // timeout stored on the order coupon.
        couponDiscount.couponCodeTimeoutDateTime = Date()
        couponDiscount.applyConditionBy = couponInfo.applyConditionBy
        couponDiscount.applyConditionTotalAmount = couponInfo.applyConditionTotalAmount
        couponDiscount.applyConditionType = couponInfo.applyConditionType
        couponDiscount.applyNumber = couponInfo.applyNumber
        couponDiscount.discountMax = couponInfo.discountMax
        return couponDiscount
    }

    /**
     * Creates invoice coupon from order coupon.
     */
    @JvmStatic
    fun toInvoiceCouponFromOrder(
        saOrderCouponBase: SAOrderCouponBase,
        invoiceId: String,
        salesSource: SalesSource
    ): SAInvoiceCoupon {
        // Copies a coupon from an order onto the invoice made from it. The copy gets a new coupon
        // ID and the invoice's refID, with the current user, device and time as its audit stamps.
        // The coupon terms, couponID and timeout are taken unchanged from the order coupon.
        val couponDiscount = SAInvoiceCoupon()
        couponDiscount.sAInvoiceCouponID = MISACommon.generateUuid()
        couponDiscount.refID = invoiceId
        couponDiscount.couponCode = saOrderCouponBase.couponCode
        couponDiscount.promotionName = saOrderCouponBase.promotionName
        couponDiscount.discountType = saOrderCouponBase.discountType
        couponDiscount.discountPercent = saOrderCouponBase.discountPercent
        couponDiscount.discountAmount = saOrderCouponBase.discountAmount
        couponDiscount.applyFromDate = saOrderCouponBase.applyFromDate
        couponDiscount.applyToDate = saOrderCouponBase.applyToDate
        couponDiscount.applyCondition = saOrderCouponBase.applyCondition
        couponDiscount.createdBy = SessionCache.getInstance().getLoginObject()?.fullName
        couponDiscount.modifiedBy = SessionCache.getInstance().getLoginObject()?.fullName
        couponDiscount.createdDate = Date()
        couponDiscount.modifiedDate = Date()
        couponDiscount.deviceID = MISACommon.getDeviceId()
        couponDiscount.couponID = saOrderCouponBase.couponID
        couponDiscount.isUnlimitedApply = saOrderCouponBase.isUnlimitedApply
        couponDiscount.invoiceDiscountAmount = saOrderCouponBase.invoiceDiscountAmount
        couponDiscount.couponCodeTimeoutDateTime = saOrderCouponBase.couponCodeTimeoutDateTime
        couponDiscount.applyConditionBy = saOrderCouponBase.applyConditionBy
        couponDiscount.applyConditionTotalAmount = saOrderCouponBase.applyConditionTotalAmount
        couponDiscount.applyConditionType = saOrderCouponBase.applyConditionType
        // Only for OCM orders with the Lomas app option on. The order's applyNumber is then read
        // as a PromotionTiming2 code and translated to PromotionTiming; other sources copy it
        // unchanged.
        if (salesSource == SalesSource.OCM && AppSession.getDbOptionValue().isUseLomasApp) {
            // The when has no else branch, so the compiler requires fromValue to return a
            // PromotionTiming2 constant and every constant to be handled. A constant added to
            // PromotionTiming2 stops this file from compiling until it is mapped here and in
            // toInvoiceCouponFromLomas.
            val timing = PromotionTiming2.fromValue(saOrderCouponBase.applyNumber)
            couponDiscount.applyNumber = when (timing) {
                PromotionTiming2.BEFORE_PROMOTION -> PromotionTiming.BEFORE_PROMOTION.value
                PromotionTiming2.AFTER_PROMOTION -> PromotionTiming.AFTER_PROMOTION.value
            }
        } else {
            couponDiscount.applyNumber = saOrderCouponBase.applyNumber
        }
        couponDiscount.discountMax = saOrderCouponBase.discountMax
        return couponDiscount
    }

    /**
     * Creates invoice coupon from Lomas data.
     */
    @JvmStatic
    fun toInvoiceCouponFromLomas(couponInfo: GetCouponInfoFromLomasData, invoiceId: String): SAInvoiceCoupon {
        // Builds an invoice coupon from a coupon lookup response. The response's code, name, id
        // and unlimitedApply are renamed into the invoice coupon fields, applyCondition is left
        // null, and the three condition fields are derived below. As with toInvoiceCoupon, the
        // timeout is the current time.
        val couponDiscount = SAInvoiceCoupon()
        couponDiscount.sAInvoiceCouponID = MISACommon.generateUuid()
        couponDiscount.refID = invoiceId
        couponDiscount.couponCode = couponInfo.code
        couponDiscount.promotionName = couponInfo.name
        couponDiscount.discountType = couponInfo.discountType
        couponDiscount.discountPercent = couponInfo.discountPercent
        couponDiscount.discountAmount = couponInfo.discountAmount
        couponDiscount.applyFromDate = couponInfo.applyFromDate
        couponDiscount.applyToDate = couponInfo.applyToDate
        couponDiscount.applyCondition = null
        couponDiscount.createdBy = SessionCache.getInstance().getLoginObject()?.fullName
        couponDiscount.modifiedBy = SessionCache.getInstance().getLoginObject()?.fullName
        couponDiscount.createdDate = Date()
        couponDiscount.modifiedDate = Date()
        couponDiscount.deviceID = MISACommon.getDeviceId()
        couponDiscount.couponID = couponInfo.id
        couponDiscount.isUnlimitedApply = couponInfo.unlimitedApply
        couponDiscount.couponCodeTimeoutDateTime = Date()
        // A minimum invoice value other than zero makes the coupon conditional on the invoice
        // amount. For example, minInvoiceValue 500,000 gives AmountCondition with
        // applyConditionTotalAmount 500,000. A null or 0.0 minimum gives NotCondition, and the raw
        // null or 0.0 is still stored as the total amount.
        couponDiscount.applyConditionBy =
            if (NumberFormatter.firstNonNull<Double>(couponInfo.minInvoiceValue, 0.0) != 0.0) {
                PromotionConditionType.AmountCondition.value
            } else {
                PromotionConditionType.NotCondition.value
            }
        couponDiscount.applyConditionTotalAmount = couponInfo.minInvoiceValue
        // The response's applyType is translated from CouponApplyCondition codes into
        // CouponApplyConditionType codes: all items map to AllItem, and items without a promotion
        // map to ItemNotPromotion. The when has no else, so a new constant must be mapped before
        // this compiles.
        val applyType = CouponApplyCondition.fromValue(couponInfo.applyType)
        couponDiscount.applyConditionType = when (applyType) {
            CouponApplyCondition.ALL_ITEM -> CouponApplyConditionType.AllItem.value
            CouponApplyCondition.ITEM_NOT_PROMOTION -> CouponApplyConditionType.ItemNotPromotion.value
        }
        val orderApply = PromotionTiming2.fromValue(couponInfo.orderApply)
        // orderApply goes through the same PromotionTiming2 to PromotionTiming mapping as in
        // toInvoiceCouponFromOrder. Here it is applied to every response, not only under a source
        // and option check.
        couponDiscount.applyNumber = when (orderApply) {
            PromotionTiming2.BEFORE_PROMOTION -> PromotionTiming.BEFORE_PROMOTION.value
            PromotionTiming2.AFTER_PROMOTION -> PromotionTiming.AFTER_PROMOTION.value
        }
        couponDiscount.discountMax = couponInfo.discountMax
        return couponDiscount
    }

    /**
     * Converts invoice coupon to base model.
     */
    @JvmStatic
    fun toInvoiceCouponBase(saInvoiceCoupon: SAInvoiceCoupon): SAInvoiceCouponBase {
        // A plain field copy, editMode included, with no fallbacks, so nulls pass through to the
        // base.
        val saInvoiceCouponBase = SAInvoiceCouponBase()
        saInvoiceCouponBase.sAInvoiceCouponID = saInvoiceCoupon.sAInvoiceCouponID
        saInvoiceCouponBase.refID = saInvoiceCoupon.refID
        saInvoiceCouponBase.couponCode = saInvoiceCoupon.couponCode
        saInvoiceCouponBase.promotionName = saInvoiceCoupon.promotionName
        saInvoiceCouponBase.discountType = saInvoiceCoupon.discountType
        saInvoiceCouponBase.discountPercent = saInvoiceCoupon.discountPercent
        saInvoiceCouponBase.discountAmount = saInvoiceCoupon.discountAmount
        saInvoiceCouponBase.applyFromDate = saInvoiceCoupon.applyFromDate
        saInvoiceCouponBase.applyToDate = saInvoiceCoupon.applyToDate
        saInvoiceCouponBase.applyCondition = saInvoiceCoupon.applyCondition
        saInvoiceCouponBase.createdBy = saInvoiceCoupon.createdBy
        saInvoiceCouponBase.modifiedBy = saInvoiceCoupon.modifiedBy
        saInvoiceCouponBase.createdDate = saInvoiceCoupon.createdDate
        saInvoiceCouponBase.modifiedDate = saInvoiceCoupon.modifiedDate
        saInvoiceCouponBase.deviceID = saInvoiceCoupon.deviceID
        saInvoiceCouponBase.couponID = saInvoiceCoupon.couponID
        saInvoiceCouponBase.isUnlimitedApply = saInvoiceCoupon.isUnlimitedApply
        saInvoiceCouponBase.invoiceDiscountAmount = saInvoiceCoupon.invoiceDiscountAmount
        saInvoiceCouponBase.couponCodeTimeoutDateTime = saInvoiceCoupon.couponCodeTimeoutDateTime
        saInvoiceCouponBase.applyConditionBy = saInvoiceCoupon.applyConditionBy
        saInvoiceCouponBase.applyConditionTotalAmount = saInvoiceCoupon.applyConditionTotalAmount
        saInvoiceCouponBase.applyConditionType = saInvoiceCoupon.applyConditionType
        saInvoiceCouponBase.applyNumber = saInvoiceCoupon.applyNumber
        saInvoiceCouponBase.editMode = saInvoiceCoupon.editMode
        saInvoiceCouponBase.discountMax = saInvoiceCoupon.discountMax
        return saInvoiceCouponBase
    }

    // ==================== Invoice detail creation ====================

    /**
     * Creates a basic invoice detail from inventory item.
     */
    @JvmStatic
    fun createInvoiceDetail(item: InventoryItem, maskID: String?, refDetailType: Int): SAInvoiceDetail {
        // Every call makes a new line with a fresh refDetailID and EditMode.ADD. quantity, amount
        // and parentID are not set here. createInvoiceDetailWrapper and createComboChildDetails
        // fill those in after the call.
        val invoiceDetail = SAInvoiceDetail()
        invoiceDetail.refDetailID = MISACommon.generateUuid()
        invoiceDetail.inventoryItemID = item.inventoryItemID
        invoiceDetail.skuCode = item.skuCode
        invoiceDetail.inventoryItemName = item.inventoryItemName
        invoiceDetail.inventoryItemType = item.inventoryItemType
        invoiceDetail.inventoryItemCategoryID = item.inventoryItemCategoryID
        invoiceDetail.unitPriceOriginal = item.unitPriceOriginal
        invoiceDetail.editMode = EditMode.ADD.value

        // When isInventoryItem is true, the model fields are taken from the item's parent
        // (parentID, parentItemName, parentSKUCode). Otherwise the item itself is recorded as its
        // own model.
        if (item.isInventoryItem) {
            invoiceDetail.modelID = item.parentID
            invoiceDetail.modelName = item.parentItemName
            invoiceDetail.modelSKUCode = item.parentSKUCode
        } else {
            invoiceDetail.modelID = item.inventoryItemID
            invoiceDetail.modelName = item.inventoryItemName
            invoiceDetail.modelSKUCode = item.skuCode
        }

        invoiceDetail.inventoryItemCategoryID = item.inventoryItemCategoryID
        invoiceDetail.itemCategoryName = item.itemCategoryName

        // SET UNIT INFO (handle unit conversion)
        if (item.unitConvert != null && AppSession.getDbOptionValue().isUseUnitConvert &&
            item.unitConvert?.unitID != item.saleUnitID
        ) {
            // The converted unit is used only when the item has one, the unit-conversion database
            // option is on, and its unitID differs from the sale unit. Its newPrice then becomes
            // the unit price. In every other case the sale unit and salePrice are used. A missing
            // price becomes 0.0 and a missing rate 1.0.
            invoiceDetail.unitPrice = item.unitConvert?.newPrice ?: 0.0
            invoiceDetail.unitName = item.unitConvert?.unitName
            invoiceDetail.unitID = item.unitConvert?.unitID
            invoiceDetail.convertRate = item.unitConvert?.convertRate ?: 1.0
        } else {
            invoiceDetail.unitPrice = item.salePrice ?: 0.0
            invoiceDetail.unitName = item.saleUnitName
            invoiceDetail.unitID = item.saleUnitID
            invoiceDetail.convertRate = item.convertRate ?: 1.0
        }

        invoiceDetail.manageType = item.manageType
        // refID is whatever maskID the caller passes; createInvoiceDetailWrapper passes the
        // invoice's refID, and a null leaves the line unattached. createdBy and modifiedBy are the
        // signed-in user's full name from the session cache, or null when there is no login
        // object.
        invoiceDetail.refID = maskID
        invoiceDetail.refDetailType = refDetailType
        invoiceDetail.createdDate = Date()
        invoiceDetail.modifiedDate = Date()
        invoiceDetail.createdBy = MISACache.getInstance().loginObject?.fullName
        invoiceDetail.modifiedBy = MISACache.getInstance().loginObject?.fullName
        // Colour, size and colour code are each written to two fields (color and itemColor, size
        // and itemSize, colourCode and itemColourCode), so code that reads either name sees the
        // same value.
        invoiceDetail.color = item.color
        invoiceDetail.size = item.size
        invoiceDetail.itemSize = item.size
        invoiceDetail.itemColor = item.color
        invoiceDetail.itemColourCode = item.colourCode
        invoiceDetail.colourCode = item.colourCode
        invoiceDetail.itemWeight = item.weight
        return invoiceDetail
    }

    /**
     * Creates invoice detail wrapper with main item and combo children.
     */
    @JvmStatic
    fun createInvoiceDetailWrapper(
        item: InventoryItem,
        childItems: List<InventoryItem>?,
        quantity: Double,
        refDetailType: Int,
        saInvoice: SAInvoice?,
        eSaleFlow: ESaleFlow?
    ): SAInvoiceDetailWrapper {
        // The line's refID is the given invoice's refID, or null when no invoice is passed.
        val invoiceDetail = createInvoiceDetail(item, saInvoice?.refID, refDetailType)
        // Amount is the line's unit price times the quantity. For example, 10,000 × 2 gives
        // 20,000.
        invoiceDetail.amount = (invoiceDetail.unitPrice ?: 0.0) * quantity

        val wrapper = SAInvoiceDetailWrapper()
        wrapper.invoiceDetail = invoiceDetail

        val listChildInCombo = childItems?.map { childItem ->
            createInvoiceDetail(childItem, saInvoice?.refID, refDetailType)
        }
        // wrapper.quantity starts as the requested quantity. For a return line it is replaced in
        // the branch below and then again by prepareReturnItem.
        wrapper.quantity = quantity

        // Return preparation runs only for a RETURN_ITEM line when both an invoice and a sale flow
        // are given. The return counters are seeded from the line's own quantity, or 1.0 when it
        // is null. This must happen before prepareReturnItem, which reads returnQuantity to set
        // the negative wrapper quantity and then zeroes the counters.
        if (invoiceDetail.refDetailType == ItemType.RETURN_ITEM.value && saInvoice != null && eSaleFlow != null) {
            wrapper.quantity = NumberFormatter.firstNonNull(wrapper.invoiceDetail?.quantity, 1.0)
            wrapper.invoiceDetail?.quantityReturned = wrapper.invoiceDetail?.quantity ?: 1.0
            wrapper.invoiceDetail?.remainQuantity = wrapper.invoiceDetail?.quantity
            wrapper.invoiceDetail?.returnQuantity = wrapper.invoiceDetail?.quantity ?: 1.0
            prepareReturnItem(wrapper, saInvoice, eSaleFlow)
        }
        return wrapper
    }

    /**
     * Creates an order detail from inventory item.
     */
    @JvmStatic
    fun createOrderDetail(item: InventoryItem, maskID: String?): SAOrderDetail {
        // The order-side counterpart of createInvoiceDetail: a fresh orderDetailID, item identity,
        // unit, manageType and audit stamps. It sets no model, colour or size fields. As with
        // invoice lines, quantity and amount are left for the caller.
        val orderDetail = SAOrderDetail()
        orderDetail.orderDetailID = MISACommon.generateUuid()
        orderDetail.inventoryItemID = item.inventoryItemID
        orderDetail.skuCode = item.skuCode
        orderDetail.inventoryItemName = item.inventoryItemName
        orderDetail.inventoryItemType = item.inventoryItemType
        orderDetail.inventoryItemCategoryID = item.inventoryItemCategoryID
        orderDetail.inventoryItemCategoryID = item.inventoryItemCategoryID

        // SET UNIT INFO (handle unit conversion)
        if (item.unitConvert != null && AppSession.getDbOptionValue().isUseUnitConvert &&
            item.unitConvert?.unitID != item.saleUnitID
        ) {
            // The same unit rule as createInvoiceDetail applies: the converted unit only when it
            // exists, the option is on and it differs from the sale unit. Prices are copied
            // without a 0.0 fallback, so a missing price stays null. The rate still falls back to
            // 1.0.
            orderDetail.unitPrice = item.unitConvert?.newPrice
            orderDetail.unitName = item.unitConvert?.unitName
            orderDetail.unitID = item.unitConvert?.unitID
            orderDetail.convertRate = item.unitConvert?.convertRate ?: 1.0
        } else {
            orderDetail.unitPrice = item.salePrice
            orderDetail.unitName = item.saleUnitName
            orderDetail.unitID = item.saleUnitID
            orderDetail.convertRate = item.convertRate ?: 1.0
        }

        orderDetail.manageType = item.manageType
        // orderID is the caller's maskID and may be null. The audit names come from the session
        // cache's login object, or null when there is none.
        orderDetail.orderID = maskID
        orderDetail.createdDate = Date()
        orderDetail.modifiedDate = Date()
        orderDetail.createdBy = MISACache.getInstance().loginObject?.fullName
        orderDetail.modifiedBy = MISACache.getInstance().loginObject?.fullName
        orderDetail.itemWeight = item.weight
        return orderDetail
    }

    /**
     * Converts shift record to base model for sync.
     *
     * @param shiftRecord Entity shift record
     * @return Base model for sync
     */
    @JvmStatic
    fun toShiftRecordBase(shiftRecord: ShiftRecord): ShiftRecordBase {
        // The base uses capitalised property names. CashDrawerID, CashierID, BranchID, ModifiedBy
        // and DeviceID get "" when the source is null; every other field, totals and times
        // included, is copied as it is. editMode is copied without a fallback.
        val shiftRecordBase = ShiftRecordBase()
        shiftRecordBase.ShiftRecordID = shiftRecord.shiftRecordID
        shiftRecordBase.ShiftID = shiftRecord.shiftID
        shiftRecordBase.CashDrawerID = shiftRecord.cashDrawerID ?: ""
        shiftRecordBase.OpeningTime = shiftRecord.openingTime
        shiftRecordBase.ClosingTime = shiftRecord.closingTime
        shiftRecordBase.CashierID = shiftRecord.cashierID ?: ""
        shiftRecordBase.PrevCashierID = shiftRecord.prevCashierID
        shiftRecordBase.OpeningCashAmount = shiftRecord.openingCashAmount
        shiftRecordBase.ActualCashAmount = shiftRecord.actualCashAmount
        shiftRecordBase.HandoverCashAmount = shiftRecord.handoverCashAmount
        shiftRecordBase.SAInvoiceQuantity = shiftRecord.sAInvoiceQuantity
        shiftRecordBase.VoucherQuantity = shiftRecord.voucherQuantity
        shiftRecordBase.CardQuantity = shiftRecord.cardQuantity
        shiftRecordBase.SaleCashTotalAmount = shiftRecord.saleCashTotalAmount
        shiftRecordBase.SaleCardTotalAmount = shiftRecord.saleCardTotalAmount
        shiftRecordBase.SaleVoucherTotalAmount = shiftRecord.saleVoucherTotalAmount
        shiftRecordBase.SaleDebitTotalAmount = shiftRecord.saleDebitTotalAmount
        shiftRecordBase.DebtCashTotalAmount = shiftRecord.debtCashTotalAmount
        shiftRecordBase.DebtCardTotalAmount = shiftRecord.debtCardTotalAmount
        shiftRecordBase.DepositCashTotalAmount = shiftRecord.depositCashTotalAmount
        shiftRecordBase.DepositCardTotalAmount = shiftRecord.depositCardTotalAmount
        shiftRecordBase.HandoverEmployeeName = shiftRecord.handoverEmployeeName
        shiftRecordBase.Note = shiftRecord.note
        shiftRecordBase.BranchID = shiftRecord.branchID ?: ""
        shiftRecordBase.CreatedDate = shiftRecord.createdDate
        shiftRecordBase.CreatedBy = shiftRecord.createdBy
        shiftRecordBase.ModifiedDate = shiftRecord.modifiedDate
        shiftRecordBase.ModifiedBy = shiftRecord.modifiedBy ?: ""
        shiftRecordBase.SaleTransferTotalAmount = shiftRecord.saleTransferTotalAmount
        shiftRecordBase.DepositTransferTotalAmount = shiftRecord.depositTransferTotalAmount
        shiftRecordBase.ClosingCashAmount = shiftRecord.closingCashAmount
        shiftRecordBase.Unequal = shiftRecord.unequal
        shiftRecordBase.UnequalDispose = shiftRecord.unequalDispose
        shiftRecordBase.IsExamineDetail = shiftRecord.isExamineDetail
        shiftRecordBase.DeviceID = shiftRecord.deviceID ?: ""
        shiftRecordBase.DeliveryCODTotalAmount = shiftRecord.deliveryCODTotalAmount
        shiftRecordBase.DeliveryCashTotalAmount = shiftRecord.deliveryCashTotalAmount
        shiftRecordBase.ReturnCashTotalAmount = shiftRecord.returnCashTotalAmount
        shiftRecordBase.DeliveryVoucherTotalAmount = shiftRecord.deliveryVoucherTotalAmount
        shiftRecordBase.ReturnCardTotalAmount = shiftRecord.returnCardTotalAmount
        shiftRecordBase.ReturnDebitTotalAmount = shiftRecord.returnDebitTotalAmount
        shiftRecordBase.ReturnTransferTotalAmount = shiftRecord.returnTransferTotalAmount
        shiftRecordBase.DebtTransferTotalAmount = shiftRecord.debtTransferTotalAmount
        shiftRecordBase.editMode = shiftRecord.editMode
        return shiftRecordBase
    }

    /**
     * Converts vendor to base model for sync.
     *
     * @param vendor Entity vendor
     * @return Base model for sync
     */
    @JvmStatic
    fun toVendorBase(vendor: Vendor): VendorBase {
        // A plain copy with no fallbacks. Type, VendorType and DueTime are the base's capitalised
        // names for type, vendorType and dueTime.
        val baseModel = VendorBase()
        baseModel.vendorID = vendor.vendorID
        baseModel.Type = vendor.type
        baseModel.vendorCode = vendor.vendorCode
        baseModel.vendorName = vendor.vendorName
        baseModel.VendorType = vendor.vendorType
        baseModel.address = vendor.address
        baseModel.taxCode = vendor.taxCode
        baseModel.tel = vendor.tel
        baseModel.fax = vendor.fax
        baseModel.email = vendor.email
        baseModel.maximizeDebtAmount = vendor.maximizeDebtAmount
        baseModel.DueTime = vendor.dueTime
        baseModel.vendorCategoryID = vendor.vendorCategoryID
        baseModel.bankAccount = vendor.bankAccount
        baseModel.bankName = vendor.bankName
        baseModel.bankBranchName = vendor.bankBranchName
        baseModel.contactPrefix = vendor.contactPrefix
        baseModel.contactName = vendor.contactName
        baseModel.contactTitle = vendor.contactTitle
        baseModel.contactAddress = vendor.contactAddress
        baseModel.contactTel = vendor.contactTel
        baseModel.contactEmail = vendor.contactEmail
        baseModel.identificationNumber = vendor.identificationNumber
        baseModel.issueBy = vendor.issueBy
        baseModel.issueDate = vendor.issueDate
        baseModel.inactive = vendor.inactive
        baseModel.listService = vendor.listService
        baseModel.createdDate = vendor.createdDate
        baseModel.createdBy = vendor.createdBy
        baseModel.modifiedDate = vendor.modifiedDate
        baseModel.modifiedBy = vendor.modifiedBy
        baseModel.isConnected = vendor.isConnected
        baseModel.isSystem = vendor.isSystem
        baseModel.ocmPartnerID = vendor.ocmPartnerID
        baseModel.editMode = vendor.editMode
        return baseModel
    }

    // ==================== Prepare return items ====================

    @JvmStatic
    fun copyChildDetails(invoiceDetails: List<SAInvoiceDetail>, inInvoiceDetail: SAInvoiceDetail): ArrayList<SAInvoiceDetail> {
        // Collects only the direct children of inInvoiceDetail, meaning lines whose parentID
        // equals its refDetailID. Grandchildren are not gathered, and the input list is not
        // changed.
        val orderDetails = ArrayList<SAInvoiceDetail>()
        for (invoiceDetail in invoiceDetails) {
            if (invoiceDetail.parentID == inInvoiceDetail.refDetailID) {
                // Deep copy through JSON so the children can be edited independently
                val orderDetail = GsonHelper.getGson()
                    .fromJson<SAInvoiceDetail>(GsonHelper.getGson().toJson(invoiceDetail))
                orderDetails.add(orderDetail)
            }
        }
        // Children are sorted only when there are at least two. sortWith is stable, and compareBy
        // puts a null sortOrder first. For example, sortOrders 2, null, 1 come out as null, 1, 2,
        // and equal values keep their input order.
        if (orderDetails.size > 1) {
            orderDetails.sortWith(compareBy { it.sortOrder })
        }
        return orderDetails
    }

    @JvmStatic
    fun prepareReturnItem(
        wrapper: SAInvoiceDetailWrapper,
        saInvoice: SAInvoice,
        eSaleFlow: ESaleFlow
    ): SAInvoiceDetailWrapper {
        // Turns a sold line into a line of the return invoice, in place. It is retyped as
        // RETURN_ITEM and gets a new refDetailID, with the sold line's ID kept in oldRefDetailID.
        // The old ID must be saved before the new UUID is assigned. The combo children below are
        // attached to the parent's new ID, so these steps must run first.
        wrapper.invoiceDetail?.refDetailType = ItemType.RETURN_ITEM.value
        wrapper.invoiceDetail?.oldRefDetailID = wrapper.invoiceDetail?.refDetailID
        wrapper.invoiceDetail?.refDetailID = MISACommon.generateUuid()

        // oldQuantity is read before any fields change so the discount shares below can be scaled
        // against it.
        val oldQuantity = wrapper.invoiceDetail?.quantity
        // wrapper.quantity becomes the negative of returnQuantity whatever its sign. For example,
        // returnQuantity 3 or -3 gives -3. It is -1 when the wrapper has no detail.
        wrapper.quantity = (wrapper.invoiceDetail?.let { Math.abs(it.returnQuantity) } ?: 1.0) * -1
        // The amount uses the detail's own quantity times its unit price, not the negative wrapper
        // quantity. A missing quantity counts as 1.0 and a missing price as 0.0.
        wrapper.invoiceDetail?.amount = (wrapper.invoiceDetail?.quantity ?: 1.0) * (wrapper.invoiceDetail?.unitPrice ?: 0.0)
        // Both return counters are reset, and the line is moved to the return invoice's refID and
        // marked EditMode.ADD as a new line.
        wrapper.invoiceDetail?.returnQuantity = 0.0
        wrapper.invoiceDetail?.quantityReturned = 0.0
        wrapper.invoiceDetail?.refID = saInvoice.refID
        wrapper.invoiceDetail?.editMode = EditMode.ADD.value

        // Handle discount allocation
        val oldQuantityValid = if (oldQuantity == null || oldQuantity <= 0) 1.0 else oldQuantity
        val allocationAmount = (wrapper.invoiceDetail?.allocationAmount ?: 0.0) *
                (wrapper.invoiceDetail?.quantity ?: 1.0) / oldQuantityValid

        // In the QUICK_RETURN flow discountAmount is left unchanged. In every other flow it is
        // rescaled by quantity over the old quantity and the allocation share is added, so both
        // land in the line discount. allocationAmount then ends at 0.0 in all flows, and in
        // QUICK_RETURN its value is not carried anywhere.
        if (eSaleFlow != ESaleFlow.QUICK_RETURN) {
            val newDiscountAmount = (wrapper.invoiceDetail?.discountAmount ?: 0.0) *
                    (wrapper.invoiceDetail?.quantity ?: 1.0) / (oldQuantity ?: 1.0)
            wrapper.invoiceDetail?.discountAmount = newDiscountAmount + allocationAmount
        }
        wrapper.invoiceDetail?.allocationAmount = 0.0

        // Process children
        wrapper.listChildInCombo?.forEach { invoiceDetail ->
            invoiceDetail.oldRefDetailID = invoiceDetail.refDetailID
            // Each combo child also gets a new ID, keeps its old one in oldRefDetailID, and is
            // repointed to the parent's new refDetailID and return invoice. Its price and amount
            // are zeroed, so the return value is carried by the parent line alone. The children
            // keep their own quantities.
            invoiceDetail.refDetailID = MISACommon.generateUuid()
            invoiceDetail.parentID = wrapper.invoiceDetail?.refDetailID
            invoiceDetail.unitPrice = 0.0
            invoiceDetail.amount = 0.0
            invoiceDetail.returnQuantity = 0.0
            invoiceDetail.quantityReturned = 0.0
            invoiceDetail.refDetailType = ItemType.RETURN_ITEM.value
            invoiceDetail.refID = wrapper.invoiceDetail?.refID
            invoiceDetail.editMode = EditMode.ADD.value
        }
        return wrapper
    }

    // ==================== Build invoice detail wrappers ====================

    @JvmStatic
    @JvmOverloads
    fun buildInvoiceDetailWrappers(
        saInvoiceDetails: ArrayList<SAInvoiceDetail>,
        promotionDetails: List<PromotionDetail> = emptyList()
    ): ArrayList<SAInvoiceDetailWrapper> {
        val saInvoiceDetailWrappers = ArrayList<SAInvoiceDetailWrapper>()
        // Top-level lines are those whose parentID is null. An empty-string parentID counts as a
        // child here, while groupOrderDetails treats an empty parentID as top-level. When nothing
        // is top-level, the result is an empty list.
        val mainItems = saInvoiceDetails.filter { it.parentID == null }

        if (mainItems.isEmpty()) {
            return saInvoiceDetailWrappers
        }

        for (item in mainItems) {
            // The wrapper holds the input SAInvoiceDetail itself, not a copy, so changes made
            // through the wrapper also change the item in the caller's list.
            val wrapper = SAInvoiceDetailWrapper()
            wrapper.invoiceDetail = item

            // Check lot/serial capability
            if (wrapper.invoiceDetail?.manageType == ManagementType.BY_LOT.value) {
                wrapper.canSelectLot = true
            }
            if (!TextUtils.isEmpty(wrapper.invoiceDetail?.lotID)) {
                wrapper.canSelectLot = true
            } else if (wrapper.invoiceDetail?.manageType == ManagementType.BY_SERIAL.value ||
                !TextUtils.isEmpty(wrapper.invoiceDetail?.serials)
            ) {
                wrapper.canSelectSerial = true
            }

            // Find matching promotion
            val promotionDetail = promotionDetails.firstOrNull { detail ->
                var matching = false
                if (!detail.inventoryItemID.isNullOrEmpty()) {
                    matching = detail.inventoryItemID == item.inventoryItemID &&
                            detail.unitID == item.unitID
                } else if (!item.inventoryItemCategoryID.isNullOrEmpty()) {
                    val listCatIds = detail.listInventoryItemCategoryID
                    matching = listCatIds != null && listCatIds.contains(item.inventoryItemCategoryID ?: "")
                }
                matching && detail.promotionID == item.promotionID
            }

            if (promotionDetail != null) {
                // When the matched rule has no promotion object or is BUY_M_GET_N, the free
                // quantity is derived from the discount: discountAmount divided by unitPrice. For
                // example, a discount of 20,000 on a unit price of 10,000 gives giftQuantity 2. A
                // null discount gives 0, and a null unit price divides by 1.0.
                val promotionType = promotionDetail.promotion?.promotionType
                if (promotionDetail.promotion == null || promotionType == PromotionType.BUY_M_GET_N.value) {
                    val giftAmount = NumberFormatter.firstNonNull(wrapper.invoiceDetail?.discountAmount, 0.0)
                    val unitPrice = wrapper.invoiceDetail?.unitPrice ?: 1.0
                    wrapper.giftQuantity = giftAmount / unitPrice
                }
            }
            // promotionDetail is stored even when no rule matched, leaving the wrapper's rule as
            // null.
            wrapper.promotionDetail = promotionDetail

            // Only COMBO lines get children, and those children are deep copies sorted by
            // copyChildDetails. The original child objects stay in the input list, so
            // flattenInvoiceDetails later returns the copies, not the originals.
            val child = item.inventoryItemType == ItemType2.COMBO.value
            if (child) {
                wrapper.listChildInCombo = copyChildDetails(saInvoiceDetails, item)
            }

            saInvoiceDetailWrappers.add(wrapper)
        }
        return saInvoiceDetailWrappers
    }

    /**
     * Prepares a list of invoice detail wrappers for return.
     */
    @JvmStatic
    fun prepareReturnItems(
        wrappers: ArrayList<SAInvoiceDetailWrapper>,
        saInvoice: SAInvoice,
        eSaleFlow: ESaleFlow
    ): ArrayList<SAInvoiceDetailWrapper> {
        // Each wrapper is changed in place by prepareReturnItem, and the same list object is
        // returned. The invoice and flow apply to every entry.
        for (wrapper in wrappers) {
            prepareReturnItem(wrapper, saInvoice, eSaleFlow)
        }
        return wrappers
    }

    // ==================== Order detail grouping ====================

    /**
     * Groups order details into wrappers, handling combo children.
     */
    @JvmStatic
    fun groupOrderDetails(listOrderDetail: List<SAOrderDetail>): List<SAOrderDetailWrapper> {
        // Top-level means a null or empty parentID. For each COMBO parent, the whole list is
        // scanned and every line whose parentID equals its orderDetailID is added in input order.
        // Children of non-combo parents, and lines whose parent is missing, appear in no wrapper.
        val wrappers = ArrayList<SAOrderDetailWrapper>()
        for (saOrderDetail in listOrderDetail) {
            if (TextUtils.isEmpty(saOrderDetail.parentID)) {
                // The wrapper wraps the input SAOrderDetail object itself, so later edits through
                // the wrapper reach the caller's list.
                val wrapper = SAOrderDetailWrapper(saOrderDetail)
                wrappers.add(wrapper)
                if (saOrderDetail.inventoryItemType == ItemType2.COMBO.value) {
                    wrapper.listChildInCombo = ArrayList()
                    for (child in listOrderDetail) {
                        if (child.parentID == saOrderDetail.orderDetailID) {
                            wrapper.listChildInCombo.add(child)
                        }
                    }
                }
            }
        }
        return wrappers
    }

    // ==================== New order creation ====================

    @JvmStatic
    fun toOrderDetail(saInvoiceDetail: SAInvoiceDetail): SAOrderDetail {
        // The reverse of toInvoiceDetail. The order line reuses the invoice line's refDetailID and
        // refID as its own orderDetailID and orderID, so the two lines share identifiers. Null
        // amount, discount amount, discount rate and sortOrder become 0.
        val saOrderDetail = SAOrderDetail()
        saOrderDetail.orderID = saInvoiceDetail.refID
        saOrderDetail.orderDetailID = saInvoiceDetail.refDetailID
        saOrderDetail.parentID = saInvoiceDetail.parentID
        saOrderDetail.inventoryItemID = saInvoiceDetail.inventoryItemID
        saOrderDetail.inventoryItemType = saInvoiceDetail.inventoryItemType
        saOrderDetail.skuCode = saInvoiceDetail.skuCode
        saOrderDetail.inventoryItemName = saInvoiceDetail.inventoryItemName
        saOrderDetail.unitID = saInvoiceDetail.unitID
        saOrderDetail.unitName = saInvoiceDetail.unitName
        saOrderDetail.quantity = saInvoiceDetail.quantity
        saOrderDetail.unitPrice = saInvoiceDetail.unitPrice
        saOrderDetail.amount = NumberFormatter.firstNonNull<Double>(saInvoiceDetail.amount, 0.0)
        saOrderDetail.discountAmount = NumberFormatter.firstNonNull<Double>(saInvoiceDetail.discountAmount, 0.0)
        saOrderDetail.discountRate = NumberFormatter.firstNonNull<Double>(saInvoiceDetail.discountRate, 0.0)
        saOrderDetail.promotionName = saInvoiceDetail.promotionName
        saOrderDetail.sortOrder = NumberFormatter.firstNonNull<Int>(saInvoiceDetail.sortOrder, 0)
        saOrderDetail.manageType = saInvoiceDetail.manageType
        saOrderDetail.convertRate = saInvoiceDetail.convertRate
        saOrderDetail.inventoryItemID = saInvoiceDetail.inventoryItemID
        saOrderDetail.createdDate = Date()
        saOrderDetail.modifiedDate = Date()
        saOrderDetail.createdBy = MISACache.getInstance().loginObject?.fullName
        saOrderDetail.modifiedBy = MISACache.getInstance().loginObject?.fullName
        saOrderDetail.sAPromotionID = saInvoiceDetail.promotionID
        // A null editMode falls back to 0 here, where the other converters in this object fall
        // back to EditMode.ADD.value.
        saOrderDetail.editMode = saInvoiceDetail.editMode ?: 0
        saOrderDetail.serials = saInvoiceDetail.serials
        saOrderDetail.lotID = saInvoiceDetail.lotID
        saOrderDetail.lotDetailID = saInvoiceDetail.lotDetailID
        saOrderDetail.lotNo = saInvoiceDetail.lotNo
        saOrderDetail.expiryDate = saInvoiceDetail.expiryDate

        // manageType is re-derived from what the line carries. Serials make it BY_SERIAL. A lotID
        // without serials makes it BY_LOT. A line with neither keeps the manageType copied from
        // the invoice line.
        if (!saOrderDetail.serials.isNullOrEmpty()) {
            saOrderDetail.manageType = ManagementType.BY_SERIAL.value
        } else if (saOrderDetail.lotID.isNullOrEmpty().not()) {
            if (!saOrderDetail.lotID.isNullOrEmpty()) {
                saOrderDetail.manageType = ManagementType.BY_LOT.value
            }
        }
        saOrderDetail.itemWeight = saInvoiceDetail.itemWeight
        return saOrderDetail
    }

    /**
     * Creates a new order from SAInvoiceData.
     */
    @JvmStatic
    fun toOrder(saInvoiceData: SAInvoiceData, customerInfo: Customer?): SAOrder {
        // The !! throws a NullPointerException when saInvoiceData has no invoice, so callers must
        // pass data with saInvoice set. The price policy may be null, which leaves the policy
        // fields null.
        val order = SAOrder()
        val saInvoice = saInvoiceData.saInvoice!!
        val pricePolicy = saInvoiceData.pricePolicy

        order.orderID = saInvoice.refID
        order.branchID = saInvoice.branchID
        order.orderNo = saInvoice.orderNo
        order.orderDate = saInvoice.orderDate
        order.deliveryCode = saInvoice.deliveryCode
        order.employeeID = saInvoice.employeeID
        order.employeeName = saInvoice.employeeName
        order.customerID = customerInfo?.customerID
        order.customerName = customerInfo?.customerName
        order.customerTel = customerInfo?.tel
        order.customerEmail = customerInfo?.email
        // Every order built here starts as MOBILE_SENT for its e-commerce status and WAITING for
        // its order status.
        order.ecomOrderStatus = EcomOrderStatus.MOBILE_SENT.value
        order.orderStatus = OrderStatus.WAITING.value
        order.stockID = saInvoice.stockID
        order.discountRate = NumberFormatter.firstNonNull<Double>(saInvoice.discountRate, 0.0)
        order.discountAmount = saInvoice.discountAmount
        order.deliveryAmount = NumberFormatter.firstNonNull<Double>(saInvoice.deliveryAmount, 0.0)
        order.depositAmount = NumberFormatter.firstNonNull<Double>(saInvoice.depositAmount, 0.0)
        order.totalAmount = NumberFormatter.firstNonNull<Double>(saInvoice.totalAmount, 0.0)
        order.sAPromotionID = saInvoice.promotionID
        order.promotionName = saInvoice.promotionName
        order.description = saInvoice.description
        order.recipientID = saInvoice.recipientID
        order.recipientName = saInvoice.recipientName
        order.recipientTel = saInvoice.recipientTel
        order.deliveryAddress = saInvoice.toStreet
        order.toProvinceOrCityID = saInvoice.toProvinceOrCityID
        order.toDistrictID = saInvoice.toDistrictID
        order.toWardOrCommuneID = saInvoice.toWardOrCommuneID
        order.toProvinceOrCityName = saInvoice.toProvinceOrCityName
        order.toDistrictName = saInvoice.toDistrictName
        order.toWardOrCommuneName = saInvoice.toWardOrCommuneName
        order.addressLV4 = saInvoice.villageAddress
        order.isCOD = saInvoice.isCOD
        // Dimensions are cut to Int by toInt(), which truncates toward zero. For example, a weight
        // of 2.9 becomes 2, and a null stays null.
        order.weight = saInvoice.itemWeight?.toInt()
        order.length = saInvoice.itemLength?.toInt()
        order.width = saInvoice.itemWidth?.toInt()
        order.height = saInvoice.itemHeight?.toInt()
        order.shippingPartnerID = saInvoice.shippingPartnerID
        order.shippingPartnerName = saInvoice.shippingPartnerName
        order.shippingPartnerAmount = saInvoice.shippingPartnerAmount
        order.shippingPartnerType = saInvoice.shippingPartnerType
        order.shippingServiceID = saInvoice.serviceID
        order.shippingServiceName = saInvoice.deliveryService
        order.deliveryDate = saInvoice.deliveryDate
        order.pickupType = saInvoice.pickupType
        order.scopeOfApplication = saInvoice.scopeOfApplication
        order.pickupBranch = saInvoice.pickupBranch
        order.pickupAddress = saInvoice.pickupAddress
        order.pickupAddressID = saInvoice.pickupAddressID
        order.postOfficeID = saInvoice.postOfficeID
        order.shippingPaymentType = saInvoice.shippingPaymentType
        order.card = saInvoice.card
        order.depositRefType = saInvoice.depositRefType
        // createInvoiceDate and orderDate are the current time, replacing the orderDate copied
        // above. completeInvoiceDate is null because the order has not been completed.
        order.createInvoiceDate = Date()
        order.orderDate = Date()
        order.completeInvoiceDate = null
        order.shippingCustomerAmount = saInvoice.shippingCustomerAmount
        order.typeViewable = saInvoice.typeViewable
        order.branchID = saInvoice.branchID
        order.employeeID = saInvoice.employeeID
        order.employeeName = saInvoice.employeeName
        order.customerID = saInvoice.customerID
        order.customerName = saInvoice.customerName
        order.customerTel = saInvoice.customerTel
        order.totalAmount = saInvoice.totalAmount
        order.totalItemAmount = saInvoice.totalItemAmount
        order.totalItemDiscountAmount = saInvoice.totalItemDiscountAmount
        order.description = saInvoice.description
        // The price policy ID and name come from SAInvoiceData, not from the invoice.
        order.pricePolicyID = pricePolicy?.pricePolicyID
        order.pricePolicyName = pricePolicy?.pricePolicyName

        return order
    }

    /**
     * Creates an invoice detail of the given invoice from an order detail.
     */
    @JvmStatic
    fun toInvoiceDetail(saInvoice: SAInvoice, saOrderDetail: SAOrderDetail): SAInvoiceDetail {
        // The invoice line takes the order line's ID as its refDetailID and keeps its parentID, so
        // combo structure carries over into the invoice. refID points to the given invoice, and
        // every line is typed ITEM.
        val saInvoiceDetail = SAInvoiceDetail()
        saInvoiceDetail.refDetailID = saOrderDetail.orderDetailID
        saInvoiceDetail.parentID = saOrderDetail.parentID
        saInvoiceDetail.refID = saInvoice.refID
        saInvoiceDetail.inventoryItemID = saOrderDetail.inventoryItemID
        saInvoiceDetail.inventoryItemType = saOrderDetail.inventoryItemType ?: 0
        saInvoiceDetail.skuCode = saOrderDetail.skuCode
        saInvoiceDetail.inventoryItemName = saOrderDetail.inventoryItemName
        // An empty or all-zero unit means none was chosen on the order; use the item's unit instead
        if (!saOrderDetail.unitID.isNullOrEmpty() && saOrderDetail.unitID != "00000000-0000-0000-0000-000000000000") {
            saInvoiceDetail.unitID = saOrderDetail.unitID
        } else {
            saInvoiceDetail.unitID = saOrderDetail.unitItemID
        }
        saInvoiceDetail.unitName = saOrderDetail.unitName
        // Null quantity, price and amount become 0.0, and a null convertRate becomes 0.0, not the
        // 1.0 used by the create methods.
        saInvoiceDetail.quantity = saOrderDetail.quantity ?: 0.0
        saInvoiceDetail.unitPrice = saOrderDetail.unitPrice ?: 0.0
        saInvoiceDetail.amount = saOrderDetail.amount ?: 0.0
        saInvoiceDetail.discountAmount = NumberFormatter.firstNonNull<Double>(saOrderDetail.discountAmount, 0.0)
        saInvoiceDetail.discountRate = NumberFormatter.firstNonNull<Double>(saOrderDetail.discountRate, 0.0)
        saInvoiceDetail.promotionID = saOrderDetail.sAPromotionID
        saInvoiceDetail.promotionName = saOrderDetail.promotionName
        saInvoiceDetail.sortOrder = NumberFormatter.firstNonNull<Int>(saOrderDetail.sortOrder, 0)
        saInvoiceDetail.refDetailType = ItemType.ITEM.value
        saInvoiceDetail.manageType = saOrderDetail.manageType
        saInvoiceDetail.convertRate = saOrderDetail.convertRate ?: 0.0
        saInvoiceDetail.inventoryItemCategoryID = saOrderDetail.inventoryItemCategoryID
        saInvoiceDetail.createdDate = Date()
        saInvoiceDetail.modifiedDate = Date()
        saInvoiceDetail.createdBy = MISACache.getInstance().loginObject?.fullName
        saInvoiceDetail.modifiedBy = MISACache.getInstance().loginObject?.fullName
        saInvoiceDetail.itemWeight = saOrderDetail.itemWeight
        saInvoiceDetail.modelID = saOrderDetail.modelID
        saInvoiceDetail.modelName = saOrderDetail.modelName
        saInvoiceDetail.modelSKUCode = saOrderDetail.modelSKUCode
        saInvoiceDetail.itemColor = saOrderDetail.itemColor
        saInvoiceDetail.itemColourCode = saOrderDetail.itemColourCode
        saInvoiceDetail.itemSize = saOrderDetail.itemSize
        // Serials are copied only when the order line is serial-managed and the serial database
        // option is on. Lot ID, detail, number and expiry are copied only when it is lot-managed
        // and the lot option is on. In all other cases those fields stay unset, even if the order
        // line has values.
        if (ManagementType.fromValue(saOrderDetail.manageType) == ManagementType.BY_SERIAL &&
            AppSession.getDbOptionValue().isUseSerial
        ) {
            saInvoiceDetail.serials = saOrderDetail.serials
        }
        if (ManagementType.fromValue(saOrderDetail.manageType) == ManagementType.BY_LOT &&
            AppSession.getDbOptionValue().isUseLotNo
        ) {
            saInvoiceDetail.lotID = saOrderDetail.lotID
            saInvoiceDetail.lotDetailID = saOrderDetail.lotDetailID
            saInvoiceDetail.lotNo = saOrderDetail.lotNo
            saInvoiceDetail.expiryDate = saOrderDetail.expiryDate
        }
        return saInvoiceDetail
    }

    /**
     * Creates a new invoice from SAOrder.
     */
    @JvmStatic
    fun toInvoice(order: SAOrder): SAInvoice {
        // The invoice reuses the orderID as its refID, so the two share an identifier. refNo is a
        // new number from AutoIDBL.
        val saInvoice = SAInvoice()
        saInvoice.refID = order.orderID
        saInvoice.refNo = AutoIDBL.getInstance().generateAutoNumber()

        // SET DELIVERY FOR ORDER FROM OCM
        if (order.orderSourceType == SalesSource.MOBILE.value) {
            // A mobile order becomes a plain sale invoice when it has no recipient, and a delivery
            // when it has one. Orders from every other source are deliveries and are marked
            // isFromOCM.
            saInvoice.refType = if (TextUtils.isEmpty(order.recipientID)) {
                VoucherType.SAINVOICE.value
            } else {
                VoucherType.DELIVERY.value
            }
        } else {
            saInvoice.refType = VoucherType.DELIVERY.value
            if (order.ocmChannelID == OrderChannel.FACEBOOK.channelID) {
                saInvoice.paymentStatus = InvoiceStatus.WAIT_FOR_DELIVERY.value
            } else if (order.ocmChannelID == OrderChannel.SHOPEE.channelID) {
                saInvoice.paymentStatus = when (order.ecomOrderStatus) {
                    EcomOrderStatus.SHOPEE_READY_TO_SHIP.value -> InvoiceStatus.WAIT_FOR_DELIVERY.value
                    else -> InvoiceStatus.DELIVERING.value
                }
            } else if (order.ocmChannelID == OrderChannel.LAZADA.channelID) {
                saInvoice.paymentStatus = when (order.ecomOrderStatus) {
                    EcomOrderStatus.LAZADA_READY_TO_SHIP.value -> InvoiceStatus.WAIT_FOR_DELIVERY.value
                    else -> InvoiceStatus.DELIVERING.value
                }
            } else if (order.ocmChannelID == OrderChannel.ZALO.channelID) {
                saInvoice.paymentStatus = when (order.ecomOrderStatus) {
                    EcomOrderStatus.ZALO_CONFIRMED.value -> InvoiceStatus.WAIT_FOR_DELIVERY.value
                    else -> InvoiceStatus.DELIVERING.value
                }
            } else if (order.ocmChannelID == OrderChannel.SENDO.channelID) {
                saInvoice.paymentStatus = InvoiceStatus.DELIVERING.value
            }
            saInvoice.isFromOCM = true
        }

        saInvoice.branchID = order.branchID
        saInvoice.orderNo = order.orderNo
        saInvoice.orderDate = order.orderDate
        // deliveryCode and description get "" when null, and the money fields get 0.0 fallbacks
        // where firstNonNull or elvis is used. totalItemAmount is copied as it is.
        saInvoice.deliveryCode = order.deliveryCode ?: ""
        saInvoice.employeeID = order.employeeID
        saInvoice.employeeName = order.employeeName
        saInvoice.customerID = order.customerID
        saInvoice.customerName = order.customerName
        saInvoice.customerTel = order.customerTel
        saInvoice.stockID = order.stockID
        saInvoice.totalItemAmount = order.totalItemAmount
        saInvoice.totalItemDiscountAmount = order.totalItemDiscountAmount ?: 0.0
        saInvoice.discountRate = NumberFormatter.firstNonNull<Double>(order.discountRate, 0.0)
        saInvoice.discountAmount = order.discountAmount ?: 0.0
        // A null scopeOfApplication is treated as 0, and the stored value is that of the constant
        // PromotionLimit.fromValue returns.
        saInvoice.scopeOfApplication = PromotionLimit.fromValue(order.scopeOfApplication ?: 0).value
        saInvoice.deliveryAmount = NumberFormatter.firstNonNull<Double>(order.deliveryAmount, 0.0)
        saInvoice.depositAmount = NumberFormatter.firstNonNull<Double>(order.depositAmount, 0.0)
        saInvoice.totalAmount = NumberFormatter.firstNonNull<Double>(order.totalAmount, 0.0)
        saInvoice.promotionID = order.sAPromotionID
        saInvoice.promotionName = order.promotionName
        saInvoice.description = order.description ?: ""
        saInvoice.recipientID = order.recipientID
        saInvoice.recipientName = order.recipientName
        saInvoice.recipientTel = order.recipientTel
        saInvoice.toStreet = order.deliveryAddress
        saInvoice.toProvinceOrCityID = order.toProvinceOrCityID
        saInvoice.toDistrictID = order.toDistrictID
        saInvoice.toWardOrCommuneID = order.toWardOrCommuneID
        saInvoice.toProvinceOrCityName = order.toProvinceOrCityName
        saInvoice.toDistrictName = order.toDistrictName
        saInvoice.toWardOrCommuneName = order.toWardOrCommuneName
        saInvoice.villageAddress = order.addressLV4
        // The address shown on the invoice is built by formatAddressParts from street, village,
        // province or city, district and ward, passed in that order. toStreet holds the order's
        // raw deliveryAddress.
        saInvoice.deliveryAddress = SaleBusinessUtils.instance.formatAddressParts(
            saInvoice.toStreet,
            saInvoice.villageAddress,
            saInvoice.toProvinceOrCityName,
            saInvoice.toDistrictName,
            saInvoice.toWardOrCommuneName
        )
        // Stores the value of the enum returned by CustomerType2.fromValue rather than the
        // raw order value. The organisation and personal check below reads this stored value.
        saInvoice.shippingPartnerType = CustomerType2.fromValue(order.shippingPartnerType).value
        // The shipping partner is looked up only when the order names one. The vendor is stored as
        // the organisation or the personal partner according to the type stored above.
        // hasConnectedShippingPartner is false when the lookup returns null or isConnected is
        // null.
        if (!TextUtils.isEmpty(order.shippingPartnerID)) {
            val vendor = VendorDL.getInstance()
                .getVendorById(order.shippingPartnerID ?: "")
            if (saInvoice.shippingPartnerType == CustomerType2.ORGANIZATION.value) {
                saInvoice.vendorOrganization = vendor
            } else {
                saInvoice.vendorPersonal = vendor
            }
            saInvoice.hasConnectedShippingPartner = NumberFormatter.firstNonNull(vendor?.isConnected, false)
        }
        saInvoice.isCOD = order.isCOD
        saInvoice.itemWeight = order.weight?.toDouble()
        saInvoice.itemLength = order.length?.toDouble()
        saInvoice.itemWidth = order.width?.toDouble()
        saInvoice.itemHeight = order.height?.toDouble()
        saInvoice.shippingPartnerID = order.shippingPartnerID
        saInvoice.shippingPartnerName = order.shippingPartnerName
        saInvoice.serviceID = order.shippingServiceID
        saInvoice.deliveryService = order.shippingServiceName
        saInvoice.shippingPartnerAmount = NumberFormatter.firstNonNull<Double>(order.shippingPartnerAmount, 0.0)
        saInvoice.deliveryDate = order.deliveryDate
        // A missing pickupType or shippingPaymentType is filled with 1. A missing
        // shippingPartnerAmount is filled with 0.0.
        saInvoice.pickupType = NumberFormatter.firstNonNull<Int>(order.pickupType, 1)
        saInvoice.pickupBranch = order.pickupBranch
        saInvoice.pickupAddress = order.pickupAddress
        saInvoice.pickupAddressID = order.pickupAddressID
        saInvoice.postOfficeID = order.postOfficeID
        saInvoice.shippingPaymentType = NumberFormatter.firstNonNull<Int>(order.shippingPaymentType, 1)

        // The bank wallet code selects the card whose name equals the provider's card name,
        // ignoring case. The !! throws when a card has no name.
        // When nothing matches, depositRefID and card are null.
        if (order.bankWallet != null) {
            // order.bankWallet is converted with toInt() before PaymentProvider.fromValue maps it
            // to a provider.
            val payProvider = PaymentProvider.fromValue(order.bankWallet!!.toInt())
            val listCard = CardDL.getInstance().cards
            val card = listCard.firstOrNull { it.cardName!!.lowercase() == payProvider.getCardName().lowercase() }
            saInvoice.depositRefID = card?.cardID
            saInvoice.card = card
        }

        saInvoice.depositRefType = order.depositRefType
        saInvoice.createInvoiceDate = Date()
        saInvoice.completeInvoiceDate = null

        // Website orders use getOrderDate, falling back to the default delivery date. OCM orders
        // always use the default. Mobile orders keep the deliveryDate copied from the order above.
        if (order.orderSourceType == SalesSource.WEBSITE.value) {
            saInvoice.deliveryDate = order.getOrderDate ?: SaleBusinessUtils.instance.getDefaultDeliveryDate()
        } else if (order.orderSourceType == SalesSource.OCM.value) {
            saInvoice.deliveryDate = SaleBusinessUtils.instance.getDefaultDeliveryDate()
        }

        saInvoice.typeSendOrder = order.typeSendOrder
        saInvoice.shippingCustomerAmount = order.shippingCustomerAmount
        saInvoice.typeViewable = order.typeViewable
        saInvoice.branchID = order.branchID
        saInvoice.employeeID = order.employeeID
        saInvoice.employeeName = order.employeeName
        saInvoice.customerID = order.customerID
        saInvoice.customerName = order.customerName
        saInvoice.customerTel = order.customerTel
        saInvoice.totalItemAmount = order.totalItemAmount
        saInvoice.totalAmount = NumberFormatter.firstNonNull<Double>(order.totalAmount, 0.0)
        // deviceID is this device's ID and editMode is EditMode.ADD, marking the invoice as new.
        saInvoice.deviceID = MISACommon.getDeviceId()
        saInvoice.paymentStatus = InvoiceStatus.NOT_PAID.value
        saInvoice.description = order.description ?: ""
        saInvoice.editMode = EditMode.ADD.value
        // The sale channel is matched to the order's ocmChannelID ignoring case, and the first
        // match wins. Channels without an ocmChannelID never match. With no match, the sale
        // channel fields stay unset.
        if (order.ocmChannelID != null) {
            val listSaleChannel = SaleChannelDal.instance.getAllSaleChannels()
            val saleChannel = listSaleChannel.firstOrNull {
                it.ocmChannelID != null && it.ocmChannelID?.lowercase() == order.ocmChannelID?.lowercase()
            }
            saleChannel?.let {
                saInvoice.saleChannelID = it.saleChannelID
                saInvoice.saleChannelName = it.saleChannelName
            }
        }
        // The order's own card wins. Without one, the cash and transfer deposit types get the
        // built-in cards from Card.initCash and Card.initTransfer. Any other type looks up
        // depositRefID among the stored cards; a null ID searches for "", and no match leaves card
        // null.
        if (order.card != null) {
            saInvoice.card = order.card
        } else {
            if (order.depositRefType == PaymentMethod.CASH.value) {
                saInvoice.card = Card.initCash()
            } else if (order.depositRefType == PaymentMethod.TRANSFER.value) {
                saInvoice.card = Card.initTransfer()
            } else {
                val depostiId = order.depositRefID ?: ""

                val listCard = CardDL.getInstance().cards
                val card = listCard.firstOrNull { it.cardID == depostiId }
                saInvoice.card = card
            }
        }
        // shiftRecordID is the shift open in the current session, or null when no shift is open.
        val shiftRecord = AppSession.getShiftRecord()
        saInvoice.shiftRecordID = if (shiftRecord != null) shiftRecord.shiftRecordID else null
        saInvoice.ecomOrderCode = order.ecomOrderCode

        // A non-mobile order whose upper-cased channel ID is not one of the two OrderChannel
        // constants compared here uses totalItemAmount; a null channel also takes this branch. A
        // non-mobile order on those two channels with productValue above 0 uses productValue. For
        // example, 150,000 is used instead of a totalItemAmount of 120,000. All other cases use
        // totalItemAmount.
        if ((order.orderSourceType != SalesSource.MOBILE.value) && (order.ocmChannelID?.uppercase() != OrderChannel.FACEBOOK.channelID && order.ocmChannelID?.uppercase() != OrderChannel.OTHER.channelID)) {
            saInvoice.invoiceValueAmount = order.totalItemAmount
        } else if ((order.orderSourceType != SalesSource.MOBILE.value) && NumberFormatter.firstNonNull<Double>(order.productValue, 0.0) > 0) {
            saInvoice.invoiceValueAmount = order.productValue
        } else {
            saInvoice.invoiceValueAmount = order.totalItemAmount
        }
        saInvoice.pricePolicyID = order.pricePolicyID
        return saInvoice
    }

    /**
     * Converts deposit to base model for sync.
     */
    @JvmStatic
    fun toBADepositBase(baDeposit: BADeposit): BADepositBase {
        // A plain field copy with no fallbacks, editMode included.
        val baDepositBase = BADepositBase()
        baDepositBase.refID = baDeposit.refID
        baDepositBase.branchID = baDeposit.branchID
        baDepositBase.refDate = baDeposit.refDate
        baDepositBase.refNo = baDeposit.refNo
        baDepositBase.refType = baDeposit.refType
        baDepositBase.totalAmount = baDeposit.totalAmount
        baDepositBase.objectID = baDeposit.objectID
        baDepositBase.objectType = baDeposit.objectType
        baDepositBase.objectName = baDeposit.objectName
        baDepositBase.contactName = baDeposit.contactName
        baDepositBase.address = baDeposit.address
        baDepositBase.reason = baDeposit.reason
        baDepositBase.reasonType = baDeposit.reasonType
        baDepositBase.employeeID = baDeposit.employeeID
        baDepositBase.employeeName = baDeposit.employeeName
        baDepositBase.isCalculatorDebt = baDeposit.isCalculatorDebt
        baDepositBase.dataJson = baDeposit.dataJson
        baDepositBase.invNoHistory = baDeposit.invNoHistory
        baDepositBase.modifiedDate = baDeposit.modifiedDate
        baDepositBase.createdDate = baDeposit.createdDate
        baDepositBase.createdBy = baDeposit.createdBy
        baDepositBase.modifiedBy = baDeposit.modifiedBy
        baDepositBase.bankAccountID = baDeposit.bankAccountID
        baDepositBase.bankAccountName = baDeposit.bankAccountName
        baDepositBase.bankReconside = baDeposit.bankReconside
        baDepositBase.bankReconsideDate = baDeposit.bankReconsideDate
        baDepositBase.cardName = baDeposit.cardName
        baDepositBase.shiftRecordID = baDeposit.shiftRecordID
        baDepositBase.editMode = baDeposit.editMode
        return baDepositBase
    }


    /**
     * Converts deposit detail to base model for sync.
     */
    @JvmStatic
    fun toBADepositDetailBases(listBADepositDetail: ArrayList<BADepositDetail>): ArrayList<BADepositDetailBase> {
        val retVal = ArrayList<BADepositDetailBase>()
        // The try wraps the whole loop. If one conversion throws, the exception is logged and the
        // items converted before it are returned, so the result can be shorter than the input.
        // Null amounts become 0.0, null sortOrder 0, and null editMode EditMode.ADD.
        try {
            var baDepositDetailBase = BADepositDetailBase()
            for (baDepositDetail in listBADepositDetail) {
                baDepositDetailBase = BADepositDetailBase()
                baDepositDetailBase.refDetailID = baDepositDetail.refDetailID
                baDepositDetailBase.refID = baDepositDetail.refID
                baDepositDetailBase.description = baDepositDetail.description
                baDepositDetailBase.amount = (baDepositDetail.amount ?: 0.0)
                baDepositDetailBase.budgetItemID = baDepositDetail.budgetItemID
                baDepositDetailBase.sortOrder = (baDepositDetail.sortOrder ?: 0)
                baDepositDetailBase.editMode = (baDepositDetail.editMode ?: EditMode.ADD.value)
                retVal.add(baDepositDetailBase)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return retVal
    }

    /**
     * Converts withdraw to base model for sync.
     *
     * @param baWithdraw Entity withdrawal
     * @return Base model for sync
     */
    @JvmStatic
    fun toBAWithdrawBase(baWithdraw: BAWithdraw): BAWithdrawBase {
        val baWithdrawBase = BAWithdrawBase()
        // A null refID or refNo becomes "", a null refDate becomes the current time, and a null
        // totalAmount becomes 0.0. All other fields, editMode included, pass through unchanged.
        baWithdrawBase.refID = baWithdraw.refID ?: ""
        baWithdrawBase.branchID = baWithdraw.branchID
        baWithdrawBase.refDate = baWithdraw.refDate ?: Date()
        baWithdrawBase.refNo = baWithdraw.refNo ?: ""
        baWithdrawBase.refType = baWithdraw.refType
        baWithdrawBase.totalAmount = baWithdraw.totalAmount ?: 0.0
        baWithdrawBase.objectID = baWithdraw.objectID
        baWithdrawBase.objectType = baWithdraw.objectType
        baWithdrawBase.objectName = baWithdraw.objectName
        baWithdrawBase.address = baWithdraw.address
        baWithdrawBase.reasonType = baWithdraw.reasonType
        baWithdrawBase.employeeID = baWithdraw.employeeID
        baWithdrawBase.employeeName = baWithdraw.employeeName
        baWithdrawBase.reason = baWithdraw.reason
        baWithdrawBase.createdDate = baWithdraw.createdDate
        baWithdrawBase.createdBy = baWithdraw.createdBy
        baWithdrawBase.modifiedDate = baWithdraw.modifiedDate
        baWithdrawBase.modifiedBy = baWithdraw.modifiedBy
        baWithdrawBase.bankReconside = baWithdraw.bankReconside
        baWithdrawBase.bankReconsideDate = baWithdraw.bankReconsideDate
        baWithdrawBase.editVersion = baWithdraw.editVersion
        baWithdrawBase.isCalculatorDebt = baWithdraw.isCalculatorDebt
        baWithdrawBase.isCost = baWithdraw.isCost
        baWithdrawBase.shiftRecordID = baWithdraw.shiftRecordID
        baWithdrawBase.editMode = baWithdraw.editMode
        return baWithdrawBase
    }

    /**
     * Converts withdraw detail to base model for sync.
     *
     * @param baWithdrawDetail Entity withdraw detail
     * @return Base model for sync
     */
    @JvmStatic
    fun toBAWithdrawDetailBase(baWithdrawDetail: BAWithdrawDetail): BAWithdrawDetailBase {
        val baWithdrawDetailBase = BAWithdrawDetailBase()
        // A null refDetailID becomes "", a null amount 0.0 and a null sortOrder 0. editMode is
        // copied without a fallback.
        baWithdrawDetailBase.refDetailID = baWithdrawDetail.refDetailID ?: ""
        baWithdrawDetailBase.refID = baWithdrawDetail.refID
        baWithdrawDetailBase.description = baWithdrawDetail.description
        baWithdrawDetailBase.amount = baWithdrawDetail.amount ?: 0.0
        baWithdrawDetailBase.budgetItemID = baWithdrawDetail.budgetItemID
        baWithdrawDetailBase.sortOrder = baWithdrawDetail.sortOrder ?: 0
        baWithdrawDetailBase.editMode = baWithdrawDetail.editMode
        return baWithdrawDetailBase
    }

    @JvmStatic
    fun toBAWithdrawDetailBases(baWithdrawDetails: List<BAWithdrawDetail>): ArrayList<BAWithdrawDetailBase> {
        // One base per detail, in input order. Unlike the deposit and receipt detail converters,
        // no exception is caught here.
        val detailBases = ArrayList<BAWithdrawDetailBase>()
        baWithdrawDetails.forEach { baseModel ->
            detailBases.add(toBAWithdrawDetailBase(baseModel))
        }
        return detailBases
    }

    /**
     * Converts payment to base model for sync.
     */
    @JvmStatic
    fun toCAPaymentBase(caPayment: CAPayment): CAPaymentBase {
        val caPaymentBase = CAPaymentBase()
        // The same fallbacks as toBAWithdrawBase: "" for a null refID or refNo, the current time
        // for a null refDate, and 0.0 for a null totalAmount.
        caPaymentBase.refID = if (caPayment.refID == null) "" else caPayment.refID
        caPaymentBase.branchID = caPayment.branchID
        caPaymentBase.refDate = if (caPayment.refDate == null) Date() else caPayment.refDate
        caPaymentBase.refNo = if (caPayment.refNo == null) "" else caPayment.refNo
        caPaymentBase.totalAmount = caPayment.totalAmount ?: 0.0
        caPaymentBase.objectID = caPayment.objectID
        caPaymentBase.objectType = caPayment.objectType
        caPaymentBase.objectName = caPayment.objectName
        caPaymentBase.contactName = caPayment.contactName
        caPaymentBase.address = caPayment.address
        caPaymentBase.reasonType = caPayment.reasonType
        caPaymentBase.employeeID = caPayment.employeeID
        caPaymentBase.modifiedBy = caPayment.modifiedBy
        caPaymentBase.modifiedDate = caPayment.modifiedDate
        caPaymentBase.createdDate = caPayment.createdDate
        caPaymentBase.createdBy = caPayment.createdBy
        caPaymentBase.refType = caPayment.refType
        caPaymentBase.reason = caPayment.reason
        caPaymentBase.employeeName = caPayment.employeeName
        caPaymentBase.isCalculatorDebt = caPayment.isCalculatorDebt
        caPaymentBase.isCost = caPayment.isCost
        caPaymentBase.shiftRecordID = caPayment.shiftRecordID
        caPaymentBase.editMode = caPayment.editMode
        return caPaymentBase
    }

    /**
     * Converts payment detail to base model for sync.
     */
    @JvmStatic
    fun toCAPaymentDetailBase(caPaymentDetail: CAPaymentDetail): CAPaymentDetailBase {
        val caPaymentDetailBase = CAPaymentDetailBase()
        caPaymentDetailBase.refDetailID = if (caPaymentDetail.refDetailID == null) "" else caPaymentDetail.refDetailID
        caPaymentDetailBase.refID = caPaymentDetail.refID
        caPaymentDetailBase.description = caPaymentDetail.description
        caPaymentDetailBase.amount = caPaymentDetail.amount ?: 0.0
        caPaymentDetailBase.budgetItemID = caPaymentDetail.budgetItemID
        // A null sortOrder becomes 1 here, while the withdraw and deposit detail converters fall
        // back to 0.
        caPaymentDetailBase.sortOrder = caPaymentDetail.sortOrder ?: 1
        caPaymentDetailBase.editMode = caPaymentDetail.editMode
        return caPaymentDetailBase
    }

    @JvmStatic
    fun toCAPaymentDetailBases(caPaymentDetails: List<CAPaymentDetail>): ArrayList<CAPaymentDetailBase> {
        // One base per detail, in input order, with no exception handling around the loop.
        val caPaymentDetailBases = ArrayList<CAPaymentDetailBase>()
        caPaymentDetails.forEach { caPaymentDetail ->
            caPaymentDetailBases.add(toCAPaymentDetailBase(caPaymentDetail))
        }
        return caPaymentDetailBases
    }

    /**
     * Converts receipt to base model for sync.
     *
     * @param caReceipt Entity receipt
     * @return Base model for sync
     */
    @JvmStatic
    fun toCAReceiptBase(caReceipt: CAReceipt): CAReceiptBase {
        val caReceiptBase = CAReceiptBase()
        // A plain field copy with no fallbacks; null IDs, dates and amounts reach the base
        // unchanged.
        caReceiptBase.refID = caReceipt.refID
        caReceiptBase.branchID = caReceipt.branchID
        caReceiptBase.refDate = caReceipt.refDate
        caReceiptBase.refNo = caReceipt.refNo
        caReceiptBase.totalAmount = caReceipt.totalAmount
        caReceiptBase.objectID = caReceipt.objectID
        caReceiptBase.objectType = caReceipt.objectType
        caReceiptBase.objectName = caReceipt.objectName
        caReceiptBase.contactName = caReceipt.contactName
        caReceiptBase.address = caReceipt.address
        caReceiptBase.reasonType = caReceipt.reasonType
        caReceiptBase.employeeID = caReceipt.employeeID
        caReceiptBase.modifiedDate = caReceipt.modifiedDate
        caReceiptBase.createdDate = caReceipt.createdDate
        caReceiptBase.createdBy = caReceipt.createdBy
        caReceiptBase.modifiedBy = caReceipt.modifiedBy
        caReceiptBase.refType = caReceipt.refType
        caReceiptBase.reason = caReceipt.reason
        caReceiptBase.employeeName = caReceipt.employeeName
        caReceiptBase.invNoHistory = caReceipt.invNoHistory
        caReceiptBase.isCalculatorDebt = caReceipt.isCalculatorDebt
        caReceiptBase.dataJson = caReceipt.dataJson
        caReceiptBase.shiftRecordID = caReceipt.shiftRecordID
        caReceiptBase.editMode = caReceipt.editMode
        return caReceiptBase
    }

    /**
     * Converts receipt detail to base model for sync.
     *
     * @param listCaReceiptDetail Entity receipt detail
     * @return Base models for sync
     */
    @JvmStatic
    fun toCAReceiptDetailBases(listCaReceiptDetail: ArrayList<CAReceiptDetail>): ArrayList<CAReceiptDetailBase> {
        val retVal = ArrayList<CAReceiptDetailBase>()
        // Same pattern as toBADepositDetailBases: an exception stops the loop, is logged, and the
        // partial list is returned. Fields are copied without fallbacks.
        try {
            var receiptDetailBase = CAReceiptDetailBase()
            for (caReceiptDetail in listCaReceiptDetail) {
                receiptDetailBase = CAReceiptDetailBase()
                receiptDetailBase.refDetailID = caReceiptDetail.refDetailID
                receiptDetailBase.refID = caReceiptDetail.refID
                receiptDetailBase.description = caReceiptDetail.description
                receiptDetailBase.amount = caReceiptDetail.amount
                receiptDetailBase.budgetItemID = caReceiptDetail.budgetItemID
                receiptDetailBase.sortOrder = caReceiptDetail.sortOrder
                receiptDetailBase.editMode = caReceiptDetail.editMode
                retVal.add(receiptDetailBase)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return retVal
    }

    /**
     * Converts EcomMapping to base model.
     */
    @JvmStatic
    fun toEcomMappingBase(ecomMapping: EcomMapping): EcomMappingBase {
        // Only the mapping fields are copied; editMode is not set, so the base keeps its own
        // initial value.
        val baseModel = EcomMappingBase()
        baseModel.ecomMappingID = ecomMapping.ecomMappingID
        baseModel.branchID = ecomMapping.branchID
        baseModel.typeEcomMapping = ecomMapping.typeEcomMapping
        baseModel.ecomShopAmount = ecomMapping.ecomShopAmount
        baseModel.ecomCustomerAmount = ecomMapping.ecomCustomerAmount
        baseModel.ecomDeliveryAmount = ecomMapping.ecomDeliveryAmount
        baseModel.ecomRebate = ecomMapping.ecomRebate
        baseModel.ecomTotalServiceFee = ecomMapping.ecomTotalServiceFee
        baseModel.ecomTotalPromotion = ecomMapping.ecomTotalPromotion
        baseModel.customData = ecomMapping.customData
        baseModel.shippingInfo = ecomMapping.shippingInfo
        return baseModel
    }

    /**
     * Converts SAInvoiceDetail to InventoryItemWithStock.
     */
    @JvmStatic
    fun toInventoryItemWithStock(saInvoiceDetail: SAInvoiceDetail, listStock: List<Stock>): InventoryItemWithStock {
        // Uses the first stock whose stockType is ReceiptType.SALE. When there is none, stockID is
        // null. The item, lot, expiry and unit come from the invoice line.
        var stock: Stock? = null
        for (stockCurr in listStock) {
            if (stockCurr.stockType == ReceiptType.SALE.value) {
                stock = stockCurr
                break
            }
        }

        val inventoryItemWithStock = InventoryItemWithStock()
        inventoryItemWithStock.inventoryItemID = saInvoiceDetail.inventoryItemID
        inventoryItemWithStock.stockID = stock?.stockID
        inventoryItemWithStock.lotID = saInvoiceDetail.lotID
        inventoryItemWithStock.expiryDate = saInvoiceDetail.expiryDate
        inventoryItemWithStock.unitID = saInvoiceDetail.unitID
        return inventoryItemWithStock
    }

    /**
     * Converts SAInvoiceDetailWrapper to InventoryItemWithStock.
     */
    @JvmStatic
    fun toInventoryItemWithStockFromWrapper(invoiceDetailWrapper: SAInvoiceDetailWrapper, listStock: List<Stock>): InventoryItemWithStock {
        // The same stock choice as toInventoryItemWithStock. When the wrapper has no detail, the
        // item, lot, expiry and unit fields are all null.
        var stock: Stock? = null
        for (stockCurr in listStock) {
            if (stockCurr.stockType == ReceiptType.SALE.value) {
                stock = stockCurr
                break
            }
        }

        val inventoryItemWithStock = InventoryItemWithStock()
        inventoryItemWithStock.inventoryItemID = invoiceDetailWrapper.invoiceDetail?.inventoryItemID
        inventoryItemWithStock.stockID = stock?.stockID
        inventoryItemWithStock.lotID = invoiceDetailWrapper.invoiceDetail?.lotID
        inventoryItemWithStock.expiryDate = invoiceDetailWrapper.invoiceDetail?.expiryDate
        inventoryItemWithStock.unitID = invoiceDetailWrapper.invoiceDetail?.unitID
        return inventoryItemWithStock
    }

    /**
     * Flattens invoice detail wrappers into a flat list of invoice details,
     * including combo children.
     */
    @JvmStatic
    fun flattenInvoiceDetails(wrappers: ArrayList<SAInvoiceDetailWrapper>): ArrayList<SAInvoiceDetail> {
        // Each parent comes first, followed by its combo children, matching flattenOrderDetails.
        // For wrappers built by buildInvoiceDetailWrappers, the children returned are the deep
        // copies made by copyChildDetails.
        val listResult = ArrayList<SAInvoiceDetail>()
        for (wrapper in wrappers) {
            wrapper.invoiceDetail?.let { listResult.add(it) }
            wrapper.listChildInCombo?.forEach { listResult.add(it) }
        }
        return listResult
    }

    /**
     * Creates the invoice details of combo children under the given parent detail.
     */
    @JvmStatic
    fun createComboChildDetails(
        items: List<InventoryItem>,
        maskID: String?,
        refDetailType: Int,
        parentID: String?
    ): ArrayList<SAInvoiceDetail> {
        // Each child line gets its quantity in the combo (0.0 when unset) and the given parentID.
        // buildInvoiceDetailWrappers can then regroup them under the line whose refDetailID equals
        // that parentID. An empty list gives an empty result.
        val listResult = ArrayList<SAInvoiceDetail>()
        if (items.isNotEmpty()) {
            for (item in items) {
                val invoiceDetail = createInvoiceDetail(item, maskID, refDetailType)
                invoiceDetail.quantity = item.quantityInCombo ?: 0.0
                invoiceDetail.parentID = parentID
                listResult.add(invoiceDetail)
            }
        }
        return listResult
    }

    /**
     * Converts invoice details to base models for sync.
     */
    @JvmStatic
    fun toInvoiceDetailBases(invoiceDetails: ArrayList<SAInvoiceDetail>): List<SAInvoiceDetailBase> {
        // One base per line in input order, each built by toInvoiceDetailBase. An empty list gives
        // an empty result.
        val listResult = ArrayList<SAInvoiceDetailBase>()
        if (invoiceDetails.size > 0) {
            for (invoiceDetail in invoiceDetails) {
                listResult.add(toInvoiceDetailBase(invoiceDetail))
            }
        }
        return listResult
    }

    /**
     * Converts invoice payments to base models for sync.
     */
    @JvmStatic
    fun toInvoicePaymentBases(invoicePayments: ArrayList<SAInvoicePayment>): List<SAInvoicePaymentBase> {
        // One base per payment in input order, each built by toInvoicePaymentBase. An empty list
        // gives an empty result.
        val listResult = ArrayList<SAInvoicePaymentBase>()
        if (invoicePayments.size > 0) {
            for (invoicePayment in invoicePayments) {
                listResult.add(toInvoicePaymentBase(invoicePayment))
            }
        }
        return listResult
    }

}
