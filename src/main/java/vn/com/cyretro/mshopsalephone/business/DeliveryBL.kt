package vn.com.cyretro.mshopsalephone.business

import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date
import kotlin.coroutines.cancellation.CancellationException

import retrofit2.HttpException

import app.database.dl.DeliveryDL
import app.database.dl.SAInvoiceDao
import app.util.ExceptionLogger
import app.util.ResourceUtils

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.ReturnDeliveryData
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.DeliveryDepositInfoOld
import vn.com.cyretro.mshopsalephone.entities.request.CancelOrderShippingParam
import vn.com.cyretro.mshopsalephone.entities.request.CreateShippingParam
import vn.com.cyretro.mshopsalephone.entities.request.EditDepositParam
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtData
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtVendorParam
import vn.com.cyretro.mshopsalephone.entities.response.SaveInvoiceError
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.PaymentMethod
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Business rules of delivery invoices: saving them, handing them to a shipping partner and taking
 * them back, collecting the COD money, completing, refunding and cancelling them, and the deposit
 * that goes with them. Local changes go through SAInvoiceDao / DeliveryDL; the server is asked
 * where the partner or the deposit is involved. Every call returns a [Result] the screens map to
 * their messages.
 */
class DeliveryBL private constructor() {

    /**
     * Outcome of a delivery operation. Besides [Success], the kinds say which message the screen
     * shows (see SaveInvoiceCoroutine):
     * - [Empty]: nothing was done (the local save failed, or nothing needed doing);
     * - [ErrorCode] ([Error]): the server or the database refused, with its code when known;
     * - [NotLoggedIn]: no connection to the server (or the session has expired);
     * - [StatusCode]: the order behind the invoice changed status meanwhile (the code is its
     *   OrderStatus3);
     * - [Idle]: the coupon could not be used; [Waiting]: the loyalty points could not be used;
     * - [Skipped]: the shipping partner did not take the order;
     * - [Message] ([Message2]): the server explained the refusal in [Message.message].
     */
    sealed class Result<out T> {
        class Success<T>(val value: T) : Result<T>() {
            /** Same as [value]. */
            val data: T get() = value
        }

        open class ErrorCode<T>(val code: Int) : Result<T>()

        /** An [ErrorCode] built where no code is known: -1. */
        class Error<T>(code: Int = -1) : ErrorCode<T>(code)

        class StatusCode<T>(val code: Int) : Result<T>()
        class Empty<T> : Result<T>()
        class NotLoggedIn<T> : Result<T>()
        class Idle<T> : Result<T>()
        class Waiting<T> : Result<T>()
        class Skipped<T> : Result<T>()
        open class Message<T>(val message: String) : Result<T>()

        /** A [Message] the screen shows as it is. */
        class Message2<T>(message: String) : Message<T>(message) {
            /** Same as [message]. */
            @JvmName("messageText")
            fun getMessage(): String = message
        }
    }

    /**
     * What the delivery screen shows of the shipping partner chosen for an invoice.
     */
    interface Info {
        fun getShippingPartnerName(): String?
    }

    // ── Saving ───────────────────────────────────────────────────────────────

