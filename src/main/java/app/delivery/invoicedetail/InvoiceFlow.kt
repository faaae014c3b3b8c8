/*
 * Loads one delivery invoice, builds its detail rows and runs the delivery actions offered for it.
 * showTitle gathers the invoice, its details, payments, order, coupon, promotion and e-commerce
 * mapping into invoiceData, and loadDetailItems turns them into the rows in items, which the view
 * draws. User actions arrive through confirmChangeStatus and onShippingStatusSelected, which route
 * each DeliveryInvoiceAction to a DeliveryBL call. Successful payment, completion, failure, save
 * and refund calls end in bindInvoice, which runs showTitle again so the screen is rebuilt from
 * stored data. Nearly every action first reads invoiceData and does nothing when it is still null,
 * so showTitle must have completed first.
 */
package app.delivery.invoicedetail

import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.CouponDL
import app.database.dl.VendorDL
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import app.util.ResourceUtils
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.DeliveryBL
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.MessageType
import app.order.amount.mapping.AmountItem
import app.resources.AppResourceManager
import app.util.NumberFormatter
import kotlin.math.abs
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.OrderAmountType
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import app.util.ExceptionLogger
import java.util.Locale
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.business.DeliveryBL.Result
import vn.com.cyretro.mshopsalephone.enums.ApprovalPolicy
import android.text.TextUtils
import app.util.firstNonNull
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import app.database.dl.OrderDal
import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * Presenter for completing a delivery invoice. Every view call inside a coroutine is switched to
 * Dispatchers.Main.
 */
