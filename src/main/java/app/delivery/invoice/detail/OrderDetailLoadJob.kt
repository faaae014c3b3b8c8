/*
 * Loads one order's data through the presenter's navigator and stores each result on the
 * presenter. It then builds the flat item list that the order-detail screen renders. load runs
 * inside a coroutine and fetches the order first. It then passes the view to SendOrderNoCoroutine
 * on the main dispatcher, and after that fetches the details, coupon, invoice, customer and
 * e-commerce mapping. The list is built top to bottom: master info, then channel or customer rows,
 * then the receiver and delivery sections, then the product lines, then an amount block whose
 * shape depends on the channel. The finished list goes to the view on the main dispatcher, and any
 * exception is logged instead.
 */
package app.delivery.invoice.detail

import app.order.amount.mapping.AmountItem
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.other.SAOrderDetailInfoObject
import vn.com.cyretro.mshopsalephone.entities.other.SAOrderQuantityAndPricePolicy
import vn.com.cyretro.mshopsalephone.enums.OrderAmountType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.enums.SalesSource

/**
 * Holds only the presenter and the order number; every fetched value is written to the presenter,
 * and the list built in load is handed to the view rather than kept.
 */
internal class OrderDetailLoadJob(
    private val presenter: DeliveryInvoicePresenter,
    private val orderNo: String
) {

    /**
     * Must be called from a coroutine; the navigator calls run on the caller's dispatcher, and
     * only the two view steps switch to Dispatchers.Main.
     */
    suspend fun load() {
        try {
            // The order has to be stored first, because the invoice and customer lookups below
            // read orderNo and customerID back through getOrderValue().
            presenter.setOrderField(presenter.navigator.getOrder(orderNo))

            // When getView() returns null the main-thread step is skipped, but loading continues.
            presenter.getView()?.let { view ->
                withContext(Dispatchers.Main) {
                    SendOrderNoCoroutine(view)
                }
            }

            presenter.setOrderDetails(presenter.navigator.getOrderDetails(orderNo))
            presenter.setCoupon(presenter.navigator.getCouponBase(orderNo))
            // Looks the invoice up by the stored order's orderNo rather than the constructor
            // argument; a null orderNo is passed as an empty string.
            presenter.setInvoice(presenter.navigator.getInvoice(presenter.getOrderValue().orderNo ?: ""))
            presenter.setCustomer(presenter.navigator.getCustomer(presenter.getOrderValue().customerID ?: ""))
            presenter.setEcomMapping(presenter.navigator.getEComMappingData(orderNo))

            val listData = ItemList()
            listData.add(OrderDetailItem.MASTER_INFO)
            listData.add(OrderDetailItem.DIVIDER)

            // A null or empty channel ID leaves out the sales-channel row and its divider.
            if ((presenter.getOrderValue().ocmChannelID ?: "").isNotEmpty()) {
                listData.add(
                    SAOrderDetailInfoObject(
                        AppResourceManager.getContext().getString(R.string.ship_info_label_sale_chanel),
                        OrderChannel.fromChannelId(presenter.getOrderValue().ocmChannelID)
                    )
                )
                listData.add(OrderDetailItem.DIVIDER)
            }

            // OCM-sourced orders show the e-commerce order code and stock rows in place of the
            // customer section; each row is added only when its value is non-empty.
            if (presenter.getOrderValue().orderSourceType == SalesSource.OCM.value) {
                if ((presenter.getOrderValue().ecomOrderCode ?: "").isNotEmpty()) {
                    listData.add(
                        SAOrderDetailInfoObject(
                            AppResourceManager.getContext().getString(R.string.order_ocm_label_order_code),
                            presenter.getOrderValue().ecomOrderCode ?: ""
                        )
                    )
                    listData.add(OrderDetailItem.DIVIDER)
                }

                if ((presenter.getOrderValue().stockName ?: "").isNotEmpty()) {
                    listData.add(
                        SAOrderDetailInfoObject(
                            AppResourceManager.getContext().getString(R.string.order_ocm_label_item_stock),
                            presenter.getOrderValue().stockName ?: ""
                        )
                    )
                    listData.add(OrderDetailItem.DIVIDER)
                }
            } else {
                listData.add(OrderDetailItem.CUSTOMER)
            }

            listData.add(OrderDetailItem.DIVIDER)
            listData.add(OrderDetailItem.RECEIVER_INFO)
            listData.add(OrderDetailItem.DIVIDER)
            listData.add(OrderDetailItem.DELIVERY_INFO)
            listData.add(OrderDetailItem.DIVIDER)

            // Header row for the product section, carrying the number of detail lines fetched
            // above and the order's price policy name.
            listData.add(
                SAOrderQuantityAndPricePolicy(
                    presenter.getOrderDetailsField().size,
                    presenter.getOrderValue().pricePolicyName
                )
            )

            // Each detail object is added as its own list row, in the order the navigator returned
            // them.
            for (detail in presenter.getOrderDetailsField()) {
                listData.add(detail)
            }

            listData.add(OrderDetailItem.DIVIDER)

            val symbolCurrency = AppSession.getDbOptionValue().symbolCurrency
            val ecomMapping = presenter.getEcomMappingField()

            // The e-commerce amount breakdown is used only when mapping data was found and the
            // channel is SHOPEE or SENDO; every other order gets the standard invoice block below.
            if (ecomMapping != null && (
                        presenter.getOrderValue().ocmChannelID == OrderChannel.SHOPEE.channelID ||
                        presenter.getOrderValue().ocmChannelID == OrderChannel.SENDO.channelID
                        )) {

                // Null item amount and null rebate count as 0. For example, totalItemAmount
                // 500000, ecomRebate 20000 and totalItemDiscountAmount 30000 give 500000 - (20000
                // + 30000) = 450000.
                val totalAmountShop = (presenter.getOrderValue().totalItemAmount ?: 0.0) -
                        ((ecomMapping.ecomRebate ?: 0.0) +
                                presenter.getOrderValue().totalItemDiscountAmount)

                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.invoice_money),
                        NumberFormatter.formatAmount(totalAmountShop) + symbolCurrency,
                        OrderAmountType.TOTAL_ITEM_AMOUNT
                    )
                )

                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.order_detail_rebate_amount),
                        NumberFormatter.formatAmount(ecomMapping.ecomRebate ?: 0.0) + symbolCurrency,
                        OrderAmountType.ECOM_REBATE_AMOUNT
                    )
                )

                // Same as above but without the rebate: 500000 - 30000 = 470000. The revenue rows
                // below are derived from this value.
                val totalItemAmount = (presenter.getOrderValue().totalItemAmount ?: 0.0) -
                        presenter.getOrderValue().totalItemDiscountAmount

                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.order_detail_total_item_amount),
                        NumberFormatter.formatAmount(totalItemAmount) + symbolCurrency,
                        OrderAmountType.ECOM_TOTAL_ITEM_AMOUNT
                    )
                )

                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.order_detail_total_promotion_shop),
                        NumberFormatter.formatAmount(ecomMapping.ecomTotalPromotion ?: 0.0) + symbolCurrency,
                        OrderAmountType.ECOM_TOTAL_PROMOTION_AMOUNT
                    )
                )

                // Estimated revenue is the item total less the shop promotion, e.g. 470000 - 50000
                // = 420000.
                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.order_detail_total_estimate_revenue),
                        NumberFormatter.formatAmount(totalItemAmount - (ecomMapping.ecomTotalPromotion ?: 0.0)) + symbolCurrency,
                        OrderAmountType.ECOM_ESTIMATE_REVENUE
                    )
                )

                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.order_detail_ecom_fee),
                        NumberFormatter.formatAmount(ecomMapping.ecomTotalServiceFee ?: 0.0) + symbolCurrency,
                        OrderAmountType.ECOM_SERVICE_FEE
                    )
                )

                // Revenue subtracts the service fee as well, e.g. 470000 - 50000 - 15000 = 405000;
                // null promotion or fee counts as 0.
                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.order_detail_ecom_revenue),
                        NumberFormatter.formatAmount(
                            totalItemAmount -
                                    (ecomMapping.ecomTotalPromotion ?: 0.0) -
                                    (ecomMapping.ecomTotalServiceFee ?: 0.0)
                        ) + symbolCurrency,
                        OrderAmountType.ECOM_REVENUE
                    )
                )

                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.order_detail_total_customer_amount),
                        NumberFormatter.formatAmount(ecomMapping.ecomCustomerAmount ?: 0.0) + symbolCurrency,
                        OrderAmountType.ECOM_CUSTOMER_AMOUNT
                    )
                )

            } else {

                // Standard block: its rows are appended in display order, so the call order below
                // decides what the user sees.
                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.delivery_invoice_detail_label_total_item_amount),
                        NumberFormatter.formatAmount(presenter.getOrderValue().totalItemAmount ?: 0.0) + symbolCurrency,
                        OrderAmountType.TOTAL_ITEM_AMOUNT
                    )
                )

                // addFeeToList appends directly into listData, so its rows land right after the
                // item total.
                presenter.addFeeToList(listData, symbolCurrency)

                // Both builders are given the same listData; their add calls below decide whether
                // the promotion rows or the coupon rows come first.
                val promotionLines =
                    PromotionLineBuilder(presenter, listData, symbolCurrency)
                val couponLines =
                    CouponDiscountLineBuilder(presenter, listData)

                // For OCM orders with isUseLomasApp set, applyNumber is first mapped through
                // fromLegacyValue and then compared by value. In all other cases the raw
                // applyNumber is compared directly.
                val isBeforePromotion =
                    if (presenter.getOrderValue().orderSourceType == SalesSource.OCM.value &&
                        AppSession.getDbOptionValue().isUseLomasApp) {

                        PromotionTiming.fromLegacyValue(
                            presenter.getCoupon()?.applyNumber
                        ).value == PromotionTiming.BEFORE_PROMOTION.value

                    } else {
                        presenter.getCoupon()?.applyNumber ==
                                PromotionTiming.BEFORE_PROMOTION.value
                    }

                // The coupon applied before promotion is listed ahead of the promotion lines
                if (isBeforePromotion) {
                    couponLines.addCouponDiscount()
                    promotionLines.addPromotions()
                } else {
                    // Otherwise promotions are listed first and the coupon discount follows them.
                    promotionLines.addPromotions()
                    couponLines.addCouponDiscount()
                }

                // A null delivery amount is shown as 0.
                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.delivery_invoice_detail_label_delivery_amount),
                        ((presenter.getOrderValue().deliveryAmount ?: 0.0).let {
                            NumberFormatter.formatAmount(it)
                        } + symbolCurrency),
                        OrderAmountType.DELIVERY_AMOUNT
                    )
                )

                // Only OCM orders get a total-to-pay row. It shows totalAmount before the deposit
                // is taken off and is tagged REMAIN_AMOUNT like the final row.
                if (presenter.getOrderValue().orderSourceType == SalesSource.OCM.value) {
                    listData.add(
                        AmountItem(
                            AppResourceManager.getContext().getString(R.string.invoice_total_pay),
                            ((presenter.getOrderValue().totalAmount ?: 0.0).let {
                                NumberFormatter.formatAmount(it)
                            } + symbolCurrency),
                            OrderAmountType.REMAIN_AMOUNT
                        )
                    )
                }

                // The deposit is subtracted only for OCM orders. With totalAmount 1000000 and
                // depositAmount 200000, an OCM order shows 800000 remaining. Any other source
                // shows 1000000, even though the deposit row may still appear above it.
                var remainAmount = presenter.getOrderValue().totalAmount ?: 0.0

                if (presenter.getOrderValue().orderSourceType == SalesSource.OCM.value) {
                    remainAmount -= presenter.getOrderValue().depositAmount ?: 0.0
                }

                // The deposit row is added only when the deposit is above zero.
                if (NumberFormatter.firstNonNull(
                        presenter.getOrderValue().depositAmount, 0.0
                    ) > 0.0) {

                    listData.add(
                        AmountItem(
                            AppResourceManager.getContext().getString(R.string.order_detail_label_deposit),
                            NumberFormatter.formatAmount(
                                presenter.getOrderValue().depositAmount ?: 0.0
                            ) + symbolCurrency,
                            OrderAmountType.DEPOSIT_AMOUNT
                        )
                    )
                }

                listData.add(
                    AmountItem(
                        AppResourceManager.getContext().getString(R.string.delivery_invoice_detail_label_remain_amount),
                        NumberFormatter.formatAmount(remainAmount) + symbolCurrency,
                        OrderAmountType.REMAIN_AMOUNT
                    )
                )

                // Website-sourced orders get an extra payment section.
                if (presenter.getOrderValue().orderSourceType == SalesSource.WEBSITE.value) {
                    listData.add(OrderDetailItem.DIVIDER)
                    listData.add(OrderDetailItem.PAYMENT)
                }

                // The reference-invoice section appears only when the invoice lookup above
                // returned a value.
                if (presenter.getInvoiceField() != null) {
                    listData.add(OrderDetailItem.DIVIDER)
                    listData.add(OrderDetailItem.REF_INVOICE)
                }
            }

            // The list is delivered only when a view is still attached; otherwise the built list
            // is dropped.
            presenter.getView()?.let { view ->
                withContext(Dispatchers.Main) {
                    ApplyOrderViewCoroutine(view, listData)
                }
            }

        } catch (e: Exception) {
            // Any exception from the fetches or from building the list is logged and not rethrown.
            // load then returns normally, and the view gets no list from this run, even if the
            // order-number step already ran.
            ExceptionLogger.logException(e)
        }
    }
}