    /**
     * Saves the invoice: new invoices go through the coupon, points and 5Shop steps of
     * SAInvoiceBL.saveInvoice, edited ones are saved locally. [isDelivery], [hasCustomer] and
     * [chargeNow] describe how the screen is saving; the save rules themselves do not depend on
     * them.
     */
    suspend fun saveInvoice(
        invoiceData: SAInvoiceData,
        @Suppress("UNUSED_PARAMETER") isDelivery: Boolean = false,
        @Suppress("UNUSED_PARAMETER") hasCustomer: Boolean = false,
        @Suppress("UNUSED_PARAMETER") chargeNow: Boolean = false
    ): Result<ISaveDataSuccess> {
        return try {
            val isAdd = invoiceData.saInvoice.editMode == EditMode.ADD.value
            // The callers that save an order's invoice (OrderService.processOcmOrder,
            // InvoicePointPresenter.saveReceipt) have sent the order's status already, so the
            // order stays out of SAInvoiceBL.saveInvoice, which would send it a second time.
            val order = invoiceData.order
            invoiceData.order = null
            val response = try {
                SAInvoiceBL.getInstance().saveInvoice(invoiceData, isAdd)
            } finally {
                invoiceData.order = order
            }
            if (response.success) {
                Result.Success(SaveDataSuccessHolder(ISaveDataSuccess.Data(invoiceData)))
            } else {
                when (val error = response.error) {
                    is SaveInvoiceError.NoInternet -> Result.NotLoggedIn()
                    is SaveInvoiceError.UpdateOrderFailed -> Result.StatusCode(error.code)
                    is SaveInvoiceError.UseCouponFailed -> Result.Idle()
                    is SaveInvoiceError.UsePointFailed -> Result.Waiting()
                    null, is SaveInvoiceError.None -> Result.Empty()
                    else -> Result.ErrorCode(error.code)
                }
            }
        } catch (e: Exception) {
            failure(e)
        }
    }

    /**
     * Saves a return together with the delivery that takes the goods back (or either alone).
     */
    suspend fun saveDeliveryInvoiceData(returnData: ReturnDeliveryData): Result<ISaveDataSuccess> {
        return try {
            if (SAInvoiceDao.getInstance().saveReturnDelivery(returnData)) {
                Result.Success(
                    ReturnDeliverySaveSuccess(
                        returnData,
                        ISaveDataSuccess.Data(returnData.invoiceDeliveryData),
                        ISaveDataSuccess.Data(returnData.sollaLioData)
                    )
                )
            } else {
                Result.Empty()
            }
        } catch (e: Exception) {
            failure(e)
        }
    }

    /**
     * Saves the delivery invoice shown on the detail screen as it now is (the details and payments
     * stored with it are kept). When [navigateWhenError] is false a failure is only logged by the
     * caller's message.
     */
    suspend fun saveDeliveryInvoice(invoice: SAInvoice, @Suppress("UNUSED_PARAMETER") navigateWhenError: Boolean): Result<SAInvoice> {
        return saveStored(invoice)
    }

    /**
     * Fills the invoice for saving as a delivery invoice with [status] (payment status), in
     * [editMode]. [isDebt] marks the part the customer has not paid as debt.
     */
    fun prepareSaInvoice(invoiceData: SAInvoiceData, status: InvoiceStatus, editMode: EditMode, isDebt: Boolean) {
        val invoice = invoiceData.saInvoice
        if (editMode == EditMode.ADD) {
            SAInvoiceBL.getInstance().fillInvoiceForAdd(invoice)
        } else {
            SAInvoiceBL.getInstance().fillInvoiceForSave(invoice, true)
        }
        invoice.editMode = editMode.value
        invoice.paymentStatus = status.value
        if (invoice.refType == null) {
            invoice.refType = VoucherType.DELIVERY.value
        }
        if (invoice.deliveryDate == null) {
            invoice.deliveryDate = Date()
        }
        invoice.isDebit = isDebt
        SAInvoiceBL.getInstance().recalculateInvoiceTotals(invoiceData)
        // What is left to collect at delivery, as the book (remainAmountAtShopValue) and the
        // status sync read it: the negated change.
        invoice.changeAmount = -invoice.remainAmount
        // The same amount as the detail's Remain amount reads it.
        invoice.remainAmountAtShop = invoice.remainAmount
    }

    /**
     * Whether the invoice can be saved for [flow]: the stock, payment and delivery rules of
     * InvoiceValidator all pass.
     */
    fun validateInvoiceData(invoiceData: SAInvoiceData, @Suppress("UNUSED_PARAMETER") flow: ESaleFlow): Boolean {
        return InvoiceValidator.validateAll(invoiceData, emptyList()) !is InvoiceValidator.ValidationResult.Invalid
    }

