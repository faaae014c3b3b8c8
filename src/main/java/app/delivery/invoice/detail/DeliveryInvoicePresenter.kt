/*
 * Presents the order behind a delivery invoice and turns user actions into view updates. It holds
 * the current order, customer, invoice, order details and coupon, and showOrder has to set the
 * order before the other actions read it, because order starts as an empty SAOrder. Each action
 * branches on the order's sales source and channel ID. Website, mobile and Facebook orders pass
 * canApplyDiscounts before loadInvoice, other sources save straight away, and OCM channels load
 * reject reasons for their channel. Rejection calls OrderService, syncs all data and reports the
 * outcome in the sync callback, while private builders add fee, coupon and promotion rows to an
 * ItemList.
 */
package app.delivery.invoice.detail

import app.base.mvp.BaseCoroutinePresenter
import app.base.navigation.Navigator
import app.order.amount.mapping.AmountItem
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.CustomData
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderCouponBase
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.OrderAmountType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import app.base.mvp.MvpView
import app.resources.AppResourcesHolder
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.enums.MessageType
import app.database.dl.CardDL
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import sync.model.DataType
import sync.model.ErrorCode
import app.util.StringUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.GlobalScope
import java.util.Comparator
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

/**
 * Implements OrderView on top of an OrderListView. The view can be null, so most calls reach it
 * through safe access. Helpers that receive an MvpView cast it to OrderListView instead.
 */
class DeliveryInvoicePresenter(view: OrderListView, val navigator: Navigator): BaseCoroutinePresenter<OrderListView>(view), OrderView {

    /**
     * Readable from outside but set only inside this class; it starts as null.
     */
    override var ecomMapping: EcomMapping? = null
        private set

    /**
     * Tải thông tin đơn hàng trên hóa đơn
     */
    fun loadInvoice() {
        // Clears the empty state first, so the view does not keep showing it while the load job
        // runs on the Dispatchers.b() context.
        view?.hideEmptyView()
        launch(Dispatchers.b(), block = SaveInvoiceLambda(this))
    }

    override fun showOrder(order: SAOrder) {
        // Every other action reads this field, so it must hold the real order before
        // showAcceptOrders, refreshOrders or canApplyDiscounts is called.
        this.order = order
    }

    override fun cancelOrder(text: String?, id: Int?) {
        try {
            view?.hideEmptyView()
            // A null text becomes an empty id, and id is passed as the buttonType argument. The
            // try only covers starting the coroutine, because failures inside it are caught by
            // OrderRejectCoroutine itself.
            launch { OrderRejectCoroutine(text ?: "", id) }
        }catch (e: Exception){
            ExceptionLogger.logException(e)
        }
    }

    override fun showAcceptOrders(orders: List<InvoiceValidator.ValidationError>) {
        try {
            // Routing example: a MOBILE order on a non-Facebook channel is validated by
            // canApplyDiscounts and loaded only if that returns true. A WEBSITE order, or any
            // Facebook-channel order, takes the same validation path. Every other source, such as
            // OCM on a Shopee channel, goes straight to SaleOrderSaveCoroutine without validation.
            if (order.orderSourceType != SalesSource.WEBSITE.value
                    && order.ocmChannelID != OrderChannel.FACEBOOK.channelID) {
                if (order.orderSourceType == SalesSource.MOBILE.value) {
                    if (canApplyDiscounts(orders)) {
                        loadInvoice()
                    }
                } else {
                    view?.hideEmptyView()
                    // Hands the caller's validation error list to the save coroutine unchanged.
                    launch(block = SaleOrderSaveCoroutine(this, orders))
                }
            } else {
                if (canApplyDiscounts(orders)) {
                    loadInvoice()
                }
            }
        }
        catch (e: Exception){
            ExceptionLogger.logException(e)
        }
    }

