/*
 * Turns sales orders held in the local database into sales invoices and drives the matching order
 * status on the server for website, mobile consultant and marketplace (OCM) orders. The main path
 * runs syncOrders, then handleOrder, which validates the order, then syncOrder. syncOrder builds
 * invoice data with submitOrder and passes it through submitOrderInvoice and submitInvoice, and
 * for Facebook orders with a connected shipping partner through processInvoice, ending in
 * processOcmOrder. processOcmOrder does the marketplace init call, pushes the received status,
 * starts a full sync, fills the shipping partner fields and saves the invoice, in that order. The
 * other methods fetch online orders, ask the server to pull marketplace orders, cancel or reject
 * orders and recover deposits, with branch and company read from the session caches.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.CustomerDL
import app.database.dl.OrderDal
import app.database.dl.VendorDL
import app.resources.AppResourceManager
import app.sync.callback.SyncController
import sync.model.DataType
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.nullToEmpty
import app.util.toSearchKey
import com.github.salomonbrys.kotson.fromJson
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.CustomData
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.request.CancelOrderFromOCMParam
import vn.com.cyretro.mshopsalephone.entities.request.ConfirmReadyToShipParam
import vn.com.cyretro.mshopsalephone.entities.request.GetListSAOrderOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.GetSAOrderDetailsOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.InitOrderAddressInfo
import vn.com.cyretro.mshopsalephone.entities.request.InitOrderInfo
import vn.com.cyretro.mshopsalephone.entities.request.UpdateOrderStatusParam
import vn.com.cyretro.mshopsalephone.entities.request.UpdateSAOrderStatusFromOCMParam
import vn.com.cyretro.mshopsalephone.entities.request.SyncSAOrderFromOCMParam
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.enums.EcomOrderStatus
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.LogisticPartner
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.SortType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.OrderStatus2
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3
import vn.com.cyretro.mshopsalephone.enums.PaymentMethod
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

/**
 * A singleton with no fields of its own. Each call works only on its arguments, the local data
 * layer, the session caches and the API service.
 */
object OrderService {

    /**
     * Every success path in this service returns OrderResultPolicyError. Its data is null, or the
     * built SAInvoiceData when it comes from submitOrder. Callers such as handleOrder and
     * syncOrder test for this type to detect success.
     */
    sealed class OrderResult<out T> {
        class OrderResultPolicyError<T>(val data: T? = null) : OrderResult<T>()
        /**
         * Failure carrier. value holds the ValidationError code. Where a validator rejects the
         * order, value gets the validator's status and errorMessage gets its data.
         */
        class OrderErrorResult<T>(val value: T? = null, val errorMessage: String? = null) : OrderResult<T>()
        /**
         * Returned by the cancel paths when the server refuses. status holds the server's
         * errorType, so the caller can tell which conflict occurred.
         */
        class OrderConflictResult<T>(val status: Int? = null) : OrderResult<T>()
        /**
         * Returned only by submitInvoice, when validateInvoice rejects the data. lotResult carries
         * the validator's stock-lot data.
         */
        class OrderSaveWarning<T>(val lotResult: CheckItemInStockBL.CheckResult.LotResult? = null) : OrderResult<T>()
    }

    /**
     * Returns a new list on each call, filled from the string-array resource, so a caller can
     * append its own reason without affecting later calls.
     */
    fun getDefaultRejectReasons(): MutableList<String> {
        return mutableListOf<String>().apply {
            addAll(AppResourceManager.getInstance().getStringArray2(R.array.order_msg_default_reject_reason))
        }
    }

    /**
     * Local-database read. syncOrders uses it to reload the stored copy of an order, and null
     * means the order is not stored locally.
     */
    fun getOrder(orderId: String): SAOrder? {
        return OrderDal.getOrderById(orderId)
    }

    /**
     * Local-database read of an order's lines. syncOrders passes them to handleOrder.
     */
    fun getOrderDetails(orderId: String): List<SAOrderDetail> {
        return OrderDal.getOrderDetails(orderId)
    }

    /**
     * Lấy danh sách đơn từ internet
     */
    suspend fun getOnlineOrders(
        keyword: String, pageSize: Int, offset: Int,
        fromDate: Date?, toDate: Date?, orderStatus: OrderStatus2
    ): Pair<List<SAOrder>, Int> {
        try {
            // The server pages by number, so the page is offset / pageSize + 1: offset 40 with
            // pageSize 20 asks for page 3, and offset 0 asks for page 1. A pageSize of 0 throws
            // ArithmeticException, which the catch below turns into an empty result.
            val apiService = ApiServiceImpl.getInstance()
            // Tạo model search orders online
            val body = GetListSAOrderOnlineParam(
                orderStatus.value, keyword, fromDate, toDate, (offset / pageSize) + 1
            )
            val response = apiService.getListSAOrderOnline(body)
            // A failed reply, or a successful reply with no rows, falls through to the empty pair,
            // so the total reported is then 0. A null total on success also becomes 0.
            if (response.success == true && !response.data.isNullOrEmpty()) {
                return Pair(response.data, response.total ?: 0)
            }
        } catch (ex: Exception) {
            // Network and parsing errors are only logged. The caller sees the same empty result as
            // for an empty search.
            ExceptionLogger.logException(ex)
        }
        return Pair(emptyList(), 0)
    }