    // ── Shipping partner ─────────────────────────────────────────────────────

    /**
     * Hands the delivery invoice to its connected shipping partner. An invoice without a
     * connected partner (own shipper) needs nothing and succeeds as it is. On success the
     * partner's order code, status and fee are set on the invoice (not yet saved).
     */
    suspend fun createShipping(invoice: SAInvoice): Result<SAInvoice> {
        if (!invoice.hasConnectedShippingPartner) return Result.Success(invoice)
        if (!MISACommon.isNetworkConnected()) return Result.NotLoggedIn()
        return try {
            val response = ShippingCreateCall(buildShippingParam(invoice))()
            val data = response.data
            if (response.success && data != null) {
                invoice.deliveryCode = data.orderCode
                invoice.partnerStatus = data.partnerStatus
                invoice.partnerStatusName = data.partnerStatusName
                val fee = data.totalFee
                if (fee != null) invoice.shippingPartnerAmount = fee.toDouble()
                Result.Success(invoice)
            } else if (!response.errorMessage.isNullOrEmpty()) {
                Result.Message2(response.errorMessage ?: "")
            } else {
                Result.Skipped()
            }
        } catch (e: Exception) {
            failure(e)
        }
    }

    /** [createShipping] for the invoice of [invoiceData]. */
    suspend fun createShipping(invoiceData: SAInvoiceData): Result<SAInvoice> = createShipping(invoiceData.saInvoice)

    /**
     * Asks the shipping partner to cancel the order of an invoice it has taken, then cancels the
     * invoice locally ([cancelSAInvoice]).
     */
    suspend fun cancelDeliveryOrder(invoice: SAInvoice, deliveryParty: DeliveryParty, cancelReason: String): Result<SAInvoice> {
        if (!MISACommon.isNetworkConnected()) return Result.NotLoggedIn()
        return try {
            val param = CancelOrderShippingParam()
            param.refID = invoice.refID
            param.ocmPartnerID = invoice.ocmPartnerID
            param.orderCode = invoice.deliveryCode
            val response = CancelOrderShippingTask(param)()
            if (!response.success) return Result.ErrorCode(response.code ?: -1)
            cancelSAInvoice(invoice, deliveryParty, cancelReason)
        } catch (e: Exception) {
            failure(e)
        }
    }

    /**
     * Marks the delivery cancelled on the side of [deliveryParty] (shop, customer or partner)
     * with [cancelReason], and saves it.
     */
    suspend fun cancelSAInvoice(invoice: SAInvoice, deliveryParty: DeliveryParty, cancelReason: String): Result<SAInvoice> {
        invoice.cancelReasonType = deliveryParty.value
        return cancel(invoice, cancelReason)
    }

    /**
     * The delivery failed on the side of [deliveryParty]; [action] is the reason the user picked.
     * The invoice is marked failed and saved.
     */
    suspend fun cancelInvoice(invoice: SAInvoice, deliveryParty: DeliveryParty, action: String): Result<SAInvoice> {
        invoice.paymentStatus = InvoiceStatus.FAIL.value
        invoice.cancelReasonType = deliveryParty.value
        invoice.cancelReson = action
        invoice.editMode = EditMode.EDIT.value
        return saveStored(invoice)
    }

    /**
     * Cancels the invoice with [cancelReason]. Without [isCancelForced], an invoice whose money was
     * collected in a shift other than the open one is refused ([getShiftMessage]).
     */
    suspend fun cancelInvoice(invoice: SAInvoice, cancelReason: String, isCancelForced: Boolean = false): Result<SAInvoice> {
        if (!isCancelForced) {
            when (val shift = getShiftMessage(invoice)) {
                is Result.Success -> return Result.Message2(shift.value)
                is Result.NotLoggedIn -> return Result.NotLoggedIn()
                is Result.ErrorCode -> return Result.ErrorCode(shift.code)
                else -> {}
            }
        }
        return cancel(invoice, cancelReason)
    }

