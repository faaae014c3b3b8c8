/*
 * Drives an order detail screen. loadOrder reads an order, its detail lines and any invoice from
 * the repository on the IO dispatcher. It flattens them into one ItemList of headers, labelled
 * rows, order lines and money rows, then hands that list to the view on the main thread. While
 * building, labelled rows are also kept per section, so the expand toggles can add or remove just
 * those rows at a given index. acceptOrder, rejectOrder and cancelOrder act on whichever order the
 * last load stored, call OrderService and report the outcome through view toasts; reject and
 * cancel report only after a full sync ends. Most public methods catch and log their own
 * exceptions instead of throwing to the caller.
 */
package app.order.detail.presenter

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.base.mvp.BaseCoroutinePresenter
import app.order.amount.mapping.AmountItem
import app.resources.AppResourceManager
import app.sync.callback.SyncCallbackHolder
import app.sync.callback.SyncController
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.model.DataType
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.OrderService
import vn.com.cyretro.mshopsalephone.business.OrderService.OrderResult
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.business.SaleBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.OrderAmountType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.OrderStatus3
import vn.com.cyretro.mshopsalephone.enums.PayerType
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InfoType
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

/**
 * Presenter bound to an OrderDetailView through BaseCoroutinePresenter, whose scope runs the
 * launch blocks below; loading goes through the injected repository and state changes through
 * static OrderService calls.
 */