    /**
     * Asks the server to pull the channel's orders from the marketplace: the orders numbered in
     * listOrderNo, or those from fromDate to toDate when the list is empty. The pulled orders
     * reach the local database with the next sync.
     */
    suspend fun syncOrdersFromOCM(
        channel: OrderChannel, listOrderNo: ArrayList<String>,
        fromDate: Date? = null, toDate: Date? = null
    ): BaseResponseModel {
        // Builds the request from the session branch and company. fromDate and toDate are sent as
        // given, even when order numbers are listed.
        val param = SyncSAOrderFromOCMParam().apply {
            this.listOrderNo = listOrderNo
            branchID = SessionCache.getBranchId()
            companyCode = SessionCache.companyCode
            ocmChannelID = channel.channelID
            this.fromDate = fromDate
            this.toDate = toDate
            // An empty list selects sync by time range, otherwise sync by order number:
            // listOf("A1") gives BY_ORDER_NO and an empty list gives BY_TIME.
            typeSync = (if (listOrderNo.isEmpty()) SortType.BY_TIME else SortType.BY_ORDER_NO).value
        }
        // Unlike the fetch methods, this one has no try/catch, so network exceptions reach the
        // caller.
        return ApiServiceImpl.getInstance().syncSAOrderFromOCM(param)
    }