    private suspend fun cancel(invoice: SAInvoice, cancelReason: String): Result<SAInvoice> {
        invoice.cancelReson = cancelReason
        invoice.cancelDate = Date()
        invoice.paymentStatus = InvoiceStatus.CANCELED.value
        invoice.editMode = EditMode.EDIT.value
        return saveStored(invoice)
    }

    /**
     * Whether changing the delivery status by hand needs the user's confirmation first: a
     * connected partner reports the status itself, until the user has confirmed taking it over
     * (isChangeDeliveryStatus).
     */
    fun canChangeDeliveryStatus(invoice: SAInvoice): Boolean =
        invoice.hasConnectedShippingPartner && invoice.isChangeDeliveryStatus != true

    /**
     * Why the invoice may not be changed or cancelled, when its money was collected outside the
     * open shift: Success with the message; Empty when nothing stands in the way; NotLoggedIn
     * without a connection.
     */
    suspend fun getShiftMessage(invoice: SAInvoice): Result<String> {
        if (AppSession.shiftRecord == null) return Result.Empty()
        if (!MISACommon.isNetworkConnected()) return Result.NotLoggedIn()
        return try {
            val deposit = SAInvoiceDao.getInstance().getDeliveryByRefId(invoice.refID ?: "")
            val response = CollectedOutOfShiftTask(invoice, deposit)()
            when {
                !response.success -> Result.ErrorCode(response.code ?: -1)
                // Data is "true" when the money was collected outside the open shift.
                response.data.equals("true", ignoreCase = true) -> Result.Success(ResourceUtils.getString(R.string.take_bill_msg_cant_delete_delivery_info))
                else -> Result.Empty()
            }
        } catch (e: Exception) {
            failure(e)
        }
    }

    // ── Money ────────────────────────────────────────────────────────────────

    /**
     * The shipping partner paid the COD money into [card] (cash, transfer or a card): tells the
     * server, then saves the invoice as received together with the receipt or deposit voucher.
     */
    suspend fun receivePayment(invoice: SAInvoice, card: Card): Result<SAInvoice> {
        if (!MISACommon.isNetworkConnected()) return Result.NotLoggedIn()
        return try {
            val paymentType = paymentTypeOf(card)
            val login = SessionCache.loginObject
            val param = RecoverDebtVendorParam()
            param.listRefID = arrayListOf(invoice.refID ?: "")
            param.userID = SessionCache.userId
            param.userFullName = login?.fullName
            param.paymentType = paymentType.value
            param.cardID = card.cardID
            param.cardName = card.cardName
            val response = ReceiveCodTask(param)()
            if (!response.success) return Result.ErrorCode(response.code ?: -1)
            invoice.isReceiveCOD = true
            invoice.editMode = EditMode.EDIT.value
            val data = storedData(invoice)
            if (DeliveryDL.getInstance().settleCodDelivery(data, paymentType, card)) Result.Success(invoice) else Result.Empty()
        } catch (e: Exception) {
            failure(e)
        }
    }

    /**
     * The goods were delivered: the invoice is completed (status DONE) and saved. The second value
     * says whether the invoice was paid in full in cash (nothing left to collect).
     */
    suspend fun completeInvoice(invoice: SAInvoice): Result<Pair<SAInvoice, Boolean>> {
        invoice.paymentStatus = InvoiceStatus.DONE.value
        invoice.editMode = EditMode.EDIT.value
        val paidByCash = !invoice.isCOD && invoice.card?.cardType.let { it == null || it == PaymentMethod.CASH.value }
        return when (val saved = saveStored(invoice)) {
            is Result.Success -> Result.Success(Pair(saved.value, paidByCash))
            is Result.NotLoggedIn -> Result.NotLoggedIn()
            is Result.ErrorCode -> Result.ErrorCode(saved.code)
            else -> Result.Empty()
        }
    }

