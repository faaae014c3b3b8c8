package app.delivery.invoice.detail

import app.base.mvp.MvpView
import app.order.amount.mapping.AmountItem
import app.database.dl.CardDL
import app.resources.AppResourceManager
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import sync.model.DataType
import app.sync.callback.model.SyncError
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.StringUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Comparator
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.OrderAmountType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

class DeliveryInvoicePresenter : AbstractOrderListPresenter() {

    /* ===================== BUSINESS LOGIC (ORDER ACTIONS) ===================== */

    /**
     * Cancel or reject the order, then sync data and show the result.
     *
     * @param order Current order
     * @param buttonType Action type to cancel / reject order
     */
    fun onOCMReject(order: SAOrder?, buttonType: Int) {
        // A null order is sent as an empty id rather than skipped. The work starts on the main
        // thread, so view calls inside need no extra switch.
        GlobalScope.launch(Dispatchers.Main) { OrderRejectCoroutine(order?.orderID ?: "", buttonType) }
    }

    /**
     * The full sync runs whatever rejectOrder returned, including success. The message is chosen
     * afterwards from the result captured before the sync, and a success result shows no message.
     */
    private suspend fun OrderRejectCoroutine(id: String, buttonType: Int?) {
        try {
            // Call API to cancel the order
            val orderResult = OrderService.rejectOrder(id, buttonType, orderValue)
            // Only a price-policy rejection posts the order notification and removes the deposit.
            // Other results go straight to the sync below.
            if (orderResult is OrderService.OrderResult.OrderResultPolicyError) {
                NotificationSync.processOrderNotification(
                    orderValue.orderID ?: "", SalesSource.fromValue(
                        orderValue.orderSourceType
                    )
                )
                val result = OrderService.deleteDeposit(orderValue)
                // Only DELETE_DEPOSIT_FAIL is reported. Any other result from deleteDeposit is
                // ignored and the flow carries on.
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
                        onSuccess = { response: List<String> ->
                            // Cancel loading
                            view?.dismissLoading()
                            when (orderResult) {
                                is OrderService.OrderResult.OrderResultPolicyError -> {
                                    view?.showErrorMessage(ResourceUtils.getString(R.string.msg_warning_cashier_can_not_apply_price_policy))
                                    view?.showOrderSummary(orderValue)
                                }
                                is OrderService.OrderResult.OrderErrorResult -> {
                                    view?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
                                }
                                is OrderService.OrderResult.OrderConflictResult -> {
                                    view?.let { orderView ->
                                        when (orderResult.status()) {
                                            // Each conflict status the server reports maps to its
                                            // own message. Any status not listed here falls back
                                            // to the generic error.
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
                        }, onError = { e: SyncError ->
                            // Cancel loading
                            view?.dismissLoading()
                            view?.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error))
                        }
                    )
                )
        }
        catch (e: Exception) {
            // The error message appears only while a view is attached. The exception is logged
            // either way.
            view?.let { orderView ->
                withContext(Dispatchers.Main) { orderView.showErrorMessage(ResourceUtils.getString(R.string.common_msg_error)) }
            }
            ExceptionLogger.logException(e)
        }
    }

    /**
     * If the view is not an OrderListView, the cast throws and the error is only logged. A null
     * orderNo is shown as an empty string.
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
        return CardDL.getInstance().getCards()
    }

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
        // The row is added only when the coupon has a code and a positive invoice discount. A zero
        // or missing amount adds nothing.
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
        // The combined total row appears only when both discounts are positive, e.g. 10,000 +
        // 5,000 gives one 15,000 row. The flag then marks the item and invoice rows that follow as
        // parts of that total.
        if (orderValue.discountAmount > 0.0 && orderValue.totalItemDiscountAmount > 0.0) {
            val total = orderValue.discountAmount + orderValue.totalItemDiscountAmount
            list.add(
                AmountItem(
                    AppResourceManager.getInstance().getString(R.string.delivery_invoice_detail_label_promotion_amount, ""),
                    NumberFormatter.formatAmount(total) + unit,
                    OrderAmountType.PROMOTION_AMOUNT
                )
            )
            flagged = true
        } else {
            flagged = false
        }
        if (orderValue.totalItemDiscountAmount > 0.0) {
            title = ResourceUtils.getString(R.string.invoice_detail_promotion_for_item)
            price = NumberFormatter.formatAmount(orderValue.totalItemDiscountAmount)
            // A null unit adds no suffix in the detail rows.
            price = price + (unit ?: "")
            list.add(Detail(title, price, "", flagged))
        }
        val promotionName = orderValue.promotionName
        val discountAmount = orderValue.discountAmount
        if (!promotionName.isNullOrEmpty()
            && discountAmount > 0.0
        ) {
            title = ResourceUtils.getString(R.string.invoice_detail_promotion_for_invoice)
            // A positive rate is added to the title in parentheses as the formatted rate followed
            // by "%". With no rate, or a zero one, the title stays plain.
            if ((orderValue.discountRate ?: 0.0) > 0.0) {
                title = title + " (" + orderValue.discountRate?.let { NumberFormatter.formatPrice(it) } + "%)"
            }
            price = NumberFormatter.formatAmount(discountAmount)
            price = price + (unit ?: "")
            list.add(Detail(title, price, orderValue.promotionName ?: "", flagged))
        }
    }

    /**
     * These subclasses keep the generic type at runtime so Gson can read it when deserializing.
     */
    class SAOrderTypeToken : TypeToken<SAOrder>()
    class SAOrderDetailWrapperTypeToken : TypeToken<SAOrderDetailWrapper>()

    // ======================== Sort cards ==========================
    class CardSortComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            // Every element must be a Card, or the cast throws. compareValues places a null
            // sortOrder before any value.
            return compareValues((lhs as Card).sortOrder, (rhs as Card).sortOrder)
        }
    }
}
