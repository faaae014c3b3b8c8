package app.delivery.invoicedetail

import app.base.mvp.BaseCoroutinePresenter
import app.order.amount.mapping.AmountItem
import app.resources.AppResourceManager
import app.util.NumberFormatter
import app.util.ResourceUtils
import kotlin.math.abs
import kotlinx.coroutines.launch
import kotlinx.coroutines.s0
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.OrderAmountType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail

class DeliveryFlow(view: InvoiceScreen, private val view3: InvoiceDataSource) : BaseCoroutinePresenter<InvoiceScreen>(view), InvoiceView {

    private var paymentType: DeliveryInvoiceAction? = null

    private var loadingDialog: ItemList = ItemList()

    private var invoiceData: SAInvoiceData? = null
    private var ecomMapping: EcomMapping? = null
    private var order: SAOrder? = null
    private var actions: List<DeliveryInvoiceAction> = emptyList()

    private fun loadDetailItems() {
        launch(s0.b()) {
            var discountItem = 0.0
            // Missing data gives an empty list, so no product rows are added, but the header and
            // dividers are still added.
            val listDetailWrapper = invoiceData?.getListDetailAll() ?: arrayListOf()
            // With no invoice, nothing here runs and the list keeps its previous contents.
            invoiceData?.getSaInvoice()?.also { saInvoice ->
                val resources = AppResourceManager.getInstance()
                // Clearing first keeps a repeated load from duplicating rows. The order of the
                // adds below is the order of the sections on screen.
                loadingDialog.clear()
                loadingDialog.add(DeliveryItem.MASTER_INFO)
                loadingDialog.add(DeliveryItem.DIVIDER)
                loadingDialog.add(DeliveryItem.RECEIVER_INFO)
                loadingDialog.add(DeliveryItem.DIVIDER)
                loadingDialog.add(DeliveryItem.DELIVERY_INFO)
                loadingDialog.add(DeliveryItem.DIVIDER)
                loadingDialog.add(resources.getString(R.string.delivery_invoice_detail_label_item_list))
                // Đoạn này hiển thị sản phẩm
                listDetailWrapper.forEach { item ->
                    loadingDialog.add(item)
                }
                loadingDialog.add(DeliveryItem.DIVIDER)
                // The currency symbol is appended after every formatted amount. Some rows fall
                // back to an empty string when it is null.
                val detailCurrency = AppSession.getDbOptionValue().getSymbolCurrency()
                // Đoạn này tiền hàng
                if (ecomMapping != null && (order?.getOCMChannelID() == OrderChannel.SHOPEE.getChannelID() || order?.getOCMChannelID() == OrderChannel.SENDO.getChannelID())) {
                    // Worked example: total 500, item discount 50, rebate 20, promotion 30, fee
                    // 40. totalRebate is 70, and the invoice money row shows 430.
                    val totalAmount = order?.getTotalItemAmount() ?: 0.0
                    val totalRebate = (ecomMapping?.getEcomRebate() ?: 0.0) + (order?.getTotalItemDiscountAmount() ?: 0.0)
                    //Đoạn này amount shop total
                    val ecomShopSelling = totalAmount - (order?.getTotalItemDiscountAmount() ?: 0.0)
                    // Continuing the example, shop selling is 450, and this value, 420, is what
                    // the estimated revenue row displays.
                    val totalEcomDiscount = ecomShopSelling - (ecomMapping?.getEcomTotalPromotion() ?: 0.0)
                    //Đoạn này amount ecom total
                    val ecomTotalPromotionAmount = ecomMapping?.getEcomTotalPromotion() ?: 0.0
                    val ecomTotalServiceFee = ecomMapping?.getEcomTotalServiceFee() ?: 0.0
                    // Final revenue subtracts both the promotion and the service fee: 450 - 30 -
                    // 40 = 380.
                    val ecomFinalRevenue = ecomShopSelling - (ecomMapping?.getEcomTotalPromotion() ?: 0.0) - (ecomMapping?.getEcomTotalServiceFee() ?: 0.0)

                    //Ghep mang
                    loadingDialog.add(AmountItem(resources.getString(R.string.invoice_money), "${NumberFormatter.formatAmount(totalAmount - totalRebate)}$detailCurrency", OrderAmountType.TOTAL_ITEM_AMOUNT))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_rebate_amount), "${NumberFormatter.formatAmount(ecomMapping?.getEcomRebate() ?: 0.0)}$detailCurrency", OrderAmountType.ECOM_REBATE_AMOUNT))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_total_item_amount), "${NumberFormatter.formatAmount(ecomShopSelling)}$detailCurrency", OrderAmountType.ECOM_TOTAL_ITEM_AMOUNT))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_total_promotion_shop), "${NumberFormatter.formatAmount(ecomTotalPromotionAmount)}$detailCurrency", OrderAmountType.ECOM_TOTAL_PROMOTION_AMOUNT))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_total_estimate_revenue), "${NumberFormatter.formatAmount(totalEcomDiscount)}$detailCurrency", OrderAmountType.ECOM_ESTIMATE_REVENUE))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_ecom_fee), "${NumberFormatter.formatAmount(ecomTotalServiceFee)}$detailCurrency", OrderAmountType.ECOM_SERVICE_FEE))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_ecom_revenue), "${NumberFormatter.formatAmount(ecomFinalRevenue)}$detailCurrency", OrderAmountType.ECOM_REVENUE))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_total_customer_amount), "${NumberFormatter.formatAmount(ecomMapping?.getEcomCustomerAmount() ?: 0.0)}$detailCurrency", OrderAmountType.ECOM_CUSTOMER_AMOUNT))
                } else {
                    loadingDialog.add(AmountItem(ResourceUtils.getString2(R.string.delivery_invoice_detail_label_total_item_amount), "${NumberFormatter.formatAmount(saInvoice.getTotalItemAmount() ?: 0.0)}$detailCurrency", OrderAmountType.TOTAL_ITEM_AMOUNT))
                    // One point row is added for each POINT payment not marked DELETE. Several
                    // such payments give several rows.
                    if (saInvoice.getUsedPoint() > 0) {
                        // Kiểm tra khách dùng điểm và khách có tích điểm
                        invoiceData?.getListPayment()?.forEach { payment ->
                            if (payment.getPaymentType() == PaymentType.POINT.getValue() && payment.getEditMode() != EditMode.DELETE.getValue()) {
                                loadingDialog.add(Detail(ResourceUtils.getFormattedString(R.string.invoice_point, NumberFormatter.formatTrimmed(saInvoice.getUsedPoint())), NumberFormatter.formatAmount(payment.getAmount()) + (detailCurrency
                                        ?: ""), "", false))
                            }
                        }
                    }

                    // The default items list is built when an instance is created, and that
                    // happens only in the branch below.
                    data class DetailCouponInfo(
                        val items: List<Detail> = listOf(
                            Detail(
                                String.format(
                                    resources.getString(R.string.invoice_coupon),
                                    invoiceData?.getCoupon()?.getCouponCode() ?: ""
                                ),
                                "${
                                    invoiceData?.getCoupon()?.getInvoiceDiscountAmount()
                                        ?.let { NumberFormatter.formatAmount(it) } + (detailCurrency
                                        ?: "")
                                }",
                                invoiceData?.getCoupon()?.getPromotionName() ?: ""
                            ),
                        )
                    )

                    // The coupon row is shown only when the code is non-empty, the discount is
                    // positive and the promotion name is non-empty. Otherwise the list is empty,
                    // so the addAll calls below add nothing.
                    val couponPaymentInfo = if (invoiceData?.getCoupon()
                            ?.getCouponCode().isNullOrEmpty().not() && (invoiceData?.getCoupon()
                            ?.getInvoiceDiscountAmount() ?: 0.0) > 0 && invoiceData?.getCoupon()
                            ?.getPromotionName().isNullOrEmpty().not()
                    ) {
                        DetailCouponInfo().items
                    } else {
                        listOf()
                    }

                    // Item discounts exclude those of returned items
                    val addPromotionInfo: () -> Unit = {
                        discountItem =
                            saInvoice.getTotalItemDiscountAmount() - listDetailWrapper.filter { it.getInvoiceDetail()?.getRefDetailType() == ItemType.RETURN_ITEM.getValue() }
                                .sumOf { (it.getInvoiceDetail()?.getDiscountAmount() ?: 0.0) + (it.getInvoiceDetail()?.getAllocationAmount() ?: 0.0) }

                        val hasInvoiceDiscount = saInvoice.getDiscountAmount() > 0 && discountItem > 0
                        if (hasInvoiceDiscount) {
                            // discountItem is the invoice's item discount minus the discount and
                            // allocation of return-item details. For example, 50 minus (10 + 5)
                            // gives 35. The combined row appears only when both the invoice
                            // discount and discountItem are positive, and it shows their sum: 20 +
                            // 35 = 55.
                            loadingDialog.add(
                                AmountItem(
                                    resources.getStringOrDefault(R.string.delivery_invoice_detail_label_promotion_amount, ""),
                                    "${NumberFormatter.formatAmount(saInvoice.getDiscountAmount() + discountItem)}$detailCurrency",
                                    OrderAmountType.PROMOTION_AMOUNT,
                                )
                            )
                        }
                        if (discountItem > 0) {
                            // The item-promotion row is added whenever discountItem is positive,
                            // even without an invoice discount. Its last argument mirrors
                            // hasInvoiceDiscount.
                            loadingDialog.add(
                                Detail(
                                    ResourceUtils.getString2(R.string.invoice_detail_promotion_for_item),
                                    "${NumberFormatter.formatAmount(discountItem)}${detailCurrency ?: ""}",
                                    "",
                                    hasInvoiceDiscount,
                                )
                            )
                        }
                        if (saInvoice.getPromotionName()
                                ?.isNotEmpty() == true && saInvoice.getDiscountAmount() > 0
                        ) {
                            // The invoice-promotion row needs both a non-empty promotion name and
                            // a positive discount. The rate is appended to the label only when it
                            // is above zero.
                            loadingDialog.add(
                                Detail(
                                    ResourceUtils.getString2(R.string.invoice_detail_promotion_for_invoice).let { name ->
                                        if (saInvoice.getDiscountRate() > 0) {
                                            "$name (${NumberFormatter.formatPrice(saInvoice.getDiscountRate())}%)"
                                        } else name
                                    },
                                    "${NumberFormatter.formatAmount(saInvoice.getDiscountAmount())}${detailCurrency ?: ""}",
                                    saInvoice.getPromotionName() ?: "",
                                    hasInvoiceDiscount
                                )
                            )
                        }
                    }

                    // A coupon applied before promotions is listed above the promotion rows;
                    // otherwise, including when there is no coupon, the promotion rows come first.
                    // Both branches must add the same rows and differ only in order.
                    if (invoiceData?.getCoupon()?.getApplyNumber() != PromotionTiming.BEFORE_PROMOTION.getValue()) {
                        addPromotionInfo()
                        loadingDialog.addAll(couponPaymentInfo)
                    } else {
                        loadingDialog.addAll(couponPaymentInfo)
                        addPromotionInfo()
                    }

                    loadingDialog.add(AmountItem(
                        resources.getString(R.string.delivery_invoice_detail_label_delivery_amount),
                        "${NumberFormatter.formatAmount(saInvoice.getDeliveryAmount())}$detailCurrency",
                        OrderAmountType.DELIVERY_AMOUNT
                    ))
                    // Return rows appear only when the invoice references another document. The
                    // fee row additionally needs a positive fee.
                    if (saInvoice.getReferenceRefNo().isNullOrEmpty().not()) {
                        if (saInvoice.getReturnExchangeAmount() > 0) {
                            loadingDialog.add(
                                AmountItem(
                                    resources.getString(R.string.take_return_fee_label_title),
                                    "${NumberFormatter.formatAmount(saInvoice.getReturnExchangeAmount())}$detailCurrency",
                                    OrderAmountType.RETURN_FEE
                                )
                            )
                        }
                        // The exchange amount may be negative, so its absolute value is shown. For
                        // example, -120 displays as 120, and null displays as 0.
                        loadingDialog.add(
                            AmountItem(
                                resources.getString(R.string.delivery_book_label_return_amount),
                                "${
                                    NumberFormatter.formatAmount(
                                        abs(
                                            saInvoice.getExchangeAmount() ?: 0.0
                                        )
                                    )
                                }$detailCurrency",
                                OrderAmountType.RETURN_AMOUNT
                            )
                        )
                    }
                    // Deposit and debit rows are skipped when the amount is zero or negative.
                    if (saInvoice.getDepositAmount() > 0) {
                        loadingDialog.add(
                            AmountItem(
                                resources.getString(R.string.delivery_invoice_detail_label_deposit_amount),
                                "${NumberFormatter.formatAmount(saInvoice.getDepositAmount())}$detailCurrency",
                                OrderAmountType.DEPOSIT_AMOUNT,
                            )
                        )
                    }
                    if (saInvoice.getDebitAmount() > 0) {
                        loadingDialog.add(
                            AmountItem(
                                resources.getString(R.string.delivery_invoice_detail_label_debit_amount),
                                "${NumberFormatter.formatAmount(saInvoice.getDebitAmount())}$detailCurrency",
                                OrderAmountType.DEBIT_AMOUNT,
                            )
                        )
                    }
                    // The remaining and partner amount rows are always added, even when zero.
                    loadingDialog.add(
                        AmountItem(
                            resources.getString(R.string.delivery_invoice_detail_label_remain_amount),
                            "${NumberFormatter.formatAmount(saInvoice.getRemainAmountAtShop())}$detailCurrency",
                            OrderAmountType.REMAIN_AMOUNT,
                        )
                    )

                    loadingDialog.add(
                        AmountItem(
                            resources.getString(R.string.delivery_invoice_detail_label_partner_amount),
                            "${NumberFormatter.formatAmount(saInvoice.getShippingPartnerAmount())}$detailCurrency",
                            OrderAmountType.PARTNER_AMOUNT,
                        )
                    )
                }
            }
        }
    }

}