    /**
     * The goods came back: the invoice becomes a refund, [paidAmount] being what the customer
     * still paid (e.g. the shipping fee), and is saved.
     */
    suspend fun refundInvoice(invoice: SAInvoice, paidAmount: Double): Result<SAInvoice> {
        invoice.paymentStatus = InvoiceStatus.REFUND.value
        invoice.receiveAmount = paidAmount
        invoice.editMode = EditMode.EDIT.value
        return saveStored(invoice)
    }

    /**
     * Builds on the server the vouchers that give the deposit of the invoice back (EditDeposit),
     * for ReceiptBL to record.
     */
    suspend fun recoverDebt(invoice: SAInvoice): Result<RecoverDebtData> {
        if (!MISACommon.isNetworkConnected()) return Result.NotLoggedIn()
        return try {
            val gson = GsonHelper.getGson()
            // The server reads the invoice's own fields from the deposit request.
            val param = gson.fromJson(gson.toJson(invoice), EditDepositParam::class.java)
            param.customerID = invoice.customerID
            InvoiceBL.FillCustomerInfoAction(param)()
            val response = InvoiceBL.EditDepositAction(param)()
            val data = response.data
            if (response.success && data != null) Result.Success(data) else Result.ErrorCode(response.code ?: -1)
        } catch (e: Exception) {
            failure(e)
        }
    }

    /**
     * The deposit of a delivery changed (from [depositInfo]'s old amount): the vouchers of the old
     * deposit are recovered and recorded.
     */
    suspend fun editDepositInfo(
        depositInfo: DeliveryDepositInfoOld,
        invoice: SAInvoice,
        @Suppress("UNUSED_PARAMETER") isEditDelivery: Boolean
    ): Result<RecoverDebtData> {
        if ((depositInfo.depositAmountOld ?: 0.0) == 0.0) return Result.Empty()
        return when (val result = recoverDebt(invoice)) {
            is Result.Success ->
                if (ReceiptBL.getInstance().recoverDebt(result.value)) result else Result.Empty()
            else -> result
        }
    }

    // ── Printing ─────────────────────────────────────────────────────────────

    /**
     * Saves the delivery invoice, then sends its delivery note to the printer (SAInvoiceBL's
     * delivery print task): Empty when done (the screen closes editing), ErrorCode when the save
     * failed.
     */
    suspend fun printDelivery(invoice: SAInvoice): Result<SAInvoice> =
        saveForPrint(invoice) { SAInvoiceBL.getInstance().runInvoiceTasks(false, it) }

    /** As [printDelivery], for the invoice itself (SAInvoiceBL's invoice print task). */
    suspend fun printInvoice(invoice: SAInvoice): Result<SAInvoice> =
        saveForPrint(invoice) { SAInvoiceBL.getInstance().runInvoiceSaveTasks(false, it) }