// Presenter of the invoice screen: runs delivery actions on an invoice and shows their result,
// with loading and error messages along the way.
// The showTitle coroutine loads an invoice with its details, payments, order, promotion,
// coupon and e-commerce mapping, then pushes the result to the view.
class InvoiceFlow(view: InvoiceScreen, private val apiService: InvoiceDataSource) :
    BaseCoroutinePresenter<InvoiceScreen>(view), InvoiceView {
    /**
     * Rows of the detail list in display order: DeliveryItem markers, header strings, detail
     * wrappers, AmountItem and Detail rows. loadDetailItems rebuilds it through loadingDialog,
     * which returns this same list, and showTitle hands it to refreshItems.
     */
    private var items: ItemList = ItemList()
    /**
     * Order fetched by the invoice refID in showTitle; loadDetailItems reads its channel ID and
     * item totals to pick the e-commerce amount rows.
     */
    private var order: SAOrder? = null
    /**
     * Stays null until showTitle finds an invoice; it is then replaced by a fresh SAInvoiceData on
     * each load, and most actions return early while it is null.
     */
    private var invoiceData: SAInvoiceData? = null
    /**
     * Extra actions offered for the invoice's payment status; cleared for regular users and
     * returned by getPaymentTypes.
     */
    private var actions: List<DeliveryInvoiceAction> = emptyList()
    /**
     * Main action for the current payment status, or null when the status is null or the user is a
     * regular user.
     */
    private var paymentType: DeliveryInvoiceAction? = null
    /**
     * Loads everything for invoiceId, and on each later bindInvoice call loads it again. If no
     * invoice is found, the loading indicator is hidden and the view is closed. Otherwise
     * invoiceData is filled, the detail rows are rebuilt, and the action buttons and the list are
     * pushed to the view on the main thread.
     */
    override fun showTitle(invoiceId: String) {
        launch {
            withContext(Dispatchers.Main) {
                view?.showLoading()

            }
            // The invoice read runs on the IO dispatcher; a null result means nothing is stored
            // for this ID.
            val invoice = withContext(Dispatchers.IO) {
                apiService.getInvoice(invoiceId)
            }
            // A missing invoice closes the screen, so no other field is touched and the earlier
            // invoiceData stays as it was.
            if (invoice == null) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.close()
                }
                return@launch
            }
            // A new container is made for each load, so nothing from an earlier load carries over
            // into this one.
            invoiceData = SAInvoiceData()
            // The delivery-display status drives both the shown status text and the offered
            // actions below; when it is null, the display text becomes null as well.
            val paymentStatus = invoice.paymentStatusForDeliveryDisplay
            invoice.paymentStatusDisplay = paymentStatus?.value
            // A non-empty shipping partner ID is resolved to a vendor. The vendor is stored as the
            // organization vendor when the partner type equals CustomerType2.ORGANIZATION, and as
            // the personal vendor for any other type.
            invoice.shippingPartnerID?.let {
                if (it.isNotEmpty()) {
                    val vendor = VendorDL.getInstance().getVendorById(it)
                    if (invoice.shippingPartnerType == CustomerType2.ORGANIZATION.value) {
                        invoice.vendorOrganization = vendor
                    } else {
                        invoice.vendorPersonal = vendor
                    }
                }
            }
            // Details are read by refID, with an empty string when refID is null; the same
            // fallback is used for payments, order, coupon and mapping below.
            val list = withContext(Dispatchers.IO) {
                apiService.getInvoiceDetailsList(invoice.refID ?: "")
            }
            // Promotion details valid on the invoice date are used, or those valid now when
            // refDate is null, so line wrappers carry the promotions of the sale date.
            val saPromotionDetails = PromotionManager.getPromotionDetailsByDate(
                invoice.refDate ?: Date()
            )
            // The main and extra actions come from the payment status, given the invoice, and are
            // computed before the role check that may clear them.
            paymentType = paymentStatus?.getMainActionForDeliveryBook(invoice);
            actions = paymentStatus?.getActionMoreForDeliveryBook(invoice) ?: emptyList()
            invoiceData?.promotion = PromotionManager.getPromotionById(invoice.promotionID ?: "")
            invoiceData?.coupon =
                CouponDL.getInstance().findCouponByRefId(invoice.refID ?: "")
            invoiceData?.saInvoice = invoice

            // Raw detail lines are wrapped together with the dated promotion details;
            // loadDetailItems adds these wrappers one per row under the item-list header.
            invoiceData?.listDetailAll = InvoiceDetailUtils.buildInvoiceDetailWrappers(
                ArrayList(list), saPromotionDetails
            )
            // The payment list is cast to ArrayList before being stored.
            invoiceData?.listPayment =
                apiService.getInvoicePayments(invoice.refID ?: "") as ArrayList<SAInvoicePayment>
            // The order is needed by loadDetailItems, so it must be read before that call.
            order = apiService.getOrder(invoice.refID ?: "")
            // A mapping already on invoiceData is reused. Otherwise it is fetched by refID and
            // stored, so the ecomMapping field and invoiceData hold the same value.
            var ecomMapping = invoiceData?.ecomMapping
            if (ecomMapping == null) {
                ecomMapping = apiService.getEComMappingData(invoice.refID ?: "")
                invoiceData?.ecomMapping = ecomMapping
            }
            // The field is set before loadDetailItems, because loadDetailItems tests ecomMapping
            // to choose the e-commerce amount rows.
            this@InvoiceFlow.ecomMapping = ecomMapping
            loadDetailItems()
            // Regular users still get the detail rows but lose every action button, because both
            // action values are cleared after they are computed.
            if (RolePermissions.isRegularUser()) {
                paymentType = null
                actions = emptyList()
            }
            // All view updates happen together on the main thread after the rows are built.
            withContext(Dispatchers.Main) {
                view?.hideLoading()
                view?.showAction(paymentType)
                view?.setPaymentTypes(actions)
                view?.refreshItems(items)
            }
        }
    }

    /**
     * Read-only alias of items.
     */
    private val itemList get() = items
    /**
     * Takes a card payment for the loaded invoice through DeliveryBL.receivePayment. Success shows
     * a toast, refreshes the list and reloads the invoice. NotLoggedIn shows the no-internet
     * message, and any other result shows the generic error. Nothing happens when no invoice is
     * loaded.
     */
    override fun showCard(card: Card) {
        try {
            launch {
                invoiceData?.saInvoice?.let { invoice ->
                    withContext(Dispatchers.Main) {
                        getView()?.showLoading()
                    }
                    // receivePayment is called from the coroutine; only the view calls are
                    // switched to the main thread.
                    val result = DeliveryBL.getInstance().receivePayment(invoice, card)
                    when (result) {
                        is DeliveryBL.Result.Success -> {
                            withContext(Dispatchers.Main) {
                                getView()?.showToast(
                                    AppResourceManager.getInstance().getString(R.string.common_msg_get_payment_successfully),
                                    MessageType.ERROR
                                )
                                getView()?.hideLoading()
                                getView()?.refreshList()
                            }

                            // The invoice returned by the payment is reloaded by its refID, after
                            // the list refresh.
                            bindInvoice(result.value)
                        }
                        is DeliveryBL.Result.NotLoggedIn -> {
                            withContext(Dispatchers.Main) {
                                getView()?.showToast(
                                    AppResourceManager.getInstance().getString(R.string.common_no_internet),
                                    MessageType.ERROR
                                )
                                getView()?.hideLoading()
                            }
                        }
                        else -> {
                            withContext(Dispatchers.Main) {
                                getView()?.showToast(
                                    AppResourceManager.getInstance().getString(R.string.common_msg_error),
                                    MessageType.ERROR
                                )
                                getView()?.hideLoading()
                            }
                        }
                    }
                }

            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * Both paths end in showInvoiceDetail with isViewOnly passed as navigateWhenError. Only a
     * connected shipping partner together with an editable screen goes through a coroutine and the
     * main dispatcher first.
     */
    override fun setEditable(isViewOnly: Boolean) {
        invoiceData?.saInvoice?.let { invoice ->
            if (invoice.hasConnectedShippingPartner && !isViewOnly) {
                launch {
                    withContext(Dispatchers.Main) {
                        showInvoiceDetail(invoice, isViewOnly)
                    }
                }
            } else {
                showInvoiceDetail(invoice, isViewOnly)
            }
        }
    }

    // Never null; with no data a new blank invoice is returned, and changes to it are not stored
    // in invoiceData.
    override val invoice: SAInvoice
        get() = invoiceData?.saInvoice ?: SAInvoice()

    /**
     * Current main action as set by the last showTitle.
     */
    override fun getPaymentType(): DeliveryInvoiceAction? {
        return paymentType
    }

    /**
     * Validates the debt and then moves the invoice to delivering. Example: totalAmount 500,000
     * and depositAmount 100,000 give remainAmount 400,000, so a debitAmount of 450,000 shows the
     * enter-amount toast and stops, while 400,000 or 0 continues.
     */
    override fun setSaveEnabled(isViewOnly: Boolean) {
        try {
            invoiceData?.let { invoiceData ->
                val saInvoice = invoiceData.saInvoice!!
                val remainAmount = saInvoice.totalAmount - saInvoice.depositAmount
                // The debt cannot exceed what is still owed after the deposit
                if (saInvoice.debitAmount > 0 && saInvoice.debitAmount > remainAmount) {
                    getView()?.showToast(
                        ResourceUtils.getString(R.string.take_debt_msg_enter_amount)
                    )

                } else {
                    // Hands the invoice to its shipper (not offline: [isViewOnly]) and saves it
                    // as delivering through showInvoiceDetail; a partner that did not take it
                    // offers the offline delivery (setStatus).
                    launch {
                        // The status is set on the in-memory invoice before shipping, so both
                        // createShipping and the later save see DELIVERING.
                        saInvoice.paymentStatus = InvoiceStatus.DELIVERING.value
                        // In offline mode no shipping order is created and the result is treated
                        // as Success.
                        val shipped = if (isViewOnly) Result.Success(saInvoice) else DeliveryBL.getInstance().createShipping(saInvoice)
                        withContext(Dispatchers.Main) {
                            // Success saves through showInvoiceDetail. Empty and Skipped call
                            // setStatus with true and NotLoggedIn calls it with false, each with
                            // the partner name or an empty string. Message shows its text, and any
                            // other result shows the error toast.
                            when (shipped) {
                                is Result.Success -> showInvoiceDetail(saInvoice, isViewOnly)
                                is Result.Empty, is Result.Skipped, is Result.NotLoggedIn ->
                                    view?.setStatus(saInvoice.shippingPartnerName ?: "", shipped !is Result.NotLoggedIn)
                                is Result.Message -> view?.showMessage(shipped.message)
                                else -> view?.showToast(ResourceUtils.getString(R.string.common_msg_error), MessageType.ERROR)
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }



    /**
     * The same list as items under another name, used by loadDetailItems for all row edits.
     */
    private val loadingDialog get() = items

    /**
     * Mapping of the loaded invoice, readable through the interface and set only by showTitle.
     */
    override var ecomMapping: EcomMapping? = null
        private set

    /**
     * Rebuilds items on the IO dispatcher from invoiceData, order and ecomMapping, so showTitle
     * must set those first. Rows come in a fixed order: header blocks and dividers, item lines,
     * then amount rows. Amounts follow one of two layouts, chosen by the order channel.
     */
    private suspend fun loadDetailItems() {
        withContext(Dispatchers.IO) {
            // Item discount of non-returned lines, computed inside addPromotionInfo; declared here
            // so that lambda can assign it.
            var discountItem = 0.0
            val listDetailWrapper = invoiceData?.listDetailAll ?: arrayListOf()
            // With no loaded invoice the list is left untouched, without even being cleared.
            invoiceData?.saInvoice?.also { saInvoice ->
                val resources = AppResourceManager.getInstance()
                // Clearing first keeps repeated loads from appending duplicate rows.
                loadingDialog.clear()
                loadingDialog.add(DeliveryItem.MASTER_INFO)
                loadingDialog.add(DeliveryItem.DIVIDER)
                loadingDialog.add(DeliveryItem.RECEIVER_INFO)
                loadingDialog.add(DeliveryItem.DIVIDER)
                loadingDialog.add(DeliveryItem.DELIVERY_INFO)
                loadingDialog.add(DeliveryItem.DIVIDER)
                // A plain string row used as the item-list title.
                loadingDialog.add(resources.getString(R.string.delivery_invoice_detail_label_item_list))
                // Đoạn này hiển thị sản phẩm
                listDetailWrapper.forEach { item ->
                    loadingDialog.add(item)
                }
                // Divider between the item lines and the amount rows.
                loadingDialog.add(DeliveryItem.DIVIDER)
                // The currency symbol is appended to every formatted amount. Some rows use an
                // empty string when it is null, while the AmountItem rows interpolate it directly.
                val detailCurrency = AppSession.getDbOptionValue().symbolCurrency
                // Đoạn này tiền hàng
                if (ecomMapping != null && (order?.ocmChannelID == OrderChannel.SHOPEE.channelID || order?.ocmChannelID == OrderChannel.SENDO.channelID)) {
                    // Example: totalItemAmount 1,000,000, item discount 100,000, ecomRebate
                    // 50,000, ecomTotalPromotion 80,000, ecomTotalServiceFee 20,000. Then
                    // totalRebate is 150,000 and the first row shows 850,000.
                    val totalAmount = order?.totalItemAmount ?: 0.0
                    val totalRebate = (ecomMapping?.ecomRebate ?: 0.0) + (order?.totalItemDiscountAmount ?: 0.0)
                    //Đoạn này amount shop total
                    val ecomShopSelling = totalAmount - (order?.totalItemDiscountAmount ?: 0.0)
                    // With the example numbers, 900,000 − 80,000 gives 820,000, which is shown as
                    // the estimated revenue row.
                    val totalEcomDiscount = ecomShopSelling - (ecomMapping?.ecomTotalPromotion ?: 0.0)
                    //Đoạn này amount ecom total
                    val ecomTotalPromotionAmount = ecomMapping?.ecomTotalPromotion ?: 0.0
                    val ecomTotalServiceFee = ecomMapping?.ecomTotalServiceFee ?: 0.0
                    // With the example numbers, 900,000 − 80,000 − 20,000 gives 800,000, shown as
                    // the final e-commerce revenue.
                    val ecomFinalRevenue = ecomShopSelling - (ecomMapping?.ecomTotalPromotion ?: 0.0) - (ecomMapping?.ecomTotalServiceFee ?: 0.0)

                    //Ghep mang
                    loadingDialog.add(AmountItem(resources.getString(R.string.invoice_money), "${NumberFormatter.formatAmount(totalAmount - totalRebate)}$detailCurrency", OrderAmountType.TOTAL_ITEM_AMOUNT))
                    // The rebate row shows ecomRebate alone, separate from the item discount
                    // already taken out of the first row.
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_rebate_amount), "${NumberFormatter.formatAmount(ecomMapping?.ecomRebate ?: 0.0)}$detailCurrency", OrderAmountType.ECOM_REBATE_AMOUNT))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_total_item_amount), "${NumberFormatter.formatAmount(ecomShopSelling)}$detailCurrency", OrderAmountType.ECOM_TOTAL_ITEM_AMOUNT))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_total_promotion_shop), "${NumberFormatter.formatAmount(ecomTotalPromotionAmount)}$detailCurrency", OrderAmountType.ECOM_TOTAL_PROMOTION_AMOUNT))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_total_estimate_revenue), "${NumberFormatter.formatAmount(totalEcomDiscount)}$detailCurrency", OrderAmountType.ECOM_ESTIMATE_REVENUE))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_ecom_fee), "${NumberFormatter.formatAmount(ecomTotalServiceFee)}$detailCurrency", OrderAmountType.ECOM_SERVICE_FEE))
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_ecom_revenue), "${NumberFormatter.formatAmount(ecomFinalRevenue)}$detailCurrency", OrderAmountType.ECOM_REVENUE))
                    // The customer amount comes straight from the mapping, with 0 when it is
                    // absent.
                    loadingDialog.add(AmountItem(resources.getString(R.string.order_detail_total_customer_amount), "${NumberFormatter.formatAmount(ecomMapping?.ecomCustomerAmount ?: 0.0)}$detailCurrency", OrderAmountType.ECOM_CUSTOMER_AMOUNT))
                } else {
                    // Store layout: the item total is shown first, with 0 when it is null.
                    loadingDialog.add(AmountItem(ResourceUtils.getString2(R.string.delivery_invoice_detail_label_total_item_amount), "${NumberFormatter.formatAmount(saInvoice.totalItemAmount ?: 0.0)}$detailCurrency", OrderAmountType.TOTAL_ITEM_AMOUNT))
                    // Point rows are only considered when the invoice used points; each point
                    // payment not marked deleted adds one row.
                    if (saInvoice.usedPoint > 0) {
                        // Kiểm tra khách dùng điểm và khách có tích điểm
                        invoiceData?.listPayment?.forEach { payment ->
                            if (payment.paymentType == PaymentType.POINT.value && payment.editMode != EditMode.DELETE.value) {
                                // The label carries the used points in trimmed format and the
                                // value is that payment's amount. The third and fourth Detail
                                // arguments are an empty string and false.
                                loadingDialog.add(Detail(ResourceUtils.getFormattedString(R.string.invoice_point, NumberFormatter.formatTrimmed(saInvoice.usedPoint.toDouble())), NumberFormatter.formatAmount(payment.amount) + (detailCurrency
                                        ?: ""), "", false))
                            }
                        }
                    }

                    // Local holder for the single coupon row. Its default list reads invoiceData's
                    // coupon when constructed, and it is only constructed when the check below
                    // passes.
                    data class DetailCouponInfo(
                        val items: List<Detail> = listOf(
                            Detail(
                                String.format(
                                    resources.getString(R.string.invoice_coupon),
                                    invoiceData?.coupon?.couponCode ?: ""
                                ),
                                "${
                                    invoiceData?.coupon?.invoiceDiscountAmount
                                        ?.let { NumberFormatter.formatAmount(it) } + (detailCurrency
                                        ?: "")
                                }",
                                invoiceData?.coupon?.promotionName ?: ""
                            ),
                        )
                    )

                    // A coupon row is shown only when the coupon has a non-empty code, a discount
                    // above 0 and a non-empty promotion name; any missing part gives an empty
                    // list.
                    val couponPaymentInfo = if (invoiceData?.coupon
                            ?.couponCode.isNullOrEmpty().not() && (invoiceData?.coupon
                            ?.invoiceDiscountAmount ?: 0.0) > 0 && invoiceData?.coupon
                            ?.promotionName.isNullOrEmpty().not()
                    ) {
                        DetailCouponInfo().items
                    } else {
                        listOf()
                    }

                    // Item discounts exclude those of returned items
                    val addPromotionInfo: () -> Unit = {
                        discountItem =
                            saInvoice.totalItemDiscountAmount - listDetailWrapper.filter { it.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value }
                                .sumOf { (it.invoiceDetail?.discountAmount ?: 0.0) + (it.invoiceDetail?.allocationAmount ?: 0.0) }

                        val hasInvoiceDiscount = saInvoice.discountAmount > 0 && discountItem > 0
                        if (hasInvoiceDiscount) {
                            // Combined promotion row, added only when both the invoice discount
                            // and the item discount are above 0. Example: totalItemDiscountAmount
                            // 60,000, with one returned line carrying discount 10,000 and
                            // allocation 5,000, gives discountItem 45,000. With discountAmount
                            // 30,000 the row shows 75,000.
                            loadingDialog.add(
                                AmountItem(
                                    resources.getString(R.string.delivery_invoice_detail_label_promotion_amount),
                                    "${NumberFormatter.formatAmount(saInvoice.discountAmount + discountItem)}$detailCurrency",
                                    OrderAmountType.PROMOTION_AMOUNT,
                                )
                            )
                        }
                        if (discountItem > 0) {
                            // Item-level promotion row; hasInvoiceDiscount is passed as its fourth
                            // Detail argument, the same as for the invoice promotion row.
                            loadingDialog.add(
                                Detail(
                                    ResourceUtils.getString2(R.string.invoice_detail_promotion_for_item),
                                    "${NumberFormatter.formatAmount(discountItem)}${detailCurrency ?: ""}",
                                    "",
                                    hasInvoiceDiscount,
                                )
                            )
                        }
                        if (saInvoice.promotionName
                                ?.isNotEmpty() == true && saInvoice.discountAmount > 0
                        ) {
                            // Invoice promotion row, shown when a promotion name exists and
                            // discountAmount is above 0. Its label gets the rate in parentheses
                            // when discountRate is above 0, for example "(10%)".
                            loadingDialog.add(
                                Detail(
                                    ResourceUtils.getString2(R.string.invoice_detail_promotion_for_invoice).let { name ->
                                        if (saInvoice.discountRate > 0) {
                                            "$name (${NumberFormatter.formatPrice(saInvoice.discountRate)}%)"
                                        } else name
                                    },
                                    "${NumberFormatter.formatAmount(saInvoice.discountAmount)}${detailCurrency ?: ""}",
                                    saInvoice.promotionName ?: "",
                                    hasInvoiceDiscount
                                )
                            )
                        }
                    }

                    // Coupons applied before promotions are listed before the promotion rows. Any
                    // other applyNumber, including a null coupon, lists the promotions first.
                    if (invoiceData?.coupon?.applyNumber != PromotionTiming.BEFORE_PROMOTION.value) {
                        addPromotionInfo()
                        loadingDialog.addAll(couponPaymentInfo)
                    } else {
                        loadingDialog.addAll(couponPaymentInfo)
                        addPromotionInfo()
                    }

                    // The delivery amount row is always shown in the store layout, even when it is
                    // 0.
                    loadingDialog.add(AmountItem(
                        resources.getString(R.string.delivery_invoice_detail_label_delivery_amount),
                        "${NumberFormatter.formatAmount(saInvoice.deliveryAmount)}$detailCurrency",
                        OrderAmountType.DELIVERY_AMOUNT
                    ))
                    // Return rows appear only for invoices linked to a reference refNo. The fee
                    // row needs a positive returnExchangeAmount, while the return amount row is
                    // always added there.
                    if (saInvoice.referenceRefNo.isNullOrEmpty().not()) {
                        if (saInvoice.returnExchangeAmount > 0) {
                            loadingDialog.add(
                                AmountItem(
                                    resources.getString(R.string.take_return_fee_label_title),
                                    "${NumberFormatter.formatAmount(saInvoice.returnExchangeAmount)}$detailCurrency",
                                    OrderAmountType.RETURN_FEE
                                )
                            )
                        }
                        // The absolute value is shown, so an exchangeAmount of −200,000 displays
                        // as 200,000; null counts as 0.
                        loadingDialog.add(
                            AmountItem(
                                resources.getString(R.string.delivery_book_label_return_amount),
                                "${
                                    NumberFormatter.formatAmount(
                                        abs(
                                            saInvoice.exchangeAmount ?: 0.0
                                        )
                                    )
                                }$detailCurrency",
                                OrderAmountType.RETURN_AMOUNT
                            )
                        )
                    }
                    // Deposit and debit rows appear only when their amounts are above 0.
                    if (saInvoice.depositAmount > 0) {
                        loadingDialog.add(
                            AmountItem(
                                resources.getString(R.string.delivery_invoice_detail_label_deposit_amount),
                                "${NumberFormatter.formatAmount(saInvoice.depositAmount)}$detailCurrency",
                                OrderAmountType.DEPOSIT_AMOUNT,
                            )
                        )
                    }
                    if (saInvoice.debitAmount > 0) {
                        loadingDialog.add(
                            AmountItem(
                                resources.getString(R.string.delivery_invoice_detail_label_debit_amount),
                                "${NumberFormatter.formatAmount(saInvoice.debitAmount)}$detailCurrency",
                                OrderAmountType.DEBIT_AMOUNT,
                            )
                        )
                    }
                    // The remaining amount at the shop and the partner amount are always the last
                    // two rows.
                    loadingDialog.add(
                        AmountItem(
                            resources.getString(R.string.delivery_invoice_detail_label_remain_amount),
                            "${NumberFormatter.formatAmount(saInvoice.remainAmountAtShop)}$detailCurrency",
                            OrderAmountType.REMAIN_AMOUNT,
                        )
                    )

                    loadingDialog.add(
                        AmountItem(
                            resources.getString(R.string.delivery_invoice_detail_label_partner_amount),
                            "${NumberFormatter.formatAmount(saInvoice.shippingPartnerAmount)}$detailCurrency",
                            OrderAmountType.PARTNER_AMOUNT,
                        )
                    )
                }
            }
        }
    }


    /**
     * Completes delivery through DeliveryBL.completeInvoice. On success the result pair gives the
     * saved invoice and whether it was fully paid by cash. The list is refreshed and the saved
     * invoice is reloaded; any other result shows the generic error.
     */
    private fun saveInvoice(invoice: SAInvoice) {
        try {
            launch {
                withContext(Dispatchers.Main) {
                    view?.showLoading()
                }
                val result = DeliveryBL.getInstance().completeInvoice(invoice)
                if (result is DeliveryBL.Result.Success) {
                    val savedInvoice = result.value.first
                    val totalPaidByCash = result.value.second
                    withContext(Dispatchers.Main) {
                        // The paid-by-cash message is shown only when the second value of the pair
                        // is true.
                        if (totalPaidByCash) {
                            view?.showToast(
                                AppResourceManager.getInstance().getString(R.string.delivery_book_msg_payment_success_by_cash),
                                MessageType.ERROR,
                            )
                        }
                        view?.hideLoading()
                        view?.refreshList()
                    }
                    // Reloading runs after the main-thread block, so the list refresh is already
                    // done.
                    bindInvoice(savedInvoice)
                } else {
                    withContext(Dispatchers.Main) {
                        view?.showToast(
                            AppResourceManager.getInstance().getString(R.string.common_msg_error),
                            MessageType.ERROR,
                        )
                        view?.hideLoading()
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Checks shipping preconditions before moving on to the delivery step. A missing shipping
     * partner shows a warning and rebinds the current data.
     */
    private fun submitInvoice(actionType: DeliveryInvoiceAction, isOfflineMode: Boolean) {
        val invoice = invoiceData?.saInvoice ?: SAInvoice()
        if (SAInvoiceBL.getInstance().isShippingPartnerMissing(invoice)) {
            view?.showToast(ResourceUtils.getString2(R.string.delivery_info_label_warning_cod_2))
            // Falls back to an empty SAInvoiceData when nothing is loaded, so the view is always
            // given a value.
            view?.bindInvoiceData(invoiceData ?: SAInvoiceData())
            return
        }

        // The final step is shared by every path below. When a customer debt warning is needed,
        // the view is set read-only with the offline flag; otherwise setSaveEnabled runs with that
        // flag.
        val callShowView = Runnable {
            if (SaleBusinessUtils.isCustomerDebtWarningNeeded()) {
                view?.setReadOnly(isOfflineMode)
            } else {
                setSaveEnabled(isOfflineMode)
            }
        }
        val vendor = VendorDL.getInstance().getVendorById(invoiceData?.saInvoice?.shippingPartnerID ?: "")
        // The invoice-value checks apply only to a vendor whose ocmPartnerID, lowercased, equals
        // the fixed code here; other vendors go straight to the final step.
        if (vendor?.ocmPartnerID?.lowercase(Locale.getDefault()) == "ghtk") {
            // An unset invoice value defaults to the item total before it is validated.
            if (invoiceData?.saInvoice?.invoiceValueAmount == null) {
                invoiceData?.saInvoice?.invoiceValueAmount = invoiceData?.saInvoice?.totalItemAmount
            }
            // A null or zero invoice value shows the validation toast and stops; the final step is
            // not run.
            if (invoiceData?.saInvoice?.invoiceValueAmount == null || 0.0 == invoiceData?.saInvoice?.invoiceValueAmount) {
                view?.showToast(ResourceUtils.getString2(R.string.take_bill_msg_valite_invoice_value))
                return
            }
            // A null value falls back to 0.0, which cannot pass the threshold test below.
            val invoiceValueAmount = NumberFormatter.firstNonNull(invoiceData?.saInvoice?.invoiceValueAmount, 0.0) ?: 0.0
            // High-value invoices ask the user to confirm before continuing
            if (invoiceValueAmount > 3_000_000.0 &&
                MISACache.getInstance().shouldShowItemAmountWarning()
            ) {
                // First callback: store the show-again choice and rebind the data without
                // continuing. Second callback: store the choice and run the final step.
                view?.setCallbacks({ isShowAgain ->
                    MISACache.getInstance().setShowItemAmountWarningAgain(isShowAgain)
                    view?.bindInvoiceData(invoiceData ?: SAInvoiceData())
                }, { isShowAgain ->
                    MISACache.getInstance().setShowItemAmountWarningAgain(isShowAgain)
                    callShowView.run()
                })
            } else {
                callShowView.run()
            }
        } else {
            callShowView.run()
        }
    }




    /**
     * Xử lý hóa đơn qua DeliveryBL.printDelivery và cập nhật màn hình theo kết quả
     * @param invoice: hóa đơn cần xử lý
     */
    private fun saveInvoice2(invoice: SAInvoice) {
        try {
            launch {
                // Only Empty, which ends editing, and ErrorCode, which shows the error toast,
                // change the screen; any other result leaves it unchanged.
                when (DeliveryBL.getInstance().printDelivery(invoice)) {
                    is DeliveryBL.Result.Empty -> {
                        withContext(Dispatchers.Main) {
                            getView()?.finishEditing()
                        }
                    }
                    is DeliveryBL.Result.ErrorCode -> {
                        withContext(Dispatchers.Main) {
                            getView()?.showToast(
                                AppResourceManager.factory.getResourceManager()
                                    .getString(R.string.common_msg_error), MessageType.ERROR
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Xử lý hóa đơn qua DeliveryBL.printInvoice và cập nhật màn hình theo kết quả
     * @param invoice: hóa đơn cần xử lý
     */
    private fun cancelInvoice(invoice: SAInvoice) {
        // Same handling as saveInvoice2, but the call made is DeliveryBL.printInvoice.
        try {
            launch {
                when (DeliveryBL.getInstance().printInvoice(invoice)) {
                    is DeliveryBL.Result.Empty -> {
                        withContext(Dispatchers.Main) {
                            getView()?.finishEditing()
                        }
                    }
                    is DeliveryBL.Result.ErrorCode -> {
                        withContext(Dispatchers.Main) {
                            getView()?.showToast(
                                AppResourceManager.factory.getResourceManager()
                                    .getString(R.string.common_msg_error), MessageType.ERROR
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    /**
     * Cancels the invoice with the given delivery party and action through
     * DeliveryBL.cancelInvoice. Success refreshes the list and reloads the invoice; anything else
     * shows the error toast. Nothing happens when no invoice is loaded.
     */
    override fun markDeliveryFailed(deliveryParty: DeliveryParty, action: String) {
        try {
            launch {
                // The invoice is read inside the coroutine, so it is whatever is loaded when the
                // coroutine runs.
                val invoice = getInvoiceData()?.saInvoice ?: return@launch
                withContext(Dispatchers.Main) {
                    getView()?.showLoading()
                }
                val result = DeliveryBL.getInstance().cancelInvoice(invoice, deliveryParty, action)
                if (result is DeliveryBL.Result.Success) {
                    withContext(Dispatchers.Main) {
                        getView()?.hideLoading()
                        getView()?.refreshList()
                    }
                    // Runs after the view refresh.
                    bindInvoice(result.data)
                } else {
                    withContext(Dispatchers.Main) {
                        getView()?.showToast(
                            AppResourceManager.factory.getResourceManager()
                                .getString(R.string.common_msg_error), MessageType.ERROR
                        )
                        getView()?.hideLoading()
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }



    /**
     * Saves the invoice with DeliveryBL.saveDeliveryInvoice. On success it runs both SAInvoiceBL
     * task sets with the saved invoice, refreshes the list, hides progress and reloads. On failure
     * it only shows the error toast.
     */
    override fun showInvoiceDetail(invoice: SAInvoice, navigateWhenError: Boolean) {
        launch {
            val result =
                DeliveryBL.getInstance().saveDeliveryInvoice(invoice, navigateWhenError)
            if (result !is Result.Success) {
                withContext(Dispatchers.Main) {
                    view?.showToast(
                        AppResourceManager.factory.getContext()
                            .getString(R.string.common_msg_error),
                        MessageType.ERROR
                    )
                }
                return@launch
            }
            // Both task runs use the saved copy, not the argument, and complete before any view
            // update.
            SAInvoiceBL.getInstance().runInvoiceTasks(true, result.value)
            SAInvoiceBL.getInstance().runInvoiceSaveTasks(true, result.value)
            // Chuyển sang thread ui để hiển thi dữ liệu hoặc ẩn loading
            withContext(Dispatchers.Main) {
                view?.refreshList()
                view?.hideProgress()
            }
            bindInvoice(result.value)
        }
    }

    /**
     * Records a refund through DeliveryBL.refundInvoice with paidAmount. Success refreshes the
     * list and reloads the invoice; NotLoggedIn and other results show their own toasts. The
     * REFUND action calls it with 0.0 when the invoice has no shipping partner.
     */
    override fun setTotalAmount(paidAmount: Double) {
        try {
            launch {
                val invoiceData = this@InvoiceFlow.invoiceData ?: return@launch
                val invoice = invoiceData.saInvoice ?: return@launch

                val result = DeliveryBL.getInstance().refundInvoice(invoice, paidAmount)

                if (result is Result.Success) {
                    withContext(Dispatchers.Main) {
                        view?.refreshList()
                    }
                    bindInvoice(result.value)
                } else if (result is Result.NotLoggedIn) {
                    withContext(Dispatchers.Main) {
                        view?.showToast(
                            AppResourceManager.factory.getContext()
                                .getString(R.string.common_no_internet),
                            MessageType.ERROR
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        view?.showToast(
                            AppResourceManager.factory.getContext()
                                .getString(R.string.common_msg_error),
                            MessageType.ERROR
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onRefresh() {
        // Full access, or the ALLOW value of editDeleteDeposit, runs a forced delete.
        // MANAGER_CONFIRM hides the confirm prompt, and any other value does nothing.
        if (RolePermissions.isFullAccess()) {
            setLoading(true)
        } else {
            val op = AppSession.dbOptionValue.editDeleteDeposit
            val allow = op == ApprovalPolicy.ALLOW.value
            if (allow) {
                setLoading(true)
            } else if (op == ApprovalPolicy.MANAGER_CONFIRM.value) {
                view?.hideConfirm()
            }
        }
    }

    /**
     * isVisible is passed straight on as the forced-cancel flag of deleteUnpaidInvoice.
     */
    override fun setLoading(isVisible: Boolean) {
        launch {
            deleteUnpaidInvoice(isVisible)
        }
    }

    /**
     * The screen is reloaded by refID, with an empty string for a null refID.
     */
    override fun bindInvoice(invoice: SAInvoice) {
        showTitle(invoice.refID.orEmpty())
    }



    // =========================================================================
    // [BEGIN] ECOM INTEGRATION STATE
    // =========================================================================
    // =========================================================================
    // [END] ECOM INTEGRATION STATE
    // =========================================================================


    override fun clearInputs() {
        // Serial checks come first: any serial already used by another invoice shows a dialog and
        // stops. Then the deposit policy and a zero deposit each lead to a non-forced cancel.
        // Otherwise the shift check decides between showing its message and the non-forced cancel.
        launch {
            val invoiceData = getInvoiceData() ?: return@launch
            val saInvoice = invoiceData.saInvoice ?: return@launch

            // The helper object is kept in a local to shorten the serial lookups below.
            val serialHelper = InvoiceSerialHelper

            // Lấy thông tin hóa đơn
            val detail = saInvoice.firstNonNull(SAInvoice())
            // A missing detail list is replaced by an empty one, so the serial loop simply does
            // nothing.
            val listDetail = getInvoiceData()?.listDetailAll.firstNonNull(ArrayList())
            // Wrappers are flattened to rows, so each row's serials can be checked.
            val listDetailFlat = InvoiceDetailUtils.instance.flattenInvoiceDetails(listDetail)

            // Duyệt từng serial của các dòng sản phẩm
            if (listDetailFlat.isNotEmpty()) {
                for (row in listDetailFlat) {
                    if (TextUtils.isEmpty(row.serials)) continue
                    // Serials are comma-separated; for example "A1,A2" is checked as two lookups,
                    // in order.
                    for (serial in row.serials?.split(",") ?: emptyList()) {
                        // Only the first serial record for this item, invoice refNo and serial is
                        // used; with no record, arisen stays null and the serial passes.
                        val item = serialHelper.getSerialDetails(row.inventoryItemID, saInvoice.refNo, serial).firstOrNull()
                        // Serials from that record's creation date are kept only when they belong
                        // to an invoice with a different refNo, so this invoice's own use is not
                        // reported.
                        val arisen = item?.let { serialHelper.getSerialsByDate(serial, it.createdDate) }
                            ?.filter { it1 -> it1.saInvoiceRefNo != detail.refNo }
                        // Serial đã có ở hóa đơn khác → báo và dừng
                        if (!arisen.isNullOrEmpty()) {
                            view?.showMessageDialog(serialHelper.buildArisenMessage(arisen, isEdit = true))
                            return@launch
                        }
                    }
                }
            }

            // Không cho phép sửa/xóa phiếu cọc
            if (AppSession.dbOptionValue.editDeleteDeposit == ApprovalPolicy.NOT_ALLOW.value) {
                // When deposits may not be edited or deleted, the invoice is cancelled without
                // forcing, and the shift check is skipped.
                deleteUnpaidInvoice(isDelete = false)
                return@launch
            }

            // Hóa đơn không có tiền cọc
            if (saInvoice.depositAmount == 0.0) {
                deleteUnpaidInvoice(isDelete = false)
                return@launch
            }

            withContext(Dispatchers.Main) {
                view?.showLoading()
            }

            // A Success result carries a message that is shown instead of deleting. NotLoggedIn
            // shows the no-internet toast, and any other result goes on to the non-forced cancel.
            when (val message = DeliveryBL.getInstance().getShiftMessage(saInvoice)) {
                is DeliveryBL.Result.Success -> {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        view?.showMessage(message.value)
                    }
                }

                is DeliveryBL.Result.NotLoggedIn -> {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        view?.showToast(
                            ResourceUtils.getString2(R.string.common_no_internet),
                            MessageType.ERROR
                        )
                    }
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                    }
                    deleteUnpaidInvoice(isDelete = false)
                }
            }
        }
    }

    // =========================================================================
    // [BEGIN] ECOM INTEGRATION
    // =========================================================================


    // =========================================================================
    // [END] ECOM INTEGRATION
    // =========================================================================

    override fun getPaymentTypes(): List<DeliveryInvoiceAction> {
        // Extra actions from the last showTitle, or empty for regular users.
        return actions
    }

    /**
     * Actions that change or edit the delivery need an open shift. Without AppSession.shiftRecord
     * the open-shift message is shown, and the action runs only if the confirm callback gets true.
     * Any other action runs at once.
     */
    override fun confirmChangeStatus(action: DeliveryInvoiceAction) {
        when (action) {
            DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE,
            DeliveryInvoiceAction.DELIVERY,
            DeliveryInvoiceAction.DELIVERY_FAIL,
            DeliveryInvoiceAction.DELIVERY_DONE,
            DeliveryInvoiceAction.RECEIVE_COD,
            DeliveryInvoiceAction.REFUND,
            DeliveryInvoiceAction.CANCEL,
            DeliveryInvoiceAction.DELIVERY_OFFLINE,
            DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE -> {
                when (AppSession.shiftRecord) {
                    null -> {
                        view?.showToast(
                            AppResourceManager.getSharedInstance().getString(R.string.delivery_book_msg_validate_open_shift),
                            MessageType.DEFAULT,
                        )
                        view?.setOnConfirm {
                            if (it) {
                                onShippingStatusSelected(action)
                            }
                        }
                    }

                    else -> {
                        onShippingStatusSelected(action)
                    }
                }
            }

            else -> {
                onShippingStatusSelected(action)
            }
        }
    }


    // region private member
    // endregion

    /**
     * Hủy đơn giao hàng chờ lấy
     */

    override fun cancelDelivery(
        deliveryParty: DeliveryParty,
        cancelReason: String
    ) {

        // Cancels a pending delivery and, on success, refreshes the list and leaves the screen.
        // Nothing happens when no invoice is loaded.
        launch {

            val saInvoice: SAInvoice = invoiceData?.saInvoice ?: return@launch

            withContext(Dispatchers.Main) { view?.showLoading() }

            // Invoices already handed to a shipping partner are cancelled through the partner
            val result = if (!saInvoice.hasConnectedShippingPartner) {
                DeliveryBL.getInstance().cancelSAInvoice(
                    saInvoice,
                    deliveryParty,
                    cancelReason
                )
            } else {
                DeliveryBL.getInstance().cancelDeliveryOrder(
                    saInvoice,
                    deliveryParty,
                    cancelReason
                )
            }

            // Each result type is tested separately: Empty reports a failed cancel, ErrorCode
            // shows the generic error, NotLoggedIn shows the no-internet toast and Success closes
            // the screen.
            if (result is DeliveryBL.Result.Empty) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showCancelFailed()
                }
            }
            if (result is DeliveryBL.Result.ErrorCode) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showToast(
                        AppResourceManager.getSharedInstance().getString(R.string.common_msg_error),
                        MessageType.ERROR
                    )
                }
            }
            if (result is DeliveryBL.Result.NotLoggedIn) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.showToast(
                        AppResourceManager.getSharedInstance()
                            .getString(R.string.common_no_internet), MessageType.ERROR
                    )
                }
            }
            if (result is DeliveryBL.Result.Success) {
                withContext(Dispatchers.Main) {
                    view?.hideLoading()
                    view?.refreshList()
                    view?.pop()
                }
            }
        }
    }

    /**
     * Xóa đơn hàng chưa thanh toán
     */
    suspend fun deleteUnpaidInvoice(isDelete: Boolean) {
        // Cancels the loaded invoice with the fixed cashier-delete reason. isDelete is passed as
        // isCancelForced, and the result is shown through handleStateResult on the main thread.
        // Exceptions are logged, not rethrown.
        try {
            val data = invoiceData ?: return
            val saInvoice = data.saInvoice ?: return
            val reason =
                AppResourceManager.getSharedInstance().getString(R.string.delivery_book_msg_cashier_delete_unpaid_invoice)
            val result = DeliveryBL.getInstance()
                .cancelInvoice(saInvoice, reason, isCancelForced = isDelete)
            withContext(Dispatchers.Main) { handleStateResult(result) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }




    /**
     * Routes a chosen action to its handler. Several branches first pass a fixed note key to
     * showNote. Actions not listed here do nothing, as does a call made before an invoice is
     * loaded.
     */
    override fun onShippingStatusSelected(status: DeliveryInvoiceAction) {
        val data = invoiceData ?: return
        val saInvoice = data.saInvoice ?: return
        when (status) {
            DeliveryInvoiceAction.CANCEL -> {
                // Cancelling needs a network connection. With one, canChangeDeliveryStatus chooses
                // between the confirm step and the status dialog.
                if (!MISACommon.isNetworkConnected()) {
                    view?.let { v ->
                        AppResourceManager.factory.getContext().getString(R.string.ship_info_message_no_network)
                            .let { v.showToast(it, MessageType.ERROR) }
                    }
                } else if (DeliveryBL.getInstance().canChangeDeliveryStatus(saInvoice)) {
                    view?.confirmChangeStatus(status)
                } else {
                    view?.showStatusDialog(DeliveryInvoiceAction.CANCEL)
                }
            }

            // PRINT_INVOICE goes to cancelInvoice, which calls DeliveryBL.printInvoice, and
            // PRINT_DELIVERY_TICKET goes to saveInvoice2, which calls printDelivery.
            DeliveryInvoiceAction.PRINT_INVOICE -> cancelInvoice(saInvoice)
            DeliveryInvoiceAction.PRINT_DELIVERY_TICKET -> saveInvoice2(saInvoice)
            DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE -> {

                view?.showNote("MShop_So_giao_hang_Sua_don")
                // Editing only passes the loaded data to the view; the return only fires if
                // invoiceData is null.
                view?.bindInvoiceData(invoiceData ?: return)
            }

            DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE -> {
                view?.showNote("MShop_So_giao_hang_Xoa_don")
                view?.showConfirm()
            }

            DeliveryInvoiceAction.DELIVERY -> {
                view?.showNote("MShop_So_giao_hang_Giao_hang")
                // The online and offline delivery paths differ only in the isOfflineMode flag
                // passed to submitInvoice.
                submitInvoice(DeliveryInvoiceAction.DELIVERY, isOfflineMode = false)
            }

            DeliveryInvoiceAction.DELIVERY_OFFLINE -> submitInvoice(
                DeliveryInvoiceAction.DELIVERY_OFFLINE,
                isOfflineMode = true
            )

            DeliveryInvoiceAction.DELIVERY_FAIL -> {
                view?.showNote("MShop_So_giao_hang_Giao_hang_that_bai")
                // A status that can be changed asks for confirmation first; otherwise the status
                // dialog is shown.
                if (DeliveryBL.getInstance().canChangeDeliveryStatus(saInvoice)) {
                    view?.confirmChangeStatus(status)
                } else {
                    view?.showStatusDialog(DeliveryInvoiceAction.DELIVERY_FAIL)
                }
            }

            DeliveryInvoiceAction.DELIVERY_DONE -> {
                view?.showNote("MShop_So_giao_hang_Hoan_thanh")
                // When the status cannot be changed here, the invoice is completed directly
                // through saveInvoice.
                if (DeliveryBL.getInstance().canChangeDeliveryStatus(saInvoice)) {
                    view?.confirmChangeStatus(status)
                } else {
                    saveInvoice(saInvoice)
                }
            }

            DeliveryInvoiceAction.RECEIVE_COD -> {
                view?.showNote("MShop_So_giao_hang_Thu_COD")
                view?.showEmpty()
            }

            DeliveryInvoiceAction.REFUND -> {
                view?.showNote("MShop_So_giao_hang_Chuyen_hoan")
                // Without a shipping partner the refund runs at once with a paid amount of 0.0;
                // with one, the view's clearData is called.
                if (saInvoice.shippingPartnerID.isNullOrEmpty()) {
                    setTotalAmount(0.0)
                } else {
                    view?.clearData()
                }
            }

            else -> {}
        }
    }

    /**
     * Data source given at construction.
     */
    fun getApiService(): InvoiceDataSource = apiService

    private fun getInvoiceData(): SAInvoiceData? = invoiceData

    /**
     * Shows the outcome of deleting an unpaid invoice: on success the list is refreshed and the
     * screen closed; a message result shows its message; other results show an error toast.
     */
    private fun handleStateResult(result: DeliveryBL.Result<SAInvoice>) {
        when (result) {
            is DeliveryBL.Result.Success -> {
                view?.refreshList()
                view?.pop()
            }
            is DeliveryBL.Result.Message -> view?.showMessage(result.message)
            is DeliveryBL.Result.NotLoggedIn -> view?.showToast(
                ResourceUtils.getString2(R.string.common_no_internet),
                MessageType.ERROR
            )
            else -> view?.showToast(ResourceUtils.getString2(R.string.common_msg_error), MessageType.ERROR)
        }
    }

    /**
     * Reloads the invoice stored under this invoice's referenceRefNo on the IO dispatcher and
     * hands the result to view.saveData. invoiceData itself is not changed here. Errors inside the
     * coroutine are logged by the inner catch.
     */
    override fun reloadData() {
        try {
            val data = invoiceData
            if (data != null) {
                val saInvoice = data.saInvoice
                if (saInvoice != null) {
                    launch(Dispatchers.IO) {
                        try {
                            val savedInvoice =
                                apiService.getSavedInvoice(saInvoice.referenceRefNo ?: "")
                            // No stored invoice for this reference: let the view react on the main thread
                            if (savedInvoice == null) {
                                withContext(Dispatchers.Main) {
                                    val v = view ?: return@withContext
                                    withContext(Dispatchers.Main) {
                                        EmptyInvoiceWarningCoroutine(v)
                                    }
                                }
                                return@launch
                            }
                            val refId = savedInvoice.refID ?: ""
                            // Details and payments are read by the stored invoice's own refID, not
                            // by the reference number.
                            val details = apiService.getInvoiceDetails(refId)
                            val payments = apiService.getInvoicePayments(refId)
                            // The customer is looked up by the current invoice's customerID, and
                            // its name and phone are copied onto the stored invoice.
                            val customer =
                                CustomerBL.getInstance().findCustomer(saInvoice.customerID ?: "")
                            savedInvoice.customerName = customer?.customerName
                            savedInvoice.customerTel = customer?.tel
                            val newData = SAInvoiceData()
                            newData.listPayment = ArrayList(payments)
                            val rawDetails = ArrayList(details)
                            // Unlike showTitle, the wrappers here are built without dated
                            // promotion details.
                            newData.listDetailAll =
                                InvoiceDetailUtils.buildInvoiceDetailWrappers(rawDetails)
                            newData.saInvoice = savedInvoice
                            newData.promotion =
                                PromotionManager.getPromotionById(savedInvoice.promotionID ?: "")
                            newData.coupon = CouponDL.getInstance().findCouponByRefId(refId)
                            // Use the local e-commerce mapping, else ask the server for it
                            var mapping = OrderDal.getEcomMapping(refId)
                            if (mapping == null) {
                                val response =
                                    ApiServiceImpl.getApi().getEComMappingData(refId)
                                mapping = response?.data
                            }
                            newData.ecomMapping = mapping
                            withContext(Dispatchers.Main) {
                                // The new data goes only to the view; this presenter keeps its
                                // current invoiceData.
                                view?.saveData(newData)
                            }
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