    override fun refreshOrders() {
        // Validates the whole order before any reason dialog is chosen. Invalid results stop here
        // and show either the refreshing state or a generic error.
        val validationResult = InvoiceValidator.validateOrder(order)

        when (validationResult) {
            is InvoiceValidator.ValidationResult.Invalid -> {
                val resource = validationResult.data
                when (resource) {
                    // REFRESHING is the only invalid case with its own view call; any other error
                    // value falls through to the generic message.
                    InvoiceValidator.ValidationError.REFRESHING -> {
                        view?.showRefreshing()
                    }
                    else -> {
                        view?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
                    }
                }
            }
            is InvoiceValidator.ValidationResult.Valid -> {
                // For a valid order, WEBSITE shows the service's error dialog and OCM picks a
                // reason loader by channel. Any other source does nothing at all.
                if (order.orderSourceType == SalesSource.WEBSITE.value) {
                    view?.showDialog(OrderService.getErrorMessage())
                } else if (order.orderSourceType == SalesSource.OCM.value) {
                    if (order.ocmChannelID == OrderChannel.SENDO.channelID) {
                        launch(block = FetchSendoReasons(this))
                    } else if (order.ocmChannelID == OrderChannel.LAZADA.channelID) {
                        launch(block = FetchLazadaReasons(this))
                    } else if (order.ocmChannelID == OrderChannel.FACEBOOK.channelID) {
                        // Facebook orders load shop reasons only when a deposit exists. With a
                        // depositAmount of 0.0 the same error dialog as WEBSITE is shown instead.
                        if (order.depositAmount != 0.0){
                            launch(block = FetchShopReasons(this))
                        } else {
                            view?.showDialog(OrderService.getErrorMessage())
                        }
                    } else {
                        view?.showDialog(OrderService.getErrorMessage())

                    }
                }
            }
        }
    }

    /**
     * Tải order detail
     * @param orderId id order
     */
    override fun showError(orderId: String?) {
        // Despite its name, this starts an order-detail load. It shows loading first, then runs
        // OrderDetailLoadJob on Dispatchers.b() with the orderId, which may be null.
        view?.showLoading()
        launch(Dispatchers.b(), block = OrderDetailLoadJob(this, orderId))
    }

    /**
     * Kiểm tra điều kiện dữ liệu trước khi thao tác
     */
    fun canApplyDiscounts(orders: List<InvoiceValidator.ValidationError>): Boolean {
        // The order's detail wrappers are mapped by InvoiceDetailUtils and validated together with
        // the order and the caller's error list.
        val validationResult = InvoiceValidator.validateOrderDetails(order, InvoiceDetailUtils.DataMapper.mapDetails(orderDetails), orders)
        when (validationResult) {
            is InvoiceValidator.ValidationResult.Valid -> {
                return true
            }
            is InvoiceValidator.ValidationResult.Invalid -> {
                // isSuccess only records that a specific view reaction was shown, not that
                // validation passed. The method still returns false on every Invalid path.
                var isSuccess = false
                when (validationResult.data) {
                    // Example: RETRY calls showRetry and the method returns false, so the caller
                    // does not load the invoice. An error value not listed here shows the generic
                    // message instead.
                    InvoiceValidator.ValidationError.RETRY -> {
                        view?.showRetry()
                        isSuccess = true
                    }
                    InvoiceValidator.ValidationError.HIDE_REFRESHING -> {
                        view?.hideRefreshing()
                        isSuccess = true
                    }
                    InvoiceValidator.ValidationError.NO_ORDERS -> {
                        view?.showNoOrders()
                        isSuccess = true
                    }
                    InvoiceValidator.ValidationError.ORDER_INVALID, InvoiceValidator.ValidationError.ORDER_DETAIL -> {
                        view?.showOrderDetail(order)
                        isSuccess = true
                    }
                }
                if (!isSuccess) {
                    view?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
                }
            }
        }
        // Reached only by Invalid results, so Valid is the single way to get true.
        return false
    }

    /**
     * Tải danh sách thẻ thanh toán
     */
    suspend fun loadCardList(): ArrayList<Card> {
        // Transfer and cash always come first, ahead of any stored card, whatever the stored cards
        // contain.
        val cardList = arrayListOf<Card>()
        cardList.add(Card.initTransfer())
        cardList.add(Card.initCash())
        // The stored cards are read on the Dispatchers.b() context and the function resumes here
        // with the result.
        var cards: List<Card> = withContext(Dispatchers.b()) { FetchConfigCoroutine() }
        // Inactive cards are dropped before sorting, so they never reach the list that is
        // returned.
        cards = cards.filter { !it.inactive }.toMutableList()
        // Cards are sorted by ascending sortOrder. Example: stored cards with sortOrder 3 and 1
        // give transfer, cash, the card with 1, then the card with 3. An empty list is passed
        // through as it is.
        cards = if (cards.isNotEmpty()) {
            cards.sortedWith(CardSortComparator()).toMutableList()
        } else {
            cards
        }
        cardList.addAll(cards)
        return cardList
    }