class OrderDetailPresenterImpl(
    view: OrderDetailView,
    val repository: OrderDetailRepository,
) :
    BaseCoroutinePresenter<OrderDetailView>(view), OrderDetailPresenter {

    /**
     * Current order; an empty SAOrder until loadOrder replaces it, so accept, reject or cancel
     * before a load act on this blank object.
     */
    private var order = SAOrder()
    /**
     * Detail lines of the loaded order, a mutable copy of what the repository returned; shown as
     * list rows and flattened for submitOrder.
     */
    private var orderDetails: MutableList<SAOrderDetailWrapper> = ArrayList()
    /**
     * Invoice loaded by the same order ID, or null; only used to add the partner status row in the
     * delivery section.
     */
    private var invoice: SAInvoice? = null
    /**
     * Holds the same ItemLine objects as the order-section rows in the shown list, filled by
     * addRow, so the view can remove or re-insert exactly those rows when the section collapses or
     * expands.
     */
    private val orderInfoItems = ItemList()
    /**
     * Delivery-section counterpart of orderInfoItems, filled only when the order has a non-empty
     * recipient ID.
     */
    private val deliveryInfoItems = ItemList()

    /**
     * Checks that the order's price policy still exists and submits the order with its flattened
     * detail lines. On an OrderResultPolicyError result carrying data, it applies auto promotions
     * and opens the invoice; every other outcome shows a generic error toast.
     */
    override fun acceptOrder() {
        try {
            // hideProgress is called here and showProgress on each way out of the coroutine (the
            // missing-policy return, the normal end and the catch block), so the two calls stay
            // paired.
            this.view?.hideProgress()

            // Policy reload and order submission run on the IO dispatcher; every view call is
            // switched back to Dispatchers.Main.
            launch(Dispatchers.IO) {
                try {
                    // Declared as a nullable var so it can be set to null before showInvoice when
                    // the returned order has no policy ID.
                    var pricePolicyBL: PricePolicyBL? = null

                    pricePolicyBL = PricePolicyBL()
                    // Reload first so the existence check below looks at the freshly reloaded
                    // policy list.
                    pricePolicyBL.reloadPricePolicies()
                    val pricePricyID = this@OrderDetailPresenterImpl.order.pricePolicyID

                    // An order without a policy ID skips the check and goes straight to
                    // submission.
                    if (pricePricyID != null) {
                        val pricePolicy =
                            pricePolicyBL.pricePolicies.firstOrNull { it.pricePolicyID == pricePricyID }
                        // The order's policy is not in the reloaded list: warn with the stored
                        // policy name and stop without submitting.
                        if (pricePolicy == null) {
                            val view = view
                            if (view != null) {
                                withContext(Dispatchers.Main) {
                                    view.showProgress()
                                    view.showPricePolicyWarning(
                                        this@OrderDetailPresenterImpl.order.pricePolicyName ?: ""
                                    )
                                }
                            }

                            // Returning from the launch block skips submitOrder and the
                            // showProgress call at the end, which is why showProgress was already
                            // called just above.
                            return@launch
                        }
                    }

                    // The detail wrappers are flattened by InvoiceDetailUtils into the form
                    // submitOrder takes.
                    val result = OrderService.submitOrder(
                        this@OrderDetailPresenterImpl.order,
                        InvoiceDetailUtils.flattenOrderDetails(orderDetails)
                    )

                    // Only this result type leads to showing the invoice, using the data it
                    // carries; any other type falls to the error toast below.
                    if (result is OrderService.OrderResult.OrderResultPolicyError) {
                        val data = result.data

                        if (data != null) {
                            // The payer type is set on the invoice before promotions are refreshed
                            // and applied, so it is already in place when both steps run.
                            data.saInvoice?.shippingPaymentType = PayerType.SHOP_PAY.value
                            // A fresh AutoPromotionBL is refreshed for this invoice, used by
                            // autoPromote, and then passed on to showInvoice.
                            val autoPromotionBL = AutoPromotionBL()
                            autoPromotionBL.refreshPromotions(data.saInvoice)
                            SaleBL.getInstance()
                                .autoPromote(data, data.listDetailAll, autoPromotionBL)
                            // The returned order's policy ID, not the one checked above, picks the
                            // default policy handed to the view.
                            val pricePolicyID = data.order?.pricePolicyID

                            if (pricePolicyID != null && pricePolicyBL != null) {
                                val pricePolicy =
                                    pricePolicyBL.pricePolicies.firstOrNull { it.pricePolicyID == pricePolicyID }
                                // If the ID is not in the list, the default is left as reloaded
                                // and the policy BL is still passed on.
                                if (pricePolicy != null) {
                                    pricePolicyBL.defaultPricePolicy = pricePolicy
                                }
                            } else {
                                // With no policy ID on the returned order, showInvoice receives
                                // null instead of a policy BL.
                                pricePolicyBL = null
                            }

                            withContext(Dispatchers.Main) {
                                view?.showInvoice(data, autoPromotionBL, pricePolicyBL)
                            }
                        } else {
                            // A policy-error result without data is reported the same way as any
                            // other result type.
                            withContext(Dispatchers.Main) {
                                view?.showToast(
                                    AppResourceManager.getInstance()
                                        .getString(R.string.common_msg_error), MessageType.ERROR
                                )
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            view?.showToast(
                                AppResourceManager.getInstance()
                                    .getString(R.string.common_msg_error), MessageType.ERROR
                            )
                        }
                    }


                    // Reached after every branch that did not throw, except the early return for a
                    // missing policy.
                    withContext(Dispatchers.Main) {
                        view?.showProgress()
                    }
                } catch (e: Exception) {
                    // The view is read once into a local so the null check and the calls inside
                    // withContext use the same reference.
                    val view = view

                    if (view != null) {
                        withContext(Dispatchers.Main) {
                            view.showProgress()
                            view.showToast(
                                ResourceUtils.getString2(
                                    R.string.common_msg_error
                                )
                            )
                        }
                    }

                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            // Only covers scheduling the coroutine and the hideProgress call; failures inside
            // launch go to the inner catch.
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows or hides the order-info rows at the given list index by passing the whole
     * orderInfoItems list to the view; that list is empty until loadOrder has built it.
     */
    override fun setOrderInfoExpanded(
        expand: Boolean,
        index: Int
    ) {
        try {
            if (expand) {
                this.view?.addItems(orderInfoItems, index)
            } else {
                this.view?.removeItems(orderInfoItems, index)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Same as setOrderInfoExpanded, but for the delivery rows, which exist only when the order has
     * a non-empty recipient ID.
     */
    override fun setDeliveryInfoExpanded(
        expand: Boolean,
        index: Int
    ) {
        try {
            if (expand) {
                this.view?.addItems(deliveryInfoItems, index)
            } else {
                this.view?.removeItems(deliveryInfoItems, index)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Sends the reject with its reason, starts a full sync, and shows the reject result only when
     * the sync callback runs, not right after the reject call returns.
     */
    override fun rejectOrder(reason: String) {
        try {
            // Captures the current order reference so a later loadOrder assignment does not change
            // which order this coroutine rejects.
            val order = this.order
            this.view?.hideProgress()

            // Unlike acceptOrder and cancelOrder, no dispatcher is given, so this runs in the
            // presenter scope's own context.
            launch {
                try {
                    val result = OrderService.rejectOrder(reason, setupOrder = order)

                    // On this result, the order notification for this order ID is processed with
                    // the MOBILE sales source before syncing.
                    if (result is OrderResult.OrderResultPolicyError) {
                        NotificationSync.processOrderNotification(
                            order.orderID ?: "",
                            SalesSource.MOBILE
                        )
                    }
                    // The sync starts whatever the reject result was; the result is captured by
                    // both callbacks and only read once the sync completes or fails under the
                    // MOBILE_REJECT tag.
                    SyncController.getInstance().startSynchronize(
                        DataType.ALL, SyncCallbackHolder(
                            "MOBILE_REJECT",
                            { responses ->
                                this@OrderDetailPresenterImpl.view?.showProgress()
                                // Success shows the toast first and then calls runOnCompleted;
                                // cancelOrder calls them in the opposite order. A result of none
                                // of the three handled types gets only showProgress, with no
                                // toast.
                                if (result is OrderResult.OrderResultPolicyError) {
                                    this@OrderDetailPresenterImpl.view?.showToast(
                                        ResourceUtils.getString2(
                                            R.string.order_msg_reject_success
                                        )
                                    )
                                    this@OrderDetailPresenterImpl.view?.runOnCompleted()
                                } else if (result is OrderResult.OrderErrorResult) {
                                    this@OrderDetailPresenterImpl.view?.showToast(
                                        ResourceUtils.getString2(
                                            R.string.common_msg_error
                                        )
                                    )
                                } else if (result is OrderResult.OrderConflictResult) {
                                    // A conflict carries a status that is matched against
                                    // OrderStatus3: executed, rejected and canceled each get their
                                    // own message, and any other status gets the generic error.
                                    // For example, a status equal to ORDER_REJECT.value shows
                                    // order_msg_conflict_reject.
                                    val status = result.status
                                    val view = this@OrderDetailPresenterImpl.view

                                    if (view != null) {
                                        if (status == OrderStatus3.ORDER_EXECUTED.value) {
                                            view.showToast(
                                                ResourceUtils.getString2(
                                                    R.string.order_msg_conflict_receipt
                                                )
                                            )
                                        } else if (status == OrderStatus3.ORDER_REJECT.value) {
                                            view.showToast(
                                                ResourceUtils.getString2(
                                                    R.string.order_msg_conflict_reject
                                                )
                                            )
                                        } else if (status == OrderStatus3.ORDER_CANCELED.value) {
                                            view.showToast(
                                                ResourceUtils.getString2(
                                                    R.string.order_msg_conflict_cancel
                                                )
                                            )
                                        } else {
                                            view.showToast(
                                                ResourceUtils.getString2(
                                                    R.string.common_msg_error
                                                )
                                            )
                                        }
                                    }
                                }
                            },
                            { e ->
                                this@OrderDetailPresenterImpl.view?.showProgress()
                                // Sync failure callback: the reject outcome itself is not shown,
                                // only the generic error.
                                this@OrderDetailPresenterImpl.view?.showToast(
                                    ResourceUtils.getString2(
                                        R.string.common_msg_error
                                    )
                                )
                            }
                        )
                    )
                } catch (e: Exception) {
                    // Reached when rejectOrder or startSynchronize throws; progress is restored
                    // and the error shown on the main thread.
                    val view = this@OrderDetailPresenterImpl.view

                    if (view != null) {
                        withContext(Dispatchers.Main) {
                            view.showProgress()
                            view.showToast(
                                ResourceUtils.getString2(
                                    R.string.common_msg_error
                                )
                            )
                        }
                    }
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Loads the order by ID on IO, stores it in the presenter's fields and builds the complete
     * screen list in one pass before showing it. showLoading here is matched by hideLoading on
     * both the success and the failure path.
     */
    override fun loadOrder(orderID: String) {
        this.view?.showLoading()

        launch(Dispatchers.IO) {
            try {
                // Returns a pair of the order and its detail wrappers.
                val result = repository.loadOrderDetails(orderID)

                // Fields are replaced before any UI update, so accept, reject and cancel use this
                // order from here on, even if building the list later fails.
                this@OrderDetailPresenterImpl.order = result.first
                orderDetails = result.second.toMutableList()
                // A null invoice only drops the partner status row.
                this@OrderDetailPresenterImpl.invoice = repository.loadInvoice(orderID)
                // Built locally and handed to the view only at the end, so the view is never given
                // a half-built list.
                val itemsToShow = ItemList()
                // A repeat load rebuilds the sections, so they start empty like itemsToShow.
                orderInfoItems.clear()
                deliveryInfoItems.clear()
                // Local snapshot so the header update runs only if a view is attached at this
                // point.
                val view = view

                if (view != null) {
                    withContext(Dispatchers.Main) {
                        // Reference number and action buttons are set in their own main-thread
                        // switch before the list is built; a null status is passed as 0 to
                        // OrderStatus.fromValue, and only WAITING enables the buttons.
                        view.showRefNo(StringUtils.nullToEmpty(order.orderNo))
                        // Hiển thị 2 nút: Từ chối và Nhận đơn nếu đơn hàng đang ở trạng thái: Đã tiếp nhận
                        view.showActionButtons(
                            OrderStatus.fromValue(
                                order.orderStatus ?: 0
                            ) == OrderStatus.WAITING
                        )
                    }
                }

                // Order info section
                itemsToShow.add(ResourceUtils.getString2(R.string.order_info))
                // Each addRow call drops rows whose value is null or empty, so an order without a
                // created date gets no date row; dates show day, month and year only.
                addRow(
                    itemsToShow, order.createdDate?.let {
                        DateFormatter.format(it, "dd/MM/yyyy")
                    }, R.string.order_info_created_date, InfoType.ORDER
                )
                addRow(
                    itemsToShow,
                    order.employeeName,
                    R.string.order_info_employee,
                    InfoType.ORDER
                )
                addRow(
                    itemsToShow,
                    order.customerName,
                    R.string.order_info_customer_name,
                    InfoType.ORDER
                )
                addRow(
                    itemsToShow,
                    order.deliveryAddress,
                    R.string.order_info_created_address,
                    InfoType.ORDER
                )
                addRow(
                    itemsToShow,
                    order.customerTel,
                    R.string.order_info_tel,
                    InfoType.ORDER
                )
                addRow(
                    itemsToShow,
                    order.pricePolicyName,
                    R.string.order_info_price_policy,
                    InfoType.ORDER
                )
                // The channel ID is mapped to its display label; no ID means no row.
                addRow(
                    itemsToShow,
                    order.ocmChannelID?.let { OrderChannel.getChannelLabel(it) },
                    R.string.order_info_sale_channel,
                    InfoType.ORDER
                )

                addRow(
                    itemsToShow,
                    order.description,
                    R.string.order_info_note,
                    InfoType.ORDER
                )
                // The status row, from filterOrderTypeFromConsultant with its own text colour,
                // appears only for regular users.
                if (RolePermissions.isRegularUser()) {
                    addRow(
                        itemsToShow,
                        order.filterOrderTypeFromConsultant.getTitle(),
                        R.string.order_info_status,
                        InfoType.ORDER,
                        order.filterOrderTypeFromConsultant.getTextColor()
                    )
                }
                // Delivery info
                if (!order.recipientID.isNullOrEmpty()) {
                    // The delivery section appears only when recipientID is non-null and
                    // non-empty; its rows are tagged DELIVERY, so addRow also keeps them for the
                    // delivery toggle.
                    itemsToShow.add(ResourceUtils.getString2(R.string.delivery_info_label_title))
                    addRow(
                        itemsToShow,
                        order.shippingPartnerName,
                        R.string.order_info_shipping_method_partner,
                        InfoType.DELIVERY
                    )
                    addRow(
                        itemsToShow,
                        order.deliveryCode,
                        R.string.order_info_shipping_method_delivery_code,
                        InfoType.DELIVERY
                    )
                    addRow(
                        itemsToShow,
                        order.packageInfo,
                        R.string.order_info_detail_label_item_info,
                        InfoType.DELIVERY
                    )
                    // The COD row shows the order's totalAmount, the same value as the final row
                    // of the money section.
                    addRow(
                        itemsToShow, order.totalAmount?.let {
                            NumberFormatter.formatAmount(
                                it
                            )
                        },
                        R.string.order_info_shipping_method_cod,
                        InfoType.DELIVERY
                    )
                    // Partner status row only when an invoice was loaded and its status name is
                    // non-empty.
                    invoice?.let {
                        addRow(
                            itemsToShow,
                            it.partnerStatusName,
                            R.string.order_info_shipping_method_ecom_status,
                            InfoType.DELIVERY
                        )
                    }
                    addRow(
                        itemsToShow,
                        order.shippingPartnerAmount
                            ?.let { NumberFormatter.formatAmount(it) },
                        R.string.order_info_partner_amount,
                        InfoType.DELIVERY
                    )
                    // Estimated delivery date keeps hours and minutes, unlike the created date.
                    addRow(
                        itemsToShow, order.deliveryDate?.let {
                            DateFormatter.format(it, "dd/MM/yyyy - HH:mm")
                        },
                        R.string.order_info_estimate_delivery_date,
                        InfoType.DELIVERY
                    )
                }
                // Heading for the detail lines, built as an AmountItem with an empty value and the
                // TOTAL_ITEM_AMOUNT type.
                itemsToShow.add(
                    AmountItem(
                        ResourceUtils.getString2(
                            R.string.order_detail_from_website_quantity_inventory_item_title
                        ), "", OrderAmountType.TOTAL_ITEM_AMOUNT
                    )
                )
                // Detail wrappers go into the list as they are, after the heading; neither section
                // list tracks them, so the toggles never touch them.
                itemsToShow.addAll(orderDetails)
                // An empty-string entry is placed between the detail lines and the money rows.
                itemsToShow.add("")
                // Total money section
                val unitPrice = AppSession.getDbOptionValue().symbolCurrency
                // Money rows append the currency symbol from the database options to each
                // formatted amount; a missing amount is formatted as 0.0.
                itemsToShow.add(
                    AmountItem(
                        ResourceUtils.getString2(
                            R.string.invoice_money
                        ),
                        NumberFormatter.formatAmount(order.totalItemAmount ?: 0.0) + unitPrice,
                        OrderAmountType.TOTAL_ITEM_AMOUNT
                    )
                )

                // True only when both an order discount and an item discount are positive; passed
                // to both discount Detail rows below.
                var hasDiscountForItem = false

                // Example: discountAmount 10000 and totalItemDiscountAmount 5000 give one row of
                // 15000 plus the symbol, and both Detail rows get true. With only an item discount
                // of 5000, this row is skipped and the item Detail gets false.
                if ((order.discountAmount ?: 0.0) > 0 && (order.totalItemDiscountAmount ?: 0.0) > 0) {
                    hasDiscountForItem = true
                    // Chiết khấu thành tiền có tính chiết khấu tổng đơn
                    val dicountAmount = (order.discountAmount ?: 0.0) + (order.totalItemDiscountAmount ?: 0.0)
                    itemsToShow.add(
                        AmountItem(
                            ResourceUtils.getFormattedString(
                                R.string.delivery_invoice_detail_label_promotion_amount,
                                ""
                            ),
                            NumberFormatter.formatAmount(
                                dicountAmount
                            ) + unitPrice,
                            OrderAmountType.PROMOTION_AMOUNT
                        )
                    )
                }

                // Khuyến mại cho sản phẩm
                if ((order.totalItemDiscountAmount ?: 0.0) > 0) {
                    // Item promotion Detail with an empty third value; a null currency symbol
                    // falls back to empty here.
                    itemsToShow.add(
                        Detail(
                            ResourceUtils.getString2(
                                R.string.invoice_detail_promotion_for_item
                            ),
                            NumberFormatter.formatAmount(order.totalItemDiscountAmount ?: 0.0) + (
                                    unitPrice
                                        ?: ""), "", hasDiscountForItem
                        )
                    )
                }
                // Khuyến mại cho hóa đơn
                if (!order.promotionName.isNullOrEmpty() && (order.discountAmount ?: 0.0) > 0) {
                    // Label thêm chữ (%) nếu có khuyến mại theo chiết khấu
                    var titleDiscount = ResourceUtils.getString2(
                        R.string.invoice_detail_promotion_for_invoice
                    )
                    // A positive rate is appended in brackets; for example, a rate of 10 adds " ("
                    // + formatPrice(10) + "%)" to the title. A zero or missing rate leaves the
                    // title unchanged.
                    if ((order.discountRate ?: 0.0) > 0) {
                        titleDiscount +=
                            (" (" + order.discountRate?.let {
                                NumberFormatter.formatPrice(
                                    it
                                )
                            } + "%)")
                    }
                    // The invoice promotion row needs both a non-empty promotion name and a
                    // positive discount amount; the name is passed as the Detail's third value.
                    itemsToShow.add(
                        Detail(
                            titleDiscount, NumberFormatter.formatAmount(order.discountAmount ?: 0.0) + (
                                    unitPrice
                                        ?: ""), order.promotionName ?: "", hasDiscountForItem
                        )
                    )
                }
                // khách phải trả
                // Nếu có giao hàng thì hiển thị thêm tiền vận chuyển
                if (order.recipientID != null) {
                    // This row needs only a non-null recipientID, so an empty ID still shows the
                    // delivery amount even though the delivery section above was skipped.
                    itemsToShow.add(
                        AmountItem(
                            ResourceUtils.getString2(R.string.delivery_invoice_detail_label_delivery_amount),
                            (NumberFormatter.formatAmount(order.deliveryAmount ?: 0.0) + unitPrice),
                            OrderAmountType.DELIVERY_AMOUNT
                        )
                    )
                }
                // Final row always shows totalAmount, formatted from 0.0 if it is missing.
                itemsToShow.add(
                    AmountItem(
                        ResourceUtils.getString2(R.string.delivery_invoice_detail_label_remain_amount),
                        (NumberFormatter.formatAmount(order.totalAmount ?: 0.0) + unitPrice),
                        OrderAmountType.TOTAL_ITEM_AMOUNT
                    )
                )
                // The view is read again after the list is built, and the list is shown only if a
                // view is attached now.
                val view2 = this@OrderDetailPresenterImpl.view

                if (view2 != null) {
                    withContext(Dispatchers.Main) {
                        // Loading is hidden and the full list shown together in one main-thread
                        // switch.
                        view2.hideLoading()
                        view2.showItems(itemsToShow)
                    }
                }
            } catch (e: Exception) {
                // Any failure while loading or building ends here: no list is shown, the fields
                // may already hold the new order, and loading is hidden with an error toast.
                ExceptionLogger.logException(e)
                withContext(Dispatchers.Main) {
                    this@OrderDetailPresenterImpl.view?.hideLoading()
                    this@OrderDetailPresenterImpl.view?.showToast(
                        ResourceUtils.getString2(
                            R.string.common_msg_error
                        )
                    )
                }
            }
        }
    }

    /**
     * Cancels through cancelConsultantOrder, then follows the same sync-then-report flow as
     * rejectOrder under the MOBILE_CANCEL tag, but on Dispatchers.IO and without the notification
     * step.
     */
    override fun cancelOrder(reason: String) {
        try {
            // Captures the current order reference so a later load does not change which order is
            // cancelled.
            val order = this.order
            this.view?.hideProgress()

            launch(Dispatchers.IO) {
                try {
                    val result = OrderService.cancelConsultantOrder(reason, order)
                    SyncController.getInstance().startSynchronize(
                        DataType.ALL, SyncCallbackHolder(
                            "MOBILE_CANCEL",
                            { responses ->
                                this@OrderDetailPresenterImpl.view?.showProgress()
                                if (result is OrderResult.OrderResultPolicyError) {
                                    // On success, runOnCompleted is called before the success
                                    // toast, the reverse of rejectOrder.
                                    this@OrderDetailPresenterImpl.view?.runOnCompleted()
                                    this@OrderDetailPresenterImpl.view?.showToast(
                                        ResourceUtils.getString2(
                                            R.string.order_msg_cacel_success
                                        )
                                    )
                                } else if (result is OrderResult.OrderErrorResult) {
                                    this@OrderDetailPresenterImpl.view?.showToast(
                                        ResourceUtils.getString2(
                                            R.string.common_msg_error
                                        )
                                    )
                                } else if (result is OrderResult.OrderConflictResult) {
                                    // Conflict statuses map to the same three messages as in
                                    // rejectOrder; a result of none of the handled types shows no
                                    // toast.
                                    val status = result.status
                                    val view = this@OrderDetailPresenterImpl.view

                                    if (view != null) {
                                        if (status == OrderStatus3.ORDER_EXECUTED.value) {
                                            view.showToast(
                                                ResourceUtils.getString2(
                                                    R.string.order_msg_conflict_receipt
                                                )
                                            )
                                        } else if (status == OrderStatus3.ORDER_REJECT.value) {
                                            view.showToast(
                                                ResourceUtils.getString2(
                                                    R.string.order_msg_conflict_reject
                                                )
                                            )
                                        } else if (status == OrderStatus3.ORDER_CANCELED.value) {
                                            view.showToast(
                                                ResourceUtils.getString2(
                                                    R.string.order_msg_conflict_cancel
                                                )
                                            )
                                        } else {
                                            view.showToast(
                                                ResourceUtils.getString2(
                                                    R.string.common_msg_error
                                                )
                                            )
                                        }
                                    }
                                }
                            },
                            { e ->
                                this@OrderDetailPresenterImpl.view?.showProgress()
                                // Sync failure shows only the generic error; the cancel result is
                                // not reported.
                                this@OrderDetailPresenterImpl.view?.showToast(
                                    ResourceUtils.getString2(
                                        R.string.common_msg_error
                                    )
                                )
                            }
                        )
                    )
                } catch (e: Exception) {
                    // Reached when the cancel call or startSynchronize throws; progress is
                    // restored and the error shown on the main thread.
                    val view = this@OrderDetailPresenterImpl.view

                    if (view != null) {
                        withContext(Dispatchers.Main) {
                            view.showProgress()
                            view.showToast(
                                ResourceUtils.getString2(
                                    R.string.common_msg_error
                                )
                            )
                        }
                    }
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The reason list comes straight from OrderService; the presenter keeps no copy.
     */
    override fun getRejectReasons(): MutableList<String> {
        return OrderService.getDefaultRejectReasons()
    }

    /**
     * Adds one labelled row to itemList and, for the ORDER or DELIVERY type, the same object to
     * the matching section list; NONE rows go only to itemList. Null or empty values add nothing
     * anywhere, so the section lists hold only rows that are actually shown.
     */
    private fun addRow(
        itemList: ItemList,
        value: String?,
        @StringRes label: Int,
        type: InfoType = InfoType.NONE,
        @ColorRes colorRes: Int? = null
    ) {
        try {
            if (value.isNullOrEmpty()) return
            // Label text is resolved from the string resource; colorRes stays null except for the
            // status row.
            val line = ItemLine(
                ResourceUtils.getString2(label), value, type,
                colorRes
            )
            itemList.add(line)

            // Section lists grow on every call; loadOrder clears them before rebuilding so a
            // reload does not duplicate rows.
            if (type == InfoType.ORDER) {
                orderInfoItems.add(line)
            }

            if (type == InfoType.DELIVERY) {
                deliveryInfoItems.add(line)
            }
        } catch (e: Exception) {
            // A failure while building one row is logged and only that row is lost; the rest of
            // the list still builds.
            ExceptionLogger.logException(e)
        }
    }
}
