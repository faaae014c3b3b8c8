package app.delivery.invoice.detail

import app.base.mvp.BaseCoroutinePresenter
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

class DeliveryInvoicePresenter(view: OrderListView, val navigator: ListPromotionContract): BaseCoroutinePresenter<OrderListView>(view), OrderView {

    override var ecomMapping: EcomMapping? = null
        private set

    /**
     * Tải thông tin đơn hàng trên hóa đơn
     */
    fun loadInvoice() {
        // The empty view is hidden before the background load starts.
        view?.hideEmptyView()
        launch(Dispatchers.b(), block = SaveInvoiceLambda(this))
    }

    override fun showOrder(order: SAOrder) {
        this.order = order
    }

    override fun cancelOrder(text: String?, id: Int?) {
        try {
            // The catch covers only starting the coroutine. Exceptions thrown inside
            // OrderRejectCoroutine are not caught here.
            view?.hideEmptyView()
            launch(block = OrderRejectCoroutine(this, text, id))
        }catch (e: Exception){
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Website orders, Facebook-channel orders and mobile orders must pass canApplyDiscounts before
     * the invoice loads. Every other source goes straight to SaleOrderSaveCoroutine without that
     * check.
     */
    override fun showAcceptOrders(orders: List<InvoiceValidator.ValidationError>) {
        try {
            if (order.orderSourceType != SalesSource.WEBSITE.value
                    && order.ocmChannelID != OrderChannel.FACEBOOK.channelID) {
                if (order.orderSourceType == SalesSource.MOBILE.value) {
                    if (canApplyDiscounts(orders)) {
                        loadInvoice()
                    }
                } else {
                    view?.hideEmptyView()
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
        val validationResult = InvoiceValidator.validateOrder(order)

        when (validationResult) {
            is InvoiceValidator.ValidationResult.Invalid -> {
                val resource = validationResult.data
                when (resource) {
                    InvoiceValidator.ValidationError.REFRESHING -> {
                        view?.showRefreshing()
                    }
                    else -> {
                        view?.showError(ResourceUtils.getString(R.string.common_msg_error))
                    }
                }
            }
            is InvoiceValidator.ValidationResult.Valid -> {
                // A Valid result acts only for website and OCM orders. Orders from any other
                // source type get no reaction here.
                if (order.orderSourceType == SalesSource.WEBSITE.value) {
                    view?.showDialog(OrderService.getErrorMessage())
                } else if (order.orderSourceType == SalesSource.OCM.value) {
                    if (order.ocmChannelID == OrderChannel.SENDO.channelID) {
                        launch(block = FetchSendoReasons(this))
                    } else if (order.ocmChannelID == OrderChannel.LAZADA.channelID) {
                        launch(block = FetchLazadaReasons(this))
                    } else if (order.ocmChannelID == OrderChannel.FACEBOOK.channelID) {
                        // Facebook orders fetch reasons only when a deposit was taken. A deposit
                        // of exactly 0.0 shows the error dialog instead.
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
        // Shows loading and then loads the detail for orderId in the background. The method name
        // does not describe this behavior.
        view?.showLoading()
        launch(Dispatchers.b(), block = OrderDetailLoadJob(this, orderId))
    }

    /**
     * Kiểm tra điều kiện dữ liệu trước khi thao tác
     */
    fun canApplyDiscounts(orders: List<InvoiceValidator.ValidationError>): Boolean {
        // Returns true only for a Valid result. Every Invalid result returns false, even when the
        // view has been given a specific reaction.
        val validationResult = InvoiceValidator.validateOrderDetails(order, InvoiceDetailUtils.DataMapper.mapDetails(orderDetails), orders)
        when (validationResult) {
            is InvoiceValidator.ValidationResult.Valid -> {
                return true
            }
            is InvoiceValidator.ValidationResult.Invalid -> {
                // Tracks only whether one of the listed errors produced a view reaction. It never
                // affects the return value.
                var isSuccess = false
                when (validationResult.data) {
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
                // Any error not listed above falls back to the generic error message.
                if (!isSuccess) {
                    view?.showError(ResourceUtils.getString(R.string.common_msg_error))
                }
            }
        }
        return false
    }

    /**
     * Tải danh sách thẻ thanh toán
     */
    suspend fun loadCardList(): ArrayList<Card> {
        // Transfer and cash always come first, ahead of any fetched card.
        val cardList = arrayListOf<Card>()
        cardList.add(Card.initTransfer())
        cardList.add(Card.initCash())
        var cards: List<Card> = withContext(Dispatchers.b(), block = FetchConfigCoroutine())
        // Inactive cards are dropped before sorting, so they never appear in the list.
        cards = cards.filter { !it.inactive }.toMutableList()
        // Sorting is skipped for an empty list. Either way, an empty list adds only the two fixed
        // entries.
        cards = if (cards.isNotEmpty()) {
            cards.sortedWith(CardSortComparator()).toMutableList()
        } else {
            cards
        }
        cardList.addAll(cards)
        return cardList
    }

    private fun addFeeDetails(data: ItemList, formatString: String) {
        try {
            // Orders without custom data add no fee rows and return silently.
            var customData = order.customData ?: return

            // If parsing fails, the outer catch logs it. Rows added before the failure stay in
            // data.
            val customerData: CustomData = GsonHelper.instance.gson.fromJson(customData)
            val ocmChannelId = order.ocmChannelID
            // Only Shopee, Lazada and Sendo orders produce rows. Any other channel adds nothing.
            if (ocmChannelId == OrderChannel.SHOPEE.channelID || ocmChannelId == OrderChannel.LAZADA.channelID) {
                // Coupon
                if (NumberFormatter.firstNonNull(customerData?.voucherSeller, 0.0) != 0.0) {
                    // Nhãn 1: Mã xxx
                    val couponDetail1 = ResourceUtils.getFormattedString(R.string.invoice_coupon, customerData?.voucherCode
                            ?: "")
                    // Discounts are negated so they display as deductions. For example,
                    // voucherSeller 20000.0 is formatted from -20000.0.
                    var couponDiscount = NumberFormatter.formatWithUnit((NumberFormatter.firstNonNull(customerData?.voucherSeller, 0.0) as Double * -1).toDouble(), true)
                    // Coupon rows use Detail with formatWithUnit, while the other rows are
                    // AmountItem with formatString appended.
                    data.add(Detail(couponDetail1, couponDiscount, ""))
                }

                // Coin
                if (NumberFormatter.firstNonNull(customerData?.coin, 0.0) != 0.0) {
                    var coinLabel = AppResourceManager.factory.getResourceProvider().getFormattedString(R.string.delivery_invoice_detail_label_ecom_coin, NumberFormatter.formatTrimmed(NumberFormatter.firstNonNull(customerData?.coin, 0.0) as Double))
                    var coinValue = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.coin, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(coinLabel, coinValue, OrderAmountType.OTHER))
                }

                // creditCardPromotion
                if (NumberFormatter.firstNonNull(customerData?.creditCardPromotion, 0.0) != 0.0) {
                    var promotionLabel = AppResourceManager.factory.getResourceProvider().getFormattedString(R.string.delivery_invoice_detail_label_ecom_creditcard_promotion, customerData?.bankName
                            ?: "")
                    var promotionValue = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.creditCardPromotion, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(promotionLabel, promotionValue, OrderAmountType.OTHER))
                }

                // EcomVoucherValue
                if (NumberFormatter.firstNonNull(customerData?.ecomVoucherValue, 0.0) != 0.0) {
                    // This label is filled with the channel ID, not a channel name.
                    var label = AppResourceManager.factory.getResourceProvider().getFormattedString(R.string.delivery_invoice_detail_label_ecom_voucher_value, order.ocmChannelID
                            ?: "")
                    var value = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.ecomVoucherValue, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(label, value, OrderAmountType.OTHER))
                }
            } else if (ocmChannelId == OrderChannel.SENDO.channelID) {

                // Coupon
                if (NumberFormatter.firstNonNull(customerData?.voucherSeller, 0.0) != 0.0) {
                    val couponDetail = ResourceUtils.getFormattedString(R.string.invoice_coupon, customerData?.voucherCode
                            ?: "")
                    val couponDiscount = NumberFormatter.formatWithUnit((NumberFormatter.firstNonNull(customerData?.voucherSeller, 0.0) as Double * -1).toDouble(), true)
                    data.add(Detail(couponDetail, couponDiscount, ""))
                }

                if (NumberFormatter.firstNonNull(customerData?.refundToBuyerAmount, 0.0) != 0.0) {
                    var label = AppResourceManager.factory.getResourceProvider().getString(R.string.delivery_invoice_detail_label_refund_to_buyer_amount)
                    var value = "${NumberFormatter.formatAmount((NumberFormatter.firstNonNull(customerData?.refundToBuyerAmount, 0.0) as Double * -1).toDouble())}$formatString"
                    data.add(AmountItem(label, value, OrderAmountType.OTHER))
                }

                if (NumberFormatter.firstNonNull(customerData?.installmentFee, 0.0) != 0.0) {
                    var label = AppResourceManager.factory.getResourceProvider().getString(R.string.delivery_invoice_detail_label_installment_fee)
                    // The installment fee is the only amount here that is not negated, so it
                    // displays as a positive charge.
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
     * Defaults to an empty SAOrder, so order is never null. Checks on it run against default
     * fields until showOrder replaces it.
     */
    override var order: SAOrder = SAOrder()
        private set
    override var invoice: SAInvoice? = null
        private set
    /**
     * Callers can read these fields, but only this presenter can reassign them.
     */
    override var orderDetails: List<SAOrderDetailWrapper> = arrayListOf()
        private set
    private var coupon: SAOrderCouponBase? = null
}