    /**
     * Lấy chi tiết đơn từ internet
     */
    suspend fun getOrderWithDetails(orderId: String): Pair<SAOrder, List<SAOrderDetail>> {
        // Never returns null. On failure or an exception it returns a blank SAOrder with no lines,
        // and a successful reply missing either part gets the same blank default for that part.
        // Callers must check fields such as orderID to tell a real order from a blank one.
        try {
            val apiService = ApiServiceImpl.getInstance()
            val body = GetSAOrderDetailsOnlineParam(orderId)
            val response = apiService.getSAOrderDetailsOnline(body)
            val body2 = response.data
            if (response.success == true && body2 != null) {
                return Pair(
                    body2.saOrder ?: SAOrder(),
                    body2.saOrderDetail ?: emptyList()
                )
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return Pair(SAOrder(), emptyList())
    }

    /**
     * Hàm sync original thành invoice
     */
    private suspend fun syncOrder(
        order: SAOrder, details: List<SAOrderDetail>,
        errors: List<InvoiceValidator.ValidationError>
    ): OrderResult<InvoiceValidator.ValidationError> {
        // Runs two steps in order: submitOrder turns the order and its lines into SAInvoiceData,
        // then submitOrderInvoice validates and commits it. A failure in building the invoice data
        // is reported as COMMON_ERROR.
        try {
            // Tạo data invoice từ data gốc
            when (val result = submitOrder(order, details)) {
                is OrderResult.OrderResultPolicyError -> {
                    val invoiceData = result.data
                    if (invoiceData != null) {
                        // Từ data invoice, xử lý đơn mapping
                        return submitOrderInvoice(invoiceData, errors)
                    } else {
                        // A success result without invoice data cannot be submitted, so it is
                        // treated as a general error.
                        return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.COMMON_ERROR)
                    }
                }

                else -> {
                    return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.COMMON_ERROR)
                }
            }
        } catch (ex: java.lang.Exception) {
            // Exceptions from building or submitting the invoice, for example from the database,
            // are logged and reported as COMMON_ERROR by the return below.
            ExceptionLogger.logException(ex)
        }
        return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.COMMON_ERROR)
    }

    /**
     * Hàm cập nhật thông tin shipping
     */
    suspend fun processShippingInformation(order: SAOrder, currents: SAInvoice) {
        // The vendor list is read on the IO dispatcher. The rest runs on the caller's context and
        // writes only to currents.
        val shippingPartners = withContext(Dispatchers.IO) {
            VendorDL.getInstance().partnerVendors
        }
        // First choice is the vendor whose OCM partner id equals the order's. The null check stops
        // a vendor with no OCM id from matching an order that also has none.
        val partner1 = shippingPartners.find { it.ocmPartnerID == order.oCMShippingPartnerID && order.oCMShippingPartnerID != null }
        if (partner1 != null) {
            currents.shippingPartnerID = partner1.vendorID
            currents.shippingPartnerType = partner1.vendorType
            currents.shippingPartnerName = partner1.vendorName
            // The phone is copied only when the order's own shipping partner type is personal,
            // whatever the vendor's type.
            if (order.shippingPartnerType == CustomerType2.PERSONAL.value){
                currents.shippingPartnerTel = partner1.tel
            }
            currents.ocmPartnerID = partner1.ocmPartnerID
            currents.hasConnectedShippingPartner = partner1.isConnected
        } else {
            // Tìm lại đối tác vận chuyển theo vendorID
            val partner2 = shippingPartners.find { it.vendorID == order.shippingPartnerID }
            // Second choice is a match by vendor id. Checking order.shippingPartnerID for null
            // after the search rejects a match between two null ids.
            if (partner2 != null && order.shippingPartnerID != null) {
                // Đối tác vận chuyển có trong liên kết
                currents.shippingPartnerID = partner2.vendorID
                currents.shippingPartnerType = partner2.vendorType
                currents.shippingPartnerName = partner2.vendorName
                currents.shippingPartnerNameNoAccent = partner2.vendorName?.toSearchKey()
                if (order.shippingPartnerType == CustomerType2.PERSONAL.value) {
                    currents.shippingPartnerTel = partner2.tel
                }
                currents.ocmPartnerID = partner2.ocmPartnerID
                currents.hasConnectedShippingPartner = partner2.isConnected
            } else { // Đối tác vận chuyển không có trong danh sách liên kết
                // For an unknown partner, the invoice takes the order's own partner name and OCM
                // id. The type defaults to organization when the order has none.
                currents.shippingPartnerType = order.shippingPartnerType ?: CustomerType2.ORGANIZATION.value
                currents.shippingPartnerName = order.shippingPartnerName
                currents.shippingPartnerNameNoAccent = order.shippingPartnerName?.toSearchKey()
                currents.ocmPartnerID = order.oCMShippingPartnerID
                // Facebook orders stop here and keep the order's own partner name and id, skipping
                // the custom data override below.
                if (order.oCMChannelID == OrderChannel.FACEBOOK.channelID) {
                    return
                }
                // For other channels, the order's custom data JSON, when present, replaces the
                // partner name, its search key and the OCM partner id with its own values, nulls
                // included.
                val customData = order.customData
                if (customData != null) {
                    try {
                        val data = GsonHelper.getGson().fromJson<CustomData>(customData)
                        currents.shippingPartnerName = data.shippingPartnerName
                        currents.shippingPartnerNameNoAccent = data.shippingPartnerName?.toSearchKey()
                        currents.ocmPartnerID = data.shippingPartnerCode
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            }
        }
    }

    /**
     * Hàm Init order từ OCM
     */
    suspend fun initOrderFromOcm(order: SAOrder): BaseResponseModel {
        // One request body serves all channels. The channel id picks the endpoint, and only Shopee
        // adds an address block.
        try {
            val initOrderInfo = InitOrderInfo().apply {
                orderId = order.orderID
                orderSn = order.ecomOrderCode
            }
            val body = ConfirmReadyToShipParam().apply {
                this.initOrderInfo = initOrderInfo
                branchId = SessionCache.getBranchId()
                companyCode = SessionCache.getCompanyCode()
                ocmChannelID = order.oCMChannelID
                pickupType = order.pickupType
            }
            when (order.oCMChannelID) {
                OrderChannel.LAZADA.channelID -> {
                    return ApiServiceImpl.getInstance().initOrderLazadaFromOCM(body)
                }

                OrderChannel.ZALO.channelID -> {
                    return ApiServiceImpl.getInstance().initOrderZaloFromOCM(body)
                }

                OrderChannel.SHOPEE.channelID -> {
                    val addressInfo = InitOrderAddressInfo().apply {
                        // The Shopee post office branch and pickup address ids are sent as the
                        // strings produced by toString.
                        branchId = order.postOfficeBranchIDForShopee.toString()
                        addressId = order.pickupAddressIDForShopee.toString()
                        // The sender name is the logged-in user's full name, or null when no login
                        // object is cached.
                        senderRealName = SessionCache.getLoginObject()?.fullName
                    }
                    body.initOrderAddressInfo = addressInfo
                    return ApiServiceImpl.getInstance().initOrderShopeeFromOCM(body)
                }

                OrderChannel.SENDO.channelID -> {
                    return ApiServiceImpl.getInstance().initOrderSendoFromOCM(body)
                }

                else -> {
                    // Channels without an init endpoint get a default response object.
                    // processOcmOrder calls this method only for Zalo, Shopee, Lazada and Sendo
                    // orders.
                    return BaseResponseModel()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        // Reached after an exception. The caller reads success from this default response.
        return BaseResponseModel()
    }

    /**
     * Xử lý cập nhật trạng thái đơn theo nguồn đơn
     */
    suspend fun updateOrderStatusFromOcm(order: SAOrder): Pair<Boolean, Int?> {
        try {
            // Each source has its own endpoint. Website and mobile orders send the same body,
            // marking the order received with mobile receipt. Any source not handled here, or an
            // exception, yields (false, null).
            when (SalesSource.fromValue(order.orderSourceType)) {
                SalesSource.WEBSITE -> {
                    val body = UpdateOrderStatusParam().apply {
                        orderID = order.orderID
                        ecomOrderStatus = EcomOrderStatus.MOBILE_RECEIPT.value
                        orderStatus = OrderStatus.RECEIVED.value
                    }
                    val response = ApiServiceImpl.getInstance().updateOrderStatusFromWebsite(body)
                    // The pair is (success, errorType). processOcmOrder maps errorType to a
                    // conflict code when success is false.
                    return Pair(response.success, response.errorType)
                }

                SalesSource.MOBILE -> {
                    val body = UpdateOrderStatusParam().apply {
                        orderID = order.orderID
                        ecomOrderStatus = EcomOrderStatus.MOBILE_RECEIPT.value
                        orderStatus = OrderStatus.RECEIVED.value
                    }
                    val response = ApiServiceImpl.getInstance().updateOrderStatusFromConsultant(body)
                    return Pair(response.success, response.errorType)
                }

                SalesSource.OCM -> {
                    // Đẩy trạng thái lên OCM
                    order.ecomOrderStatus = EcomOrderStatus.MOBILE_RECEIPT.value
                    // The OCM branch changes the caller's order object before copying it into the
                    // request, so that order reads received even if the request then fails.
                    order.orderStatus = OrderStatus.RECEIVED.value
                    val body = UpdateSAOrderStatusFromOCMParam()
                    // updateData reads the order, so the status fields must be set first.
                    body.updateData(order)

                    val response = ApiServiceImpl.getInstance().updateSAOrderStatusFromOCM(body)
                    return Pair(response.success, response.errorType)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return Pair(false, null)
    }

    /**
     * Xử lý hủy đơn theo nguồn đơn
     */
    suspend fun cancelOrder(
        message: String?, reasonId: Int?, setupOrder: SAOrder
    ): OrderResult<InvoiceValidator.ValidationError> {
        try {
            // Website and mobile cancels send a mobile-reject status with the message as the
            // reason. OCM cancels instead send the marketplace order code, the reason id and a
            // branch id.
            when (SalesSource.fromValue(setupOrder.orderSourceType)) {
                SalesSource.WEBSITE -> {
                    val body = UpdateOrderStatusParam().apply {
                        orderID = setupOrder.orderID
                        ecomOrderStatus = EcomOrderStatus.MOBILE_REJECT.value
                        cancelReason = message
                        orderStatus = OrderStatus.CANCELLED.value
                    }

                    val response = ApiServiceImpl.getInstance().updateOrderStatusFromWebsite(body)

                    if (response.success == true) {
                        return OrderResult.OrderResultPolicyError(null)
                    } else {
                        // A refused cancel carries the server's errorType in the conflict result.
                        // Success uses the shared success type with no data.
                        return OrderResult.OrderConflictResult(response.errorType)
                    }
                }

                SalesSource.MOBILE -> {
                    val body = UpdateOrderStatusParam().apply {
                        orderID = setupOrder.orderID
                        ecomOrderStatus = EcomOrderStatus.MOBILE_REJECT.value
                        cancelReason = message
                        orderStatus = OrderStatus.CANCELLED.value
                    }

                    val response = ApiServiceImpl.getInstance().updateOrderStatusFromConsultant(body)

                    if (response.success == true) {
                        return OrderResult.OrderResultPolicyError(null)
                    } else {
                        return OrderResult.OrderConflictResult(response.errorType)
                    }
                }

                SalesSource.OCM -> {
                    val body = CancelOrderFromOCMParam().apply {
                        ordersn = setupOrder.ecomOrderCode
                        orderId = setupOrder.orderID
                        cancel_reason = message
                        ocmChannelID = setupOrder.oCMChannelID
                        this.reasonId = reasonId
                        // Branch id comes from AppSession here, while the other requests in this
                        // service read it from SessionCache.
                        branchId = AppSession.getBranch()?.branchID
                        orderStatus = OrderStatus.CANCELLED.value
                    }
                    val response = ApiServiceImpl.getInstance().cancelOrderFromOCM(body)
                    if (response.success == true) {
                        return OrderResult.OrderResultPolicyError(null)
                    } else {
                        return OrderResult.OrderConflictResult(response.errorType)
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        // Reached only after an exception. This error carries no validation code, so callers must
        // handle a null value.
        return OrderResult.OrderErrorResult(null)
    }

    /**
     * Unlike cancelOrder, this always uses the consultant endpoint whatever the order's source,
     * and it marks the order as e-commerce canceled rather than mobile rejected. It has no
     * try/catch, so exceptions reach the caller.
     */
    suspend fun cancelConsultantOrder(
        message: String?,
        setupOrder: SAOrder
    ): OrderResult<InvoiceValidator.ValidationError> {
        val body = UpdateOrderStatusParam().apply {
            orderID = setupOrder.orderID
            ecomOrderStatus = EcomOrderStatus.ECOM_CANCELED.value
            cancelReason = message
            orderStatus = OrderStatus.CANCELLED.value
        }

        val response = ApiServiceImpl.getInstance().updateOrderStatusFromConsultant(body)

        if (response.success == true) {
            return OrderResult.OrderResultPolicyError(null)
        } else {
            return OrderResult.OrderConflictResult(response.errorType)
        }
    }

    /**
     * Handles orders one at a time, each awaited before the next. The result pairs each incoming
     * order with its outcome, and orders not found in the local database are left out of the
     * result rather than reported.
     */
    suspend fun syncOrders(
        orders: List<SAOrder>, errors: List<InvoiceValidator.ValidationError> = emptyList()
    ): ArrayList<Pair<SAOrder, OrderResult<InvoiceValidator.ValidationError>>> {
        val result = ArrayList<Pair<SAOrder, OrderResult<InvoiceValidator.ValidationError>>>()
        for (original in orders) {
            val currentOrder = getOrder(original.orderID ?: "")
            // Handling uses the stored copy, not the incoming object, and a null orderID is looked
            // up as an empty string. The incoming order is only passed to the pickup-type update
            // on the stored copy and used as the key of the result pair.
            if (currentOrder != null) {
                // Cập nhật tự lấy hàng
                currentOrder.updatePickupTypeFromShoppee(original)
                // Xử lý order theo từng sàn
                val orderResult = handleOrder(currentOrder, getOrderDetails(original.orderID ?: ""), errors)
                result.add(Pair(original, orderResult))
            }
        }
        return result
    }

    suspend fun handleOrder(
        order: SAOrder, details: List<SAOrderDetail>,
        errors: List<InvoiceValidator.ValidationError>
    ): OrderResult<InvoiceValidator.ValidationError> {
        // The order and its lines are validated before any invoice data is built. A rejection
        // returns the validator's status and data without entering the invoice path.
        val invoiceOrderResult = when (val result = InvoiceValidator.validateOrder(order, details, errors)) {
            is InvoiceValidator.ValidationResult.Invalid -> OrderResult.OrderErrorResult(result.status, result.data)
            is InvoiceValidator.ValidationResult.Valid -> syncOrder(order, details, errors)
        }
        if (invoiceOrderResult is OrderResult.OrderResultPolicyError) {
            // The invoice auto-id counter is updated only after a successful sync, never after a
            // failure.
            AutoIDBL.getInstance().updateAutoID("${VoucherType.SAINVOICE.value}")
        }
        return invoiceOrderResult
    }


    suspend fun rejectOrder(
        message: String? = null, reasonId: Int? = null, setupOrder: SAOrder,
        errors: List<InvoiceValidator.ValidationError> = emptyList()
    ): OrderResult<InvoiceValidator.ValidationError> {
        // This validation gate, named for Sendo, runs for every order before cancelOrder. The
        // cancel is sent to the server only when it passes.
        when (val result = InvoiceValidator.validateSendoCancel(setupOrder, errors)) {
            is InvoiceValidator.ValidationResult.Invalid -> {
                return OrderResult.OrderErrorResult(result.status, result.data)
            }

            is InvoiceValidator.ValidationResult.Valid -> {
                return cancelOrder(message, reasonId, setupOrder)
            }
        }
    }

    suspend fun recoverDeposit(setupOrder: SAOrder): OrderResult<InvoiceValidator.ValidationError> {
        try {
            val invoice = InvoiceDetailUtils.toInvoice(setupOrder)
            // Cập nhật lại dữ liệu tiền cọc của invoice
            if (invoice.depositAmount >= 0 && invoice.card != null) {
                // With a card present and a non-negative deposit, cash or transfer keep the card
                // type as the reference type with no reference id. Any other card type is recorded
                // as ATM, with the card id as the reference.
                if (invoice.card?.cardType == PaymentMethod.CASH.value || invoice.card?.cardType == PaymentMethod.TRANSFER.value) {
                    invoice.depositRefType = invoice.card?.cardType
                    invoice.depositRefID = null
                } else {
                    invoice.depositRefType = PaymentMethod.ATM.value
                    invoice.depositRefID = invoice.card?.cardID
                }
            } else {
                // A negative deposit or no card clears the deposit, so the check below returns
                // success without calling anything.
                invoice.depositAmount = 0.0
                invoice.depositRefType = null
                invoice.depositRefID = null
            }
            // The client id and the empty reference number are fixed values for every recovered
            // invoice.
            invoice.clientID = "PC_OCM"
            invoice.refNo = ""

            // Worked case: a deposit of 0 with a cash card passes the first branch but still ends
            // here as success, with no further call.
            if (invoice.depositAmount == 0.0) {
                // Chứng từ không có tiền cọc thì bỏ qua không cần báo lỗi
                return OrderResult.OrderResultPolicyError(null)
            } else {
                // Two steps must both succeed: the delivery layer's recovery returns a value that
                // the receipt layer then recovers. Any other delivery result, or a false from the
                // receipt step, gives DELETE_DEPOSIT_FAIL.
                when (val result = DeliveryBL.getInstance().recoverDebt(invoice)) {
                    is DeliveryBL.Result.Success -> {
                        if (ReceiptBL.getInstance().recoverDebt(result.value)) {
                            return OrderResult.OrderResultPolicyError(null)
                        } else {
                            return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.DELETE_DEPOSIT_FAIL)
                        }
                    }

                    else -> {
                        return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.DELETE_DEPOSIT_FAIL)
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            ExceptionLogger.logException(ex)
        }
        return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.DELETE_DEPOSIT_FAIL)
    }

    private suspend fun submitOrderInvoice(
        invoiceData: SAInvoiceData,
        invoiceErrors: List<InvoiceValidator.ValidationError>
    ): OrderResult<InvoiceValidator.ValidationError> {
        // Đơn website, đơn Facebook và đơn mobile kiểm tra toàn bộ
        if (invoiceData.order?.orderSourceType == SalesSource.WEBSITE.value
            || invoiceData.order?.oCMChannelID == OrderChannel.FACEBOOK.channelID
            || invoiceData.order?.orderSourceType == SalesSource.MOBILE.value
        ) {
            // Website, Facebook and mobile orders run the full validation. A null order fails all
            // three tests and takes the stock-and-payment check below.
            val result = InvoiceValidator.validateAll(invoiceData, invoiceErrors)
            return when (result) {
                is InvoiceValidator.ValidationResult.Invalid -> {
                    OrderResult.OrderErrorResult(result.status, result.data)
                }

                is InvoiceValidator.ValidationResult.Valid -> submitInvoice(invoiceData, invoiceErrors)
            }
        }
        // Other orders get only the stock and payment checks before the same submitInvoice step.
        val result = InvoiceValidator.validateStockAndPayment(invoiceData, invoiceErrors)
        return when (result) {
            is InvoiceValidator.ValidationResult.Invalid -> {
                OrderResult.OrderErrorResult(result.status, result.data)
            }
            is InvoiceValidator.ValidationResult.Valid -> submitInvoice(invoiceData, invoiceErrors)
        }
    }

    private suspend fun submitInvoice(
        invoiceData: SAInvoiceData,
        invoiceErrors: List<InvoiceValidator.ValidationError>
    ): OrderResult<InvoiceValidator.ValidationError> {
        try {
            // Final check with the order sale flow. A rejection becomes a save warning carrying
            // the validator's data, not an error.
            val result = InvoiceValidator.validateInvoice(invoiceData, ESaleFlow.ORDER, invoiceErrors)
            return when (result) {
                is InvoiceValidator.ValidationResult.Valid -> {
                    // Nếu đơn Facebook và có liên kết đối tác vận chuyển thì tạo vận đơn trước
                    if (OrderChannel.FACEBOOK.channelID.equals(invoiceData.order?.oCMChannelID, true)) {
                        // Facebook is matched ignoring case. A Facebook order whose shipping
                        // partner is connected gets its shipment created first through
                        // processInvoice, and every other order goes straight to processOcmOrder.
                        if (invoiceData.saInvoice.hasConnectedShippingPartner) {
                            processInvoice(invoiceData)
                        } else {
                            processOcmOrder(invoiceData)
                        }
                    } else {
                        processOcmOrder(invoiceData)
                    }
                }

                is InvoiceValidator.ValidationResult.Invalid -> {
                    return OrderResult.OrderSaveWarning(result.data)
                }
            }
        } catch (ex: java.lang.Exception) {
            ExceptionLogger.logException(ex)
        }
        // Reached only when an exception is thrown, since both branches above return.
        return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.COMMON_ERROR)
    }

    private suspend fun processInvoice(
        invoiceData: SAInvoiceData
    ): OrderResult<InvoiceValidator.ValidationError> {
        // A failed shipment creation stops here, before any status update or save.
        return when (DeliveryBL.getInstance().createShipping(invoiceData)) {
            is DeliveryBL.Result.Success -> processOcmOrder(invoiceData)
            else -> OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.COMMON_ERROR)
        }
    }

    private suspend fun processOcmOrder(invoiceData: SAInvoiceData): OrderResult<InvoiceValidator.ValidationError> {
        // Without the order there is nothing to push to the server, so this is a general error.
        val order = invoiceData.order ?: return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.COMMON_ERROR)
        try {
            // Gọi init order nếu đã kích hoạt shipping
            when (order.oCMChannelID) {
                // The marketplace step runs first, so the delivery code and partner id are on the
                // order before the status push and the shipping lookup that read it.
                OrderChannel.ZALO.channelID -> {
                    // Zalo calls init only when the order uses the Zalo shop logistic partner and
                    // is ready to ship. The partner id is overwritten afterwards in every case,
                    // including when no init call was made.
                    if (order.oCMShippingPartnerID == LogisticPartner.ZaloShop.logisticPartnerID && order.isReadyToShip) {
                        val response = initOrderFromOcm(order)
                        if (!response.success) {
                            return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ERROR_INIT_ORDER_FROM_OCM)
                        }
                        // Gán data yêu cầu giao hàng
                        order.deliveryCode = response.data
                    }
                    // Ghi đè partner code
                    order.oCMShippingPartnerID = LogisticPartner.ZaloShopPartner.logisticPartnerID
                }
                OrderChannel.SHOPEE.channelID -> {
                    // Shopee and Lazada call init whenever the order is ready to ship. A failed
                    // init ends the whole sync with ERROR_INIT_ORDER_FROM_OCM before any status
                    // change.
                    if (order.isReadyToShip) {
                        val response = initOrderFromOcm(order)
                        if (!response.success) {
                            return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ERROR_INIT_ORDER_FROM_OCM)
                        }
                        // Gán data yêu cầu giao hàng
                        order.deliveryCode = response.data
                    }
                    // Ghi đè partner code
                    order.oCMShippingPartnerID = LogisticPartner.ShopeePartner.logisticPartnerID
                }
                OrderChannel.LAZADA.channelID -> {
                    if (order.isReadyToShip) {
                        val response = initOrderFromOcm(order)
                        if (!response.success) {
                            return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ERROR_INIT_ORDER_FROM_OCM)
                        }
                        // Gán data yêu cầu giao hàng
                        order.deliveryCode = response.data
                    }
                    // Ghi đè partner code
                    order.oCMShippingPartnerID = LogisticPartner.LazadaPartner.logisticPartnerID
                }

                // Sendo sets the delivery code but keeps its own shipping partner id.
                OrderChannel.SENDO.channelID -> {
                    if (order.isReadyToShip) {
                        val response = initOrderFromOcm(order)
                        if (!response.success) {
                            return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ERROR_INIT_ORDER_FROM_OCM)
                        }
                        // Gán data yêu cầu giao hàng
                        order.deliveryCode = response.data
                    }
                }
            }

            // Cập nhật lại trạng thái đơn theo nguồn đơn
            val updateResult = updateOrderStatusFromOcm(order)
            // A refused status update maps the server's errorType: executed, rejected and canceled
            // give their matching conflict codes. Any other value, including null after an
            // exception, gives the generic status-update error, and the invoice is not saved.
            if (!updateResult.first) {
                // Báo lỗi tương ứng cho người dùng biết
                when (updateResult.second) {
                    OrderStatus3.ORDER_EXECUTED.value -> {
                        return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ORDER_ACCEPT_CONFLICT)
                    }

                    OrderStatus3.ORDER_REJECT.value -> {
                        return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ORDER_REJECT_CONFLICT)
                    }

                    OrderStatus3.ORDER_CANCELED.value -> {
                        return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ORDER_CANCELED_CONFLICT)
                    }

                    else -> {
                        return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ERROR_UPDATE_STATUS_ORDER_FROM_OCM)
                    }
                }
            }

            // Đồng bộ lại dữ liệu
            SyncController.getInstance().startSynchronize(DataType.ALL)
            // Cập nhật lại thông tin đối tác vận chuyển
            processShippingInformation(order, invoiceData.saInvoice)
            // By this point a full sync has been started and the invoice's shipping fields have
            // been filled from the order. The order's partner id may have been overwritten above,
            // so the partner match uses the overwritten id. A null orderID is sent to the
            // notification step as an empty string.
            NotificationSync.processOrderNotification(order.orderID ?: "", SalesSource.fromValue(order.orderSourceType))
            // Lưu chứng từ
            when (DeliveryBL.getInstance().saveInvoice(invoiceData)) {
                is DeliveryBL.Result.Success -> {
                    // The server status was set to received before this save, so a failed save
                    // does not undo that status change.
                    return OrderResult.OrderResultPolicyError(null)
                }

                is DeliveryBL.Result.ErrorCode -> {
                    return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.COMMON_ERROR)
                }

                is DeliveryBL.Result.Empty -> {
                    return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.COMMON_ERROR)
                }

                is DeliveryBL.Result.NotLoggedIn -> {
                    return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ERROR_NO_INTERNET)
                }

                is DeliveryBL.Result.StatusCode -> {
                    return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ERROR_UPDATE_STATUS_ORDER_FROM_OCM)
                }

                is DeliveryBL.Result.Idle -> {
                    return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ERROR_USE_COUPON)
                }

                is DeliveryBL.Result.Waiting -> {
                    return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.ERROR_USE_POINT)
                }

                is DeliveryBL.Result.Message -> {
                    return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.OVER_WEIGHT_LIMIT)
                }

                else -> {
                    // Any result variant not listed above is treated as success.
                    return OrderResult.OrderResultPolicyError(null)
                }
            }

        } catch (ex: java.lang.Exception) {
            ExceptionLogger.logException(ex)
        }
        // Reached after an exception at any step above, which may be after the status was already
        // pushed.
        return OrderResult.OrderErrorResult(InvoiceValidator.ValidationError.COMMON_ERROR)
    }

    /**
     * Hàm tạo mới invoice data từ đơn hàng
     */
    suspend fun submitOrder(order: SAOrder, details: List<SAOrderDetail>): OrderResult<SAInvoiceData> {
        // Builds the invoice in this order: header, lines, promotions and coupons from the order,
        // then customers, then totals, weights and type-specific preparation. A null orderID is
        // read as an empty id for the coupon lookup.
        val listSAInvoiceCoupon = OrderDal.getOrderCoupon(order.orderID ?: "")
        val invoice = InvoiceDetailUtils.toInvoice(order)

        val listInvoiceDetailExtra = details.map {
            InvoiceDetailUtils.toInvoiceDetail(invoice, it)
        }
        // Promotions are those in force on the invoice date, or on the current date when the
        // invoice has none.
        val listPromotion = PromotionManager.getPromotionDetailsByDate(invoice.refDate ?: Date())
        val listDetailAll = InvoiceDetailUtils.buildInvoiceDetailWrappers(
            ArrayList(listInvoiceDetailExtra), listPromotion
        )

        // When the order has no coupon list, the invoice data gets a null coupon list.
        val listInvoiceCoupon = listSAInvoiceCoupon?.let {
            InvoiceDetailUtils.toInvoiceCouponFromOrder(
                it, invoice.refID ?: "", SalesSource.fromValue(order.orderSourceType)
            )
        }

        // An order with no customer id adds a walk-in customer from its name, phone and email
        // before the lookup below.
        if (order.customerID == null) {
            // Cập nhật khách hàng vãng lai
            CustomerBL.getInstance().addCustomer(order.customerName, order.customerTel.orEmpty(), order.customerEmail)
        }
        // The lookup uses the customer phone, then the recipient phone, then an empty string. A
        // found customer overwrites the invoice's customer fields.
        val customer = CustomerDL().getCustomerByPhoneNumber(order.customerTel ?: order.recipientTel ?: "")
        if (customer != null) {
            invoice.updateCustomerData(customer)
        }
        // Likewise, an order with no recipient id adds the recipient with the delivery address and
        // the area names and ids.
        if (order.recipientID == null) {
            // Cập nhật khách hàng vãng lai người nhận hàng
            CustomerBL.getInstance().addCustomer(
                order.recipientName, order.recipientTel.orEmpty(),
                order.recipientTel, order.deliveryAddress,
                order.toProvinceOrCityName, order.toProvinceOrCityID,
                order.toDistrictName, order.toDistrictID,
                order.toWardOrCommuneName, order.toWardOrCommuneID
            )
        }
        // Check mã đơn có mapping chứng từ chưa
        val isMapped = OrderDal.getEcomMapping(order.orderID.nullToEmpty())

        // The ecom mapping lookup just above is stored with the data, so later steps can see
        // whether this order already has a mapped invoice.
        val invoiceData = SAInvoiceData(
            saInvoice = invoice,
            listDetailAll = listDetailAll,
            coupon = listInvoiceCoupon,
            promotion = PromotionManager.getPromotionById(invoice.promotionID ?: ""),
            order = order,
            ecomMapping = isMapped
        )

        // Totals are recalculated before the weight and amount fills below. Mobile orders always
        // recompute the item weight, website orders only when it is 0 or null, and other sources
        // keep the order's value. Extra weight sums item weight times quantity, counting nulls as
        // 0: lines of 0.5 × 2 and null × 3 give 1.0.
        SAInvoiceBL.getInstance().recalculateInvoiceTotals(invoiceData)

        // Tổng trọng lượng từng hàng
        if (order.orderSourceType == SalesSource.MOBILE.value) {
            invoiceData.saInvoice.itemWeight = SAInvoiceBL.getInstance().calculateTotalWeight(invoiceData.listDetailExtra)
        }

        // Trường hợp đặt hàng từ website chưa có trọng lượng
        if (order.orderSourceType == SalesSource.WEBSITE.value && (invoiceData.saInvoice.itemWeight == 0.0 || invoiceData.saInvoice.itemWeight == null)) {
            invoiceData.saInvoice.itemWeight = SAInvoiceBL.getInstance().calculateTotalWeight(invoiceData.listDetailExtra)
        }

        // Trọng lượng kèm theo
        invoiceData.saInvoice.extraItemWeight = invoiceData.listDetailExtra.sumOf { detail ->
            NumberFormatter.firstNonNull(detail.invoiceDetail?.itemWeight, 0.0) *
                    NumberFormatter.firstNonNull(detail.invoiceDetail?.quantity, 0.0)
        }

        // Tổng giá trị hàng hóa
        if (invoiceData.saInvoice.invoiceValueAmount == 0.0 || invoiceData.saInvoice.invoiceValueAmount == null) {
            // The goods value is filled from the non-return line amounts only when the order left
            // it at 0 or null.
            invoiceData.saInvoice.invoiceValueAmount = SAInvoiceBL.getInstance().sumNonReturnAmount(invoiceData.listDetailAll)
        }

        // Sales invoices get the fill for a new invoice. Delivery invoices first take recipient
        // data, then are prepared in add mode with the payment status as the invoice status. Other
        // types skip both steps.
        if (invoice.refType == VoucherType.SAINVOICE.value) {
            SAInvoiceBL.getInstance().fillInvoiceForAdd(invoiceData.saInvoice)
        } else if (invoice.refType == VoucherType.DELIVERY.value) {
            // The recipient phone comes first here, the reverse of the customer lookup above. A
            // null in both gives an empty string.
            val rawInvoiceReference = order.recipientTel ?: order.customerTel.orEmpty()
            val recipient = CustomerDL().getCustomerByPhoneNumber(rawInvoiceReference)
            if (recipient != null) {
                invoice.updateRecipientData(recipient)
            }

            DeliveryBL.getInstance().prepareSaInvoice(invoiceData, InvoiceStatus.fromValue(invoiceData.saInvoice.paymentStatus), EditMode.ADD, false)
        }

        // Runs last, after the type-specific preparation.
        SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)

        // Always wraps the built data. Failures inside come out as exceptions, which syncOrder
        // catches.
        return OrderResult.OrderResultPolicyError(invoiceData)
    }
}