    private suspend fun saveForPrint(invoice: SAInvoice, print: suspend (SAInvoice) -> Unit): Result<SAInvoice> {
        return when (val saved = saveStored(invoice)) {
            is Result.Success -> Result.Empty<SAInvoice>().also { print(saved.value) }
            is Result.ErrorCode -> saved
            else -> Result.ErrorCode(-1)
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    /**
     * Saves [invoice] with the details and payments stored for it.
     */
    private suspend fun saveStored(invoice: SAInvoice): Result<SAInvoice> {
        return try {
            invoice.modifiedDate = Date()
            invoice.modifiedBy = SessionCache.loginObject?.fullName
            if (SAInvoiceDao.getInstance().saveInvoiceData(storedData(invoice))) Result.Success(invoice) else Result.Empty()
        } catch (e: Exception) {
            failure(e)
        }
    }

    private fun storedData(invoice: SAInvoice): SAInvoiceData {
        val refId = invoice.refID ?: ""
        val dao = SAInvoiceDao.getInstance()
        return SAInvoiceData(
            invoice,
            InvoiceDetailUtils.buildInvoiceDetailWrappers(ArrayList(dao.getDetailsByRefId(refId))),
            ArrayList(dao.getPaymentListByRefId(refId))
        )
    }

    private fun paymentTypeOf(card: Card): PaymentType {
        return when (card.cardType) {
            PaymentMethod.CASH.value -> PaymentType.CASH
            PaymentMethod.TRANSFER.value -> PaymentType.TRANSFER
            else -> PaymentType.CARD
        }
    }

    /**
     * The request that hands [invoice] to its shipping partner: sender (branch, pickup), receiver,
     * parcel and money, as the invoice holds them.
     */
    private fun buildShippingParam(invoice: SAInvoice): CreateShippingParam {
        val param = CreateShippingParam()
        val login = SessionCache.loginObject
        param.orderID = invoice.refID
        param.orderNo = invoice.refNo
        param.shippingPartnerID = invoice.shippingPartnerID
        param.shippingServiceID = invoice.serviceID
        param.customerName = invoice.recipientName
        param.customerPhone = invoice.recipientTel
        param.customerAddress = invoice.deliveryAddress
        param.ToAddress = invoice.toStreet ?: invoice.deliveryAddress ?: ""
        param.toProvinceOrCityID = invoice.toProvinceOrCityID
        param.toDistrictID = invoice.toDistrictID
        param.toWardOrCommuneID = invoice.toWardOrCommuneID
        param.addressLV4 = invoice.locationPartner
        param.locationPartner = invoice.locationPartner ?: ""
        param.isCOD = invoice.isCOD
        param.codAmount = if (invoice.isCOD) invoice.totalAmount - invoice.depositAmount else 0.0
        param.orderAmount = invoice.totalAmount
        param.productValue = invoice.invoiceValueAmount ?: invoice.totalAmount
        param.weight = (invoice.itemWeight ?: 0.0).toInt()
        param.height = (invoice.itemHeight ?: 0.0).toInt()
        param.width = (invoice.itemWidth ?: 0.0).toInt()
        param.length = (invoice.itemLength ?: 0.0).toInt()
        param.description = invoice.deliveryNote ?: ""
        param.pickupType = invoice.pickupType
        param.pickupBranch = invoice.pickupBranch
        param.pickupAddress = invoice.pickupAddress ?: ""
        param.pickupAddressID = invoice.pickupAddressID ?: ""
        param.postOfficeID = invoice.postOfficeID ?: ""
        param.shippingPaymentType = invoice.shippingPaymentType
        param.couponCode = invoice.couponCode ?: ""
        param.isFromOCM = invoice.isFromOCM
        param.employeeName = invoice.employeeName
        param.createdBy = login?.fullName
        param.modifiedBy = login?.fullName
        param.editMode = EditMode.ADD.value
        return param
    }

    /**
     * No connection (or the session expired) reads as NotLoggedIn; any other failure is logged
     * and read as an error with the HTTP status when there is one.
     */
    private fun <T> failure(e: Exception): Result<T> {
        return when {
            e is CancellationException -> throw e
            e is IOException -> Result.NotLoggedIn()
            e is HttpException && e.code() == HttpURLConnection.HTTP_UNAUTHORIZED -> Result.NotLoggedIn()
            e is HttpException -> Result.ErrorCode(e.code())
            else -> {
                ExceptionLogger.logException(e)
                Result.Error()
            }
        }
    }

    companion object {
        private var deliveryBL: DeliveryBL? = null

        @JvmStatic
        fun getInstance(): DeliveryBL {
            return deliveryBL ?: DeliveryBL().also { deliveryBL = it }
        }

        /** Same as [getInstance]. */
        val instance: DeliveryBL
            @JvmName("instanceValue") get() = getInstance()
    }
}