    /**
     * Parses order.customData as JSON into CustomData and appends rows for the channel. Shopee and
     * Lazada add coupon, coin, card promotion and voucher rows, Sendo adds coupon and fee rows,
     * and other channels add nothing. Any exception, including a parse failure, is logged and the
     * rows already added stay in data.
     */
    private fun addFeeDetails(data: ItemList, formatString: String) {
        try {
            // With no custom data nothing is parsed and no row is added.
            var customData = order.customData ?: return

            val customerData: CustomData = GsonHelper.instance.gson.fromJson(customData)
            val ocmChannelId = order.ocmChannelID
            if (ocmChannelId == OrderChannel.SHOPEE.channelID || ocmChannelId == OrderChannel.LAZADA.channelID) {
                // Coupon
                if (NumberFormatter.firstNonNull(customerData?.voucherSeller, 0.0) != 0.0) {
                    // Nhãn 1: Mã xxx
                    val couponDetail1 = ResourceUtils.getFormattedString(R.string.invoice_coupon, customerData?.voucherCode
                            ?: "")
                    // Seller vouchers are shown as deductions. Example: voucherSeller 50000 is
                    // formatted as -50000 with its unit.
                    var couponDiscount = NumberFormatter.formatWithUnit((NumberFormatter.firstNonNull(customerData?.voucherSeller, 0.0) as Double * -1).toDouble(), true)
                    // The coupon row uses Detail with an empty note, while the other fee rows are
                    // AmountItem entries of type OTHER.
                    data.add(Detail(couponDetail1, couponDiscount, ""))
                }

                // Coin
                if (NumberFormatter.firstNonNull(customerData?.coin, 0.0) != 0.0) {
                    // The label carries the trimmed positive coin amount, while the value beside
                    // it is negated and suffixed with formatString.
                    var coinLabel = AppResourceManager.factory.getResourceProvider().getFormattedString(R.string.delivery_invoice_detail_label_ecom_coin, NumberFormatter.formatTrimmed(NumberFormatter.firstNonNull(customerData?.coin, 0.0) as Double))
                    var coinValue = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.coin, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(coinLabel, coinValue, OrderAmountType.OTHER))
                }

                // creditCardPromotion
                if (NumberFormatter.firstNonNull(customerData?.creditCardPromotion, 0.0) != 0.0) {
                    // A missing bank name gives an empty argument to the label format.
                    var promotionLabel = AppResourceManager.factory.getResourceProvider().getFormattedString(R.string.delivery_invoice_detail_label_ecom_creditcard_promotion, customerData?.bankName
                            ?: "")
                    var promotionValue = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.creditCardPromotion, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(promotionLabel, promotionValue, OrderAmountType.OTHER))
                }

                // EcomVoucherValue
                if (NumberFormatter.firstNonNull(customerData?.ecomVoucherValue, 0.0) != 0.0) {
                    // The voucher label is formatted with the order's channel ID, or with an empty
                    // string when that ID is null.
                    var label = AppResourceManager.factory.getResourceProvider().getFormattedString(R.string.delivery_invoice_detail_label_ecom_voucher_value, order.ocmChannelID
                            ?: "")
                    var value = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.ecomVoucherValue, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(label, value, OrderAmountType.OTHER))
                }
            } else if (ocmChannelId == OrderChannel.SENDO.channelID) {

                // Coupon
                if (NumberFormatter.firstNonNull(customerData?.voucherSeller, 0.0) != 0.0) {
                    // Same coupon row as for Shopee and Lazada: the voucher code goes in the label
                    // and the negated voucherSeller goes in the value.
                    val couponDetail = ResourceUtils.getFormattedString(R.string.invoice_coupon, customerData?.voucherCode
                            ?: "")
                    val couponDiscount = NumberFormatter.formatWithUnit((NumberFormatter.firstNonNull(customerData?.voucherSeller, 0.0) as Double * -1).toDouble(), true)
                    data.add(Detail(couponDetail, couponDiscount, ""))
                }

                // Every Sendo row is added only when its field is present and non-zero; a missing
                // field counts as 0.0 through firstNonNull.
                if (NumberFormatter.firstNonNull(customerData?.refundToBuyerAmount, 0.0) != 0.0) {
                    var label = AppResourceManager.factory.getResourceProvider().getString(R.string.delivery_invoice_detail_label_refund_to_buyer_amount)
                    var value = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.refundToBuyerAmount, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(label, value, OrderAmountType.OTHER))
                }

                if (NumberFormatter.firstNonNull(customerData?.installmentFee, 0.0) != 0.0) {
                    var label = AppResourceManager.factory.getResourceProvider().getString(R.string.delivery_invoice_detail_label_installment_fee)
                    // The installment fee is the one row not multiplied by -1. Example:
                    // installmentFee 20000 shows as positive, while sellerShippingFee 20000 shows
                    // as negative.
                    var value = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.installmentFee, 0.0) as Double).toDouble())}$formatString"
                    data.add(AmountItem(label, value, OrderAmountType.OTHER))
                }

                if (NumberFormatter.firstNonNull(customerData?.declareValueFee, 0.0) != 0.0) {
                    var label = AppResourceManager.factory.getResourceProvider().getString(R.string.delivery_invoice_detail_label_declare_value_fee)
                    var value = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.declareValueFee, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(label, value, OrderAmountType.OTHER))
                }

                if (NumberFormatter.firstNonNull(customerData?.sellerShippingFee, 0.0) != 0.0) {
                    var label = AppResourceManager.factory.getResourceProvider().getString(R.string.delivery_invoice_detail_label_seller_shipping_fee)
                    var value = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.sellerShippingFee, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(label, value, OrderAmountType.OTHER))
                }

                if (NumberFormatter.firstNonNull(customerData?.sendoSupportFeeToBuyer, 0.0) != 0.0) {
                    var label = AppResourceManager.factory.getResourceProvider().getString(R.string.delivery_invoice_detail_label_sendo_support_fee_to_buyer)
                    var value = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.sendoSupportFeeToBuyer, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(label, value, OrderAmountType.OTHER))
                }

                if (NumberFormatter.firstNonNull(customerData?.mobileDiscountAmount, 0.0) != 0.0) {
                    var label = AppResourceManager.factory.getResourceProvider().getString(R.string.delivery_invoice_detail_label_mobile_discount_amount)
                    var value = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.mobileDiscountAmount, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(label, value, OrderAmountType.OTHER))
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override var customer: Customer? = null
        private set
    /**
     * Starts as an empty SAOrder rather than null, so reads before showOrder see default values
     * instead of failing.
     */
    override var order: SAOrder = SAOrder()
        private set
    override var invoice: SAInvoice? = null
        private set
    override var orderDetails: List<SAOrderDetailWrapper> = arrayListOf()
        private set
    /**
     * Read only by addCoupon; a null coupon means no coupon row is added.
     */
    private var coupon: SAOrderCouponBase? = null

    /**
     * Groups small actions that each perform one view update inside a try and log any exception,
     * so a failing view call does not reach the caller.
     */
    private inner class SaveInvoiceLambda {
        private inner class ApplyPromotionAction(
            private val invoice: SAInvoiceData,
            private val autoPromotion: AutoPromotionBL,
            private var pricePolicy: PricePolicyBL?
        ) {
            suspend fun run() {
                try {
                    // Hands the invoice data, the auto promotion and the possibly null price
                    // policy to the view in a single call.
                    this@DeliveryInvoicePresenter.view?.showInvoice(
                        invoice, autoPromotion, pricePolicy
                    )
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        private inner class PricePolicyNameLoader(private val mvpView: MvpView) {
            suspend fun run() {
                try {
                    // A view that is not an OrderListView throws ClassCastException here, which is
                    // caught and logged, so nothing is hidden or shown.
                    val view = mvpView as OrderListView
                    view.hideLoading()
                    // A null policy name is passed to the view as an empty string.
                    val policyName = this@DeliveryInvoicePresenter.orderValue.pricePolicyName
                    view.showCannotApplyPricePolicy(policyName ?: "")
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        private inner class ErrorDialogAction(private val mvpView: MvpView) {
            suspend fun run() {
                try {
                    val view = mvpView as OrderListView
                    view.hideLoading()
                    view.showMessage(
                        ResourceUtils.getString(R.string.common_msg_error)
                    )
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        /**
         * Shows the same error toast as ErrorBannerAction, through the presenter's own view rather
         * than a passed one.
         */
        private inner class ErrorAlertAction {
            suspend fun run() {
                try {
                    this@DeliveryInvoicePresenter.view?.showToast(
                        AppResourcesHolder.get().getString(R.string.common_msg_error), MessageType.ERROR
                    )
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        private inner class ErrorBannerAction {
            suspend fun run() {
                try {
                    this@DeliveryInvoicePresenter.view?.showToast(AppResourcesHolder.get().getString(R.string.common_msg_error), MessageType.ERROR)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        private inner class HideLoadingAction {
            suspend fun run() {
                try {
                    this@DeliveryInvoicePresenter.view?.hideLoading()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }
    }


    /* ===================== BUSINESS LOGIC (ORDER ACTIONS) ===================== */

    /**
     * Cancel or reject the order, then sync data and show the result.
     *
     * @param order Current order
     * @param buttonType Action type to cancel / reject order
     */
    fun onOCMReject(order: SAOrder?, buttonType: Int) {
        // GlobalScope on the Main dispatcher is not tied to this presenter's scope, so the reject
        // keeps running after the presenter goes away. A null order sends an empty ID.
        GlobalScope.launch(Dispatchers.Main) { OrderRejectCoroutine(order?.orderID ?: "", buttonType) }
    }

    /**
     * Rejects through OrderService, runs the price-policy cleanup if needed, then starts a full
     * sync. The user only sees the reject result inside the sync's list callback.
     */
    private suspend fun OrderRejectCoroutine(id: String, buttonType: Int?) {
        try {
            // Call API to cancel the order
            val orderResult = OrderService.rejectOrder(id, buttonType, orderValue)
            // Only a price-policy error triggers the order notification and the deposit deletion;
            // other results go straight to the sync.
            if (orderResult is OrderService.OrderResult.OrderResultPolicyError) {
                NotificationSync.processOrderNotification(
                    orderValue.orderID ?: "", SalesSource.fromValue(
                        orderValue.orderSourceType
                    )
                )
                // The deposit deletion is checked only for DELETE_DEPOSIT_FAIL. That case shows
                // its own message on Main, and the code then carries on to the sync.
                val result = OrderService.deleteDeposit(orderValue)
                if (result is OrderService.OrderResult.OrderErrorResult &&
                    result.error() == InvoiceValidator.ValidationError.DELETE_DEPOSIT_FAIL
                ) {
                    // Deposit could not be deleted
                    withContext(Dispatchers.Main) { view?.showDeleteDepositFail() }
                }
            }
            // Sync order
            SyncController.getInstance()
                .sync(
                    DataType.ALL, SyncCallbackHolder(
                        "OCM_REJECT",
                        listCallback = { response: List<String> ->
                            // Cancel loading
                            view?.dismissLoading()
                            when (orderResult) {
                                is OrderService.OrderResult.OrderResultPolicyError -> {
                                    // Price-policy error example: loading is dismissed, the
                                    // cashier warning is shown and the order summary is redrawn
                                    // from orderValue.
                                    view?.showErrorMessage(ResourceUtils.getString(R.string.msg_warning_cashier_can_not_apply_price_policy))
                                    view?.showOrderSummary(orderValue)
                                }
                                is OrderService.OrderResult.OrderErrorResult -> {
                                    view?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
                                }
                                is OrderService.OrderResult.OrderConflictResult -> {
                                    // A conflict picks its message from the server status:
                                    // executed, rejected or canceled each get a specific text, and
                                    // any other status gets the generic error.
                                    view?.let { orderView ->
                                        when (orderResult.status()) {
                                            OrderStatus3.ORDER_EXECUTED.value -> {
                                                orderView.showErrorMessage(ResourceUtils.getString(R.string.order_msg_conflict_receipt))
                                            }
                                            OrderStatus3.ORDER_REJECT.value -> {
                                                orderView.showErrorMessage(ResourceUtils.getString(R.string.order_msg_conflict_reject))
                                            }
                                            OrderStatus3.ORDER_CANCELED.value -> {
                                                orderView.showErrorMessage(ResourceUtils.getString(R.string.order_msg_conflict_cancel))
                                            }
                                            else -> orderView.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
                                        }
                                    }
                                }
                                else -> {}
                            }
                        }, resultCallback = { e: ErrorCode ->
                            // Cancel loading
                            view?.dismissLoading()
                            view?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
                        }
                    )
                )
        }
        catch (e: Exception) {
            // Errors thrown before the sync callback are shown on Main through the current view
            // and then logged.
            view?.let { orderView ->
                withContext(Dispatchers.Main) { orderView.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error)) }
            }
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows the order number, or an empty string when it is null; a view that is not an
     * OrderListView is only logged.
     */
    fun SendOrderNoCoroutine(mvpView: MvpView) {
        try {
            (mvpView as OrderListView).showOrderNo(StringUtils.nullToEmpty(orderValue.orderNo))
        }
        catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private suspend fun FetchConfigCoroutine(): List<Card> {
        // Reads all stored cards with no filtering. loadCardList calls this on Dispatchers.b() and
        // removes inactive cards afterwards.
        return CardDL.getInstance().getCards()
    }

    /**
     * Hides loading and opens the selection dialog on the passed view, then shows the order status
     * on the presenter's own view. If the cast fails, none of the three happens and the error is
     * logged.
     */
    private suspend fun ApplyOrderViewCoroutine(mvpView: MvpView, selections: ItemList) {
        try {
            (mvpView as OrderListView).hideLoading()
            (mvpView as OrderListView).showSelectionDialog(selections)
            view?.showOrderStatus(orderValue)
        }
        catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /* ===================== COUPON ===================== */

    /**
     * Decorator thêm dòng Coupon vào danh sách Amount
     */
    private fun addCoupon(list: ItemList) {
        // A coupon row needs both a non-empty code and a positive invoice discount. Unlike the
        // ecom coupon rows, the amount is shown as it is, without negation.
        if (!coupon?.couponCode.isNullOrEmpty()
            && (coupon?.invoiceDiscountAmount ?: 0.0) > 0.0
        ) {
            val couponCode = coupon?.couponCode ?: ""
            list.add(
                Detail(
                    ResourceUtils.getFormattedString(R.string.invoice_coupon, couponCode),
                    NumberFormatter.formatWithUnit(
                        NumberFormatter.firstNonNull(
                            coupon?.invoiceDiscountAmount,
                            0.0
                        ).toDouble(), true
                    ),
                    note = coupon?.promotionName ?: ""
                )
            )
        }
    }

    /* ===================== PROMOTION ===================== */

    /**
     * Decorator thêm khuyến mại
     */
    private fun addPromotion(list: ItemList, unit: String?) { // Nếu không có khuyến mại và chiết khấu thì không hiển thị
        var title: String
        var price: String
        val flagged: Boolean
        // The combined row appears only when both the invoice discount and the item discount are
        // positive. Example: 10000 and 5000 give a total row of 15000. flagged records this, and
        // the item and invoice rows below receive it.
        if (orderValue.discountAmount > 0.0 && orderValue.totalItemDiscountAmount > 0.0) {
            val total = orderValue.discountAmount + orderValue.totalItemDiscountAmount
            list.add(
                AmountItem(
                    AppResourceManager.getInstance().getString(R.string.delivery_invoice_detail_label_promotion_amount, ""),
                    NumberFormatter.formatAmount(total) + (unit ?: ""),
                    OrderAmountType.PROMOTION_AMOUNT
                )
            )
            flagged = true
        } else {
            flagged = false
        }
        // Example: an item discount of 5000 with no invoice discount adds only this row, with
        // flagged false.
        if (orderValue.totalItemDiscountAmount > 0.0) {
            title = ResourceUtils.getString(R.string.invoice_detail_promotion_for_item)
            price = NumberFormatter.formatAmount(orderValue.totalItemDiscountAmount)
            price = price + (unit ?: "")
            list.add(Detail(title, price, "", flagged))
        }
        val promotionName = orderValue.promotionName
        val discountAmount = orderValue.discountAmount
        // The invoice-level row needs a promotion name and a positive discount. Without a name, a
        // positive discount still counts toward the total row but gets no row of its own.
        if (!promotionName.isNullOrEmpty()
            && discountAmount > 0.0
        ) {
            title = ResourceUtils.getString(R.string.invoice_detail_promotion_for_invoice)
            // A positive rate is appended in brackets. Example: a rate of 10 adds " (" +
            // formatPrice(10) + "%)" to the title.
            if ((orderValue.discountRate ?: 0.0) > 0.0) {
                title = title + " (" + orderValue.discountRate?.let { NumberFormatter.formatPrice(it) } + "%)"
            }
            price = NumberFormatter.formatAmount(discountAmount)
            price = price + (unit ?: "")
            list.add(Detail(title, price, orderValue.promotionName ?: "", flagged))
        }
    }

    /**
     * Concrete TypeToken subclasses give Gson the full type when deserializing an SAOrder or an
     * SAOrderDetailWrapper.
     */
    class SAOrderTypeToken : TypeToken<SAOrder>()
    class SAOrderDetailWrapperTypeToken : TypeToken<SAOrderDetailWrapper>()

    // ======================== Sort cards ==========================
    class CardSortComparator<T> : Comparator<T> {
        /**
         * Both arguments are cast to Card, so comparing anything else throws ClassCastException.
         * compareValues places a null sortOrder before any non-null value.
         */
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((lhs as Card).sortOrder, (rhs as Card).sortOrder)
        }
    }
}
