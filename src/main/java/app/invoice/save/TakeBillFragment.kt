/*
 * Shows an invoice before payment, with its detail lines, a list of summary rows, the customer
 * label, the price policy and the take-money bar, and sends each tap to a dialog or a pushed
 * screen. The presenter from createPresenter holds the invoice data, the sale flow, the auto
 * promotion and the price policy. The fragment reads that state and calls back into the presenter,
 * and the presenter's view callbacks (showSaveSuccess, showInvoiceDetails, showCustomerPoints and
 * others) repaint parts of the screen. initListeners seeds the presenter and both adapters from
 * the bundle that create writes. initViews registers for sync changes on four tables, and
 * onDestroy undoes that registration. Results leave through onPaymentConfirmed, onInvoiceSaved and
 * onClose, and edit screens receive Gson copies whose changes come back only through their done
 * callbacks.
 */
package app.invoice.save

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.enummap.saleflowpromo.ReturnRefundFlow
import h.a.a.a.invoice.SaleInvoiceBaseFragment
import h.a.a.a.invoice.SaleInvoiceDialogView
import h.a.a.a.invoice.SaleInvoiceView
import app.customer.info.CustomerInfoPopup
import app.draft.list.DraftListFragment
import app.sales.inventory.SaleFragment
import app.invoice.amountdetail.AmountDetailDialog
import app.invoice.amountdetail.SelectLotDialog
import app.invoice.amountdetail.SelectSerialDialog
import app.data.location.DeliveryInfoFragment
import app.ui.invoice.payment.InvoiceDetailAdapter
import app.ui.invoice.payment.InvoicePaymentAdapter
import app.sale.contract.SaleScanFragment
import app.sale.contract.SaleViewMode
import app.sale.takemoney.TakeMoneyFragment
import membership.level.ChangeMemberLevelDialog
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.resources.AppResourceManager
import sync.observer.SyncObserver
import sync.observer.ObserverSyncHelper
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.setSafeClickListener
import com.github.salomonbrys.kotson.fromJson
import kotlinx.android.synthetic.main.fragment_take_bill.*
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import app.invoice.amountdetail.ExceedInStockDialog
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.event.ProcessOrderDoneEvent
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ActionResult
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PromotionTiming
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class TakeBillFragment :
    SaleInvoiceBaseFragment<CustomerPointView>(),
    InvoiceView,
    View.OnClickListener, SyncObserver {
    /**
     * Customer popup, built on first use in closeInvoiceView and reused after that; the other
     * methods touch it only through safe calls, so they do nothing while it is still null.
     */
    private var popup: CustomerInfoPopup? = null

    /**
     * Called only from showNoPricePolicy, right after this screen is popped, and only outside the
     * order flow.
     */
    private var onClose: (() -> Unit)? = null

    fun setOnClose(onClose: () -> Unit) {
        this.onClose = onClose
    }

    /**
     * Leaving is blocked only when price policy is enabled and either delivery is enabled on a
     * DELIVERY invoice or the flow is process-draft; in that case the validate dialog asks
     * instead. In every other case the presenter's current promotion, invoice data and price
     * policy go back through onPaymentConfirmed before the pop. With no presenter, the screen just
     * pops.
     */
    override fun handleBack() {
        try {
            val presenter = getPresenterView()
            if (presenter != null) {
                if ((presenter.isDeliveryEnabled() && presenter.getInvoiceData().saInvoice.refType == VoucherType.DELIVERY.value)
                    || presenter.getSaleFlow()?.isProcessDraftFlow() == true
                ) {
                    if (presenter.isPricePolicyEnabled()) {
                        showDeliveryValidateDialog()
                        return
                    }
                }

                getPresenterView()?.refreshView()
                onPaymentConfirmed?.invoke(
                    presenter.getAutoPromotion(),
                    presenter.getInvoiceData(),
                    presenter.getPricePolicyBL()
                )
            }
            // Reached with or without a presenter, so back always leaves once the dialog branch
            // above is not taken.
            getNavigator()?.pop()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Alert shown by handleBack. Its first callback drops the edits and pops. Its second callback
     * saves: before saveInvoice it sets the draft flag in the process-draft flow, or for a
     * DELIVERY invoice whose payment status is WAIT_FOR_DELIVERY.
     */
    private fun showDeliveryValidateDialog() {
        try {
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Alert)
            dialog.setMessage(ResourceUtils.getString2(R.string.delivery_info_msg_validate))
            dialog.setCallbacks(
                { dialog1 ->
                    dialog1.dismissAllowingStateLoss()
                    getNavigator()?.pop()
                },
                { dialog2 ->
                    dialog2.dismissAllowingStateLoss()

                    if (getPresenterView()?.getSaleFlow()?.isProcessDraftFlow() == true
                        || (getPresenterView()?.getInvoiceData()?.saInvoice?.refType == VoucherType.DELIVERY.value
                                && getPresenterView()?.getInvoiceData()?.saInvoice?.paymentStatus == InvoiceStatus.WAIT_FOR_DELIVERY.value)
                    ) {
                        getPresenterView()?.setSaveDraft(true)
                    }
                    getPresenterView()?.saveInvoice()
                })

            dialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Called from showInvoice, and only with a non-null invoice.
     */
    private var onInvoiceSaved: ((SAInvoice) -> Unit)? = null
    fun setOnInvoiceSaved(callback: (SAInvoice) -> Unit) {
        onInvoiceSaved = callback
    }

    /**
     * Receives the presenter's promotion, invoice data and price policy when this screen hands the
     * invoice back without pushing an edit screen (handleBack, and the add-item tap outside
     * delivery and draft flows).
     */
    private var onPaymentConfirmed: ((AutoPromotionBL?, SAInvoiceData, PricePolicyBL?) -> Unit)? = null

    fun setOnPaymentConfirmed(callback: (AutoPromotionBL?, SAInvoiceData, PricePolicyBL?) -> Unit) {
        onPaymentConfirmed = callback
    }

    /**
     * The presenter wraps an OrderCreatorPresenter. The fragment reaches it as CustomerPointView
     * through getPresenterView, which can be null, hence the safe calls throughout.
     */
    override fun createPresenter(): CustomerPointView {
        return InvoicePointPresenter(this, OrderCreatorPresenter())
    }

    /**
     * Common repaint after the presenter changes the invoice: the summary rows are rebuilt on a
     * later pass, while the take-money bar and the payment view update at once.
     */
    override fun showSaveSuccess() {
        try {
            postRefreshBottomButtons()
            refreshTakeMoneyView()
            updatePaymentView()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Queues the rebuild on rcvBottom's message queue, so it runs on a later main-thread pass; if
     * rcvBottom is null, nothing is queued.
     */
    fun postRefreshBottomButtons() {
        try {
            rcvBottom?.post {
                refreshBottomButtons()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Rows of the bottom list. Loading is the total row and opens amount detail; Dismiss is
     * delivery, Retry is promotion, Failure is the coupon and Idle is points (see the click
     * mapping in setupRecyclerViews).
     */
    private val actionItems = arrayListOf<ActionResult>(ActionResult.Loading)

    // Rebuilds the rows under the invoice details (points, promotion, coupon, delivery, total).
    private fun refreshBottomButtons() {
        // Loading is always the last row, because every other row is inserted in front of it.
        // Example: a delivery invoice with a recipient, a discount, a coupon applied after
        // promotion and used points goes [Loading] → [Dismiss, Loading] → [Retry, Dismiss,
        // Loading] → [Retry, Failure, Dismiss, Loading] → [Idle, Retry, Failure, Dismiss,
        // Loading].
        try {
            val presenter = getPresenterView() ?: return

            // Clearing first and re-adding Loading keeps repeated calls from piling up duplicate
            // rows.
            actionItems.clear()
            actionItems.add(ActionResult.Loading)

            val saInvoice = presenter.getInvoiceData().saInvoice

            // Delivery shows either as the button (no recipient yet) or as the Dismiss row
            // (recipient set), never both, and only for DELIVERY or SAINVOICE invoices.
            if (saInvoice.refType == VoucherType.DELIVERY.value || saInvoice.refType == VoucherType.SAINVOICE.value) {
                if (saInvoice.recipientID.isNullOrEmpty()) {
                    msrbDelivery?.visibility = View.VISIBLE
                } else {
                    actionItems.add(0, ActionResult.Dismiss)
                    msrbDelivery?.visibility = View.GONE
                }
            } else {
                msrbDelivery.visibility = View.GONE
            }

            // The order flow hides the button whatever the branch above chose, but a Dismiss row
            // added above stays.
            if (isOrderFlowView()) {
                msrbDelivery.visibility = View.GONE
            }

            val reloadActionResult = ActionResult.Retry

            // A discount above 0 turns the promotion button into the Retry row.
            if (saInvoice.discountAmount > 0) {
                actionItems.add(0, reloadActionResult)
                msrbPromotion?.visibility = View.GONE
            } else {
                msrbPromotion?.visibility = View.VISIBLE
            }

            val coupon = presenter.getInvoiceData().coupon
            if (coupon != null) {
                // The coupon is placed relative to the promotion row: at its index if it exists,
                // otherwise at 0.
                var insertIndex = if (actionItems.contains(reloadActionResult)) {
                    actionItems.indexOf(reloadActionResult)
                } else {
                    0
                }

                // A coupon applied before promotion sits above the promotion row, taking its index
                // and pushing it down one.
                if (coupon.applyNumber == PromotionTiming.BEFORE_PROMOTION.value) {
                    actionItems.add(
                        insertIndex,
                        ActionResult.Failure(
                            NumberFormatter.formatAmount(coupon.invoiceDiscountAmount ?: 0.0),
                            ResourceUtils.getString2(R.string.get_coupon_dialog_coupon_code) + " (${coupon.couponCode})",
                            coupon.canEditAndDelete
                        )
                    )
                } else {
                    // With a promotion row at index 0, a coupon applied after promotion moves to
                    // 1, just below it. With no promotion row, indexOf returns -1, so no bump
                    // happens and the coupon goes to 0.
                    if (insertIndex < actionItems.size && insertIndex == actionItems.indexOf(reloadActionResult)) {
                        insertIndex += 1
                    }

                    actionItems.add(
                        insertIndex,
                        ActionResult.Failure(
                            NumberFormatter.formatAmount(coupon.invoiceDiscountAmount ?: 0.0),
                            ResourceUtils.getString2(R.string.get_coupon_dialog_coupon_code) + " (${coupon.couponCode})",
                            coupon.canEditAndDelete
                        )
                    )
                }
            }

            // Points go to the top, above every other row.
            if (saInvoice.usedPoint > 0) {
                actionItems.add(0, ActionResult.Idle)
            }

            // The secondary adapter was given actionItems in initListeners, and this call tells it
            // the rows changed.
            getSecondaryAdapter().notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Repaints the take-money bar: the button label, the amount, and whether the bar, the
     * promotion button and the delivery button are enabled.
     */
    fun refreshTakeMoneyView() {
        try {
            if (isOrderFlowView()) {
                msrbDelivery.visibility = View.GONE
            }

            // With no presenter the total counts as 0, which takes the disabled branch.
            val totalAmount = getPresenterView()?.getTotalAmount2() ?: 0.0

            // The total must be above 0, or below 0 for a return (its refund). A total of 0 shows
            // the not-chosen label instead.
            if (totalAmount > 0 || (totalAmount < 0 && getPresenterView()?.getSaleFlow()?.isReturnFlow() == true)) {
                // Label choice: a new order gets the send-order label; otherwise a non-DELIVERY
                // invoice gets take-money, and a DELIVERY invoice gets send-invoice when a
                // shipping partner is connected, else the delivery label.
                val saInvoice = getPresenterView()?.getInvoiceData()?.saInvoice

                // An invoice made from an existing order (it carries the order) is paid; only a new order is sent.
                if (isOrderFlowView() && getPresenterView()?.getInvoiceData()?.order == null) {
                    tvTakeMoney.text = ResourceUtils.getString2(R.string.label_send_order)
                } else {
                    if (saInvoice?.refType != VoucherType.DELIVERY.value) {
                        tvTakeMoney?.text = ResourceUtils.getString2(R.string.take_money_label_title)
                    } else if (saInvoice?.hasConnectedShippingPartner == true) {
                        tvTakeMoney?.text = ResourceUtils.getString2(R.string.delivery_invoice_action_send_invoice)
                    } else {
                        tvTakeMoney?.text = ResourceUtils.getString2(R.string.delivery_invoice_action_delivery)
                    }
                }

                // A return refund (negative total) keeps its negative total, because the next line
                // acts only above 0.
                tvTotalQuantity?.text = NumberFormatter.formatTrimmed(totalAmount)
                // A sale shows what is left to pay: the total less deposit, debt and points.
                if (totalAmount > 0) tvTotalQuantity?.text = NumberFormatter.formatTrimmed(maxOf(saInvoice?.remainAmount ?: totalAmount, 0.0))
                lnTakeMoney?.isEnabled = true
                msrbPromotion?.isEnabled = true
                msrbDelivery?.isEnabled = true
            } else {
                tvTotalQuantity?.text = NumberFormatter.formatTrimmed(0.0)
                tvTakeMoney?.text =
                    AppResourceManager.getInstance().getString(R.string.sale_label_not_chose_item)

                // With nothing payable, the take-money, promotion and delivery taps are all
                // disabled.
                lnTakeMoney?.isEnabled = false
                msrbPromotion?.isEnabled = false
                msrbDelivery?.isEnabled = false
            }

            tvTotalQuantity?.setBackgroundColor(AppResourceManager.getInstance().getColor(R.color.white30))
            tvTakeMoney?.setBackgroundColor(AppResourceManager.getInstance().getColor(R.color.white30))

            // Short highlight of the totals after they change
            Handler(Looper.getMainLooper()).postDelayed({
                tvTotalQuantity?.setBackgroundResource(R.drawable.bg_common_transparent)
                tvTakeMoney?.setBackgroundResource(R.drawable.bg_common_transparent)
            }, 100)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The position argument is not used here: the whole detail list is refreshed on a later pass,
     * then the totals are repainted.
     */
    override fun showItemCount(position: Int) {
        try {
            rcvInvoiceDetail.post {
                try {
                    getItemAdapter().notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            showSaveSuccess()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Same repaint as showItemCount: the whole detail list, then the totals.
     */
    override fun showEmptyInvoice() {
        try {
            rcvInvoiceDetail?.post {
                try {
                    getItemAdapter().notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            showSaveSuccess()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Calls closeInvoiceView, which builds the customer popup if needed and shows it.
     */
    override fun onPrepareData() {
        closeInvoiceView()
    }

    /**
     * The table names match the four registered in initViews. One change list can trigger several
     * of these branches.
     */
    override fun onDataChanged(listTableChange: List<String>) {
        try {
            // An option change can alter how lines and totals are drawn, so both are redrawn.
            if (listTableChange.contains("DBOptionValue")) {
                rcvInvoiceDetail.post {
                    try {
                        getItemAdapter().notifyDataSetChanged()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                postRefreshBottomButtons()
                refreshTakeMoneyView()
            }

            // Resets the invoice in the presenter, then rebuilds the toolbar, whose title is the
            // invoice's refNo outside the order flow.
            if (listTableChange.contains("AutoID")) {
                getPresenterView()?.resetInvoice()
                setupToolbar()
            }

            // A promotion table change clears the presenter's input.
            if (listTableChange.contains("Promotion") || listTableChange.contains("PromotionDetail")) {
                getPresenterView()?.clearInput()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initViews() {
        super.initViews()
        // Registers for changes to these four tables; onDestroy unregisters, and onDataChanged
        // receives the changes.
        ObserverSyncHelper.getInstance().register(this, arrayOf("DBOptionValue", "AutoID", "Promotion", "PromotionDetail"))
        tvCustomer.setSafeClickListener(this)
        ivCustomerInfo.setSafeClickListener(this)
        llAddInventoryItem.setSafeClickListener(this)
        lnTakeMoney.setSafeClickListener(this)
        msrbDelivery.setSafeClickListener(this)
        msrbPromotion.setSafeClickListener(this)
        ivQuickScan.setSafeClickListener(this)
        ivAddCustomer.setSafeClickListener(this)

        // Registers the row binders on both adapters before they are attached to the recyclers
        // below.
        setupRecyclerViews()

        (rcvBottom?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        (rcvInvoiceDetail?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        rcvInvoiceDetail?.adapter = getItemAdapter()
        rcvBottom?.adapter = getSecondaryAdapter()
        rcvInvoiceDetail?.layoutManager = LinearLayoutManager(context)
        rcvBottom?.layoutManager = LinearLayoutManager(context)

        // First paint: toolbar, summary rows (queued), customer label via showLoading2, take-money
        // bar, then the payment view.
        setupToolbar()
        postRefreshBottomButtons()
        showLoading2()
        refreshTakeMoneyView()

        llPricePolicy.setOnClickListener { openPricePolicy() }
        tvCustomer.isSelected = true
        tvPricePolicy.isSelected = true

        updatePaymentView()
    }

    /**
     * Each row-menu action calls its helper and then enables saving; changeSerial only updates the
     * unit name and does not enable saving. The detail binder is registered only when a context
     * exists, and it takes the sale flow at that moment (SALE if unknown). The summary binder is
     * registered only when a presenter exists.
     */
    private fun setupRecyclerViews() {
        val listener = object : InvoiceDetailAdapter.InvoiceDetailListener {
            override fun onActionSelected(
                model: SAInvoiceDetailWrapper,
                position: Int,
                actionType: InvoiceDetailAdapter.InvoiceDetailAction
            ) {
                when (actionType) {
                    InvoiceDetailAdapter.InvoiceDetailAction.CHANGE_PROMOTION -> {
                        showChangePromotion(model, position)
                        getPresenterView()?.setSaveEnabled(true)
                    }

                    InvoiceDetailAdapter.InvoiceDetailAction.CHANGE_PRICE -> {
                        showChangePrice(model, position)
                        getPresenterView()?.setSaveEnabled(true)
                    }

                    InvoiceDetailAdapter.InvoiceDetailAction.CHANGE_UNIT -> {
                        showChangeUnit(model, position)
                        getPresenterView()?.setSaveEnabled(true)
                    }

                    InvoiceDetailAdapter.InvoiceDetailAction.DELETE -> {
                        updateDetailItem(model, position)
                        getPresenterView()?.setSaveEnabled(true)
                    }

                    InvoiceDetailAdapter.InvoiceDetailAction.SELECT_SERIAL -> {
                        showSerialSelection(model)
                        getPresenterView()?.setSaveEnabled(true)
                    }

                    InvoiceDetailAdapter.InvoiceDetailAction.SELECT_LOT -> {
                        openLotSelection(model, position)
                        getPresenterView()?.setSaveEnabled(true)
                    }

                    else -> {}
                }
            }

            override fun changeQuantity(
                model: SAInvoiceDetailWrapper,
                quantity: Double,
                position: Int
            ) {
                getPresenterView()?.updateDetailQuantityValue(model, quantity, position)
                getPresenterView()?.setSaveEnabled(true)
            }

            override fun changeSerial(
                model: SAInvoiceDetailWrapper,
                position: Int,
                serialData: String
            ) {
                getPresenterView()?.updateDetailUnitName(model, position, serialData, false)
            }

            // Opens or closes the swipe menu of one row in the detail list.
            override fun toggleActionMenu(position: Int, isOpen: Boolean) {
                if (isOpen) {
                    rcvInvoiceDetail.openMenu(position)
                } else {
                    rcvInvoiceDetail.closeMenu()
                }
            }
        }

        context?.let { context ->
            getItemAdapter().register(
                SAInvoiceDetailWrapper::class.java,
                InvoiceDetailAdapter(
                    context,
                    childFragmentManager,
                    listener,
                    getPresenterView()?.getSaleFlow() ?: ESaleFlow.SALE
                )
            )
        }

        getPresenterView()?.let { presenter ->
            getSecondaryAdapter().register(
                ActionResult::class.java,
                InvoicePaymentAdapter(
                    InvoiceProvider(presenter),
                    getPresenterView()?.isDeliveryEnabled() ?: false,
                    { actionInvoice ->
                        when (actionInvoice) {
                            // Taps on the summary rows: Dismiss opens delivery, Retry opens
                            // promotion, Loading opens amount detail and Failure opens the coupon
                            // dialog; Idle falls to else and does nothing.
                            ActionResult.Dismiss -> showDeliveryScreen()
                            ActionResult.Retry -> openPromotionDialog()
                            ActionResult.Loading -> showAmountDetail()
                            is ActionResult.Failure -> openCouponDialog()
                            else -> {}
                        }
                    },
                    { action ->
                        getPresenterView()?.setSaleMode(action)
                        getPresenterView()?.setSaveEnabled(true)
                    }
                )
            )
        }
    }

    /**
     * The title is the order-detail string in the order flow, otherwise the invoice's refNo, or
     * empty when that is null.
     */
    override fun setupToolbar() {
        try {
            toolbar?.let { toolbarView ->
                toolbarView.setLeftIconClickListener { handleBack() }
                val title = if (isOrderFlowView()) {
                    ResourceUtils.getString2(R.string.title_order_detail)
                } else {
                    getPresenterView()?.getInvoiceData()?.saInvoice?.refNo
                }
                toolbarView.setTitle(title ?: "")
            }

            ivMore?.setOnClickListener {
                try {
                    showMoreMenu(it)
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            // Because of the == false test, an unknown sale flow also hides the draft list, as the
            // process-draft and order flows do.
            frListDraft?.isVisible =
                !isOrderFlowView() && getPresenterView()?.getSaleFlow()?.isProcessDraftFlow() == false

            frListDraft?.setOnClickListener {
                try {
                    getNavigator()?.pushFragment(DraftListFragment())
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            // Draft badge, refreshed each time the toolbar is rebuilt.
            updateDraftBadge()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun updateDetailItem(item: SAInvoiceDetailWrapper, position: Int) {
        try {
            // Delete from a row's menu; the presenter removes the line at that position.
            getPresenterView()?.removeItemAt(item, position)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Fills the popup with the point info, the line count and the member level. A null info shows
     * an error toast and closes the popup; with no popup yet, a non-null info is not shown
     * anywhere.
     */
    override fun showCustomerPoints(info: CustomerPointInfo?, memberLevelName: String) {
        try {
            if (info != null) {
                popup?.let {
                    it.bindPointInfo(
                        info,
                        getPresenterView()?.getItemCount() ?: 0,
                        memberLevelName,
                        getPresenterView()?.isDeliveryEnabled() ?: false
                    )
                }
            } else {
                showToast(
                    AppResourceManager.getInstance().getString(R.string.common_msg_error),
                    MessageType.ERROR
                )
                popup?.dismiss()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun refreshCustomer() {
        try {
            // Repaints the customer label through showLoading2.
            showLoading2()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Customer label source, in order: the presenter's customer object; then the name and tel
     * stored on the invoice when it has a customerID; otherwise the label is cleared and the info
     * icon hidden.
     */
    override fun showLoading2() {
        try {
            getPresenterView()?.let {
                var name: String
                var phone: String
                val customer = it.getCustomer()
                if (customer != null) {
                    name = customer.customerName ?: ""
                    phone = customer.tel ?: ""
                    ivCustomerInfo.visibility = View.VISIBLE
                } else {
                    if (it.getInvoiceData().saInvoice.customerID.isNullOrEmpty()) {
                        tvCustomer?.text = null
                        ivCustomerInfo.visibility = View.GONE
                        // Returns from the whole method, so the formatted label below is skipped.
                        return
                    }

                    name = it.getInvoiceData().saInvoice.customerName ?: ""
                    phone = it.getInvoiceData().saInvoice.customerTel ?: ""
                    ivCustomerInfo.visibility = View.VISIBLE
                }

                ViewUtils.setHtmlText(
                    tvCustomer,
                    AppResourceManager.getInstance().getFormattedString(
                        R.string.take_bill_format_customer_name,
                        name,
                        phone
                    )
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showMembershipPoints() {
        // Opens the member-level dialog with the presenter's point info.
        openCustomerPoint()
    }

    override fun showPointsError() {
        showError()
    }

    override fun showInvoiceError() {
        showError()
    }

    /** Leaves the invoice screen. */
    override fun hideInvoice() {
        try {
            getNavigator()?.pop()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showSaveSuccess2() {
        // Forwards to the popup's own loading state.
        popup?.showLoading()
    }

    /** The invoice was reloaded after a change of customer: the loading shown for it closes. */
    override fun hideLoading2() {
        // Closes the loading that the base fragment shows.
        hideLoading()
    }

    /** A promotion found for the invoice conflicts with the one it carries: the message tells so. */
    override fun showPromotion(imgPath: String, promotion: Promotion) {
        // Shows only the image path as the message; the promotion argument is not used.
        showMessage(imgPath)
    }

    /** Items short of stock on saving: the stock dialog lists them, as a warning only. */
    override fun showLotResult(result: CheckItemInStockBL.CheckResult.LotResult) {
        try {
            // The empty continue callback means closing the dialog leads to no further step.
            val dialog = ExceedInStockDialog()
            dialog.setData(result)
            dialog.setWarningOnly(true)
            dialog.setOnContinue {}
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Asks before the price policy reprices the invoice, as a change of policy does. */
    override fun showPricePolicyConfirm(
        callback: (Boolean) -> Unit,
        policy: PricePolicy,
        data: SAInvoiceData
    ) {
        // Forwards the policy and data to the base conflict dialog.
        showPricePolicyInvoiceConflict(policy, data)
    }

    override fun showInvoiceStatus(canUsePoint: Boolean, isMember5Shop: Boolean, pointApply: Int) {
        // Passes the point rules and the delivery flag to the popup, if one exists.
        popup?.updateViewState(
            canUsePoint,
            isMember5Shop,
            pointApply,
            getPresenterView()?.isDeliveryEnabled() ?: false
        )
    }

    override fun showInvoiceDetails(listInvoiceDetailWrapper: List<SAInvoiceDetailWrapper>) {
        try {
            // Replaces the whole list of detail lines, then redraws it.
            getItemAdapter().setItems(listInvoiceDetailWrapper)
            getItemAdapter().notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Take-money path, reached from the lnTakeMoney tap. It logs an analytics event, refreshes the
     * payment view and clears the draft flag. It then sends a new order, starts a return refund,
     * opens payment, or validates a delivery invoice first.
     */
    override fun showSaveError() {
        try {
            activity?.let { MISACommon.logFirebaseEvent(it, "MShop_Ban_hang_Thu_tien") }
            updatePaymentView()
            getPresenterView()?.let {
                it.setSaveDraft(false)
                // A new order is sent without the invoice and serial checks below; an invoice made
                // from an existing order goes to payment.
                if (isOrderFlowView() && it.getInvoiceData().order == null) {
                    it.sendOrder()
                } else {
                    // Either check returning false stops the path here with nothing pushed.
                    if (it.isInvoiceValid().not()) return
                    if (it.isSerialEnabled().not()) return
                    // Example: a return with total -300 starts ReturnRefundFlow; a return with
                    // total +100 goes on below like a sale.
                    if (it.getSaleFlow()?.isReturnFlow() == true && it.getTotalAmount2() < 0) {
                        ReturnRefundFlow(this).start(it.getInvoiceData(), it.getSaleFlow()!!)
                        return
                    }

                    // Non-delivery invoices go straight to payment. Delivery invoices are
                    // validated first; ToggleCallbackAlt shows progress when they pass.
                    if (it.getInvoiceData().saInvoice.refType != VoucherType.DELIVERY.value) {
                        showSaleFlow(it.getInvoiceData(), it.getSaleFlow())
                    } else {
                        it.validateSaveDeliveryInvoice(callback = ToggleCallbackAlt(it))
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Save as draft. Any refType other than SAINVOICE goes to showDeliveryPartnerCheck, which acts
     * only on DELIVERY, so other types set the flag and save nothing here.
     */
    override fun onSave() {
        getPresenterView()?.setSaveDraft(true)
        if (getPresenterView()?.getInvoiceData()?.saInvoice?.refType != VoucherType.SAINVOICE.value) {
            showDeliveryPartnerCheck()
        } else {
            checkSaleInvoice()
        }
    }

    fun checkSaleInvoice() {
        getPresenterView()?.let {
            if (it.getInvoiceData().saInvoice.refType == VoucherType.SAINVOICE.value) {
                // An empty detail list shows a toast and skips saveInvoice.
                if (it.getInvoiceData().listDetailAll.isEmpty()) {
                    showToast(
                        AppResourceManager.getInstance().getString(R.string.sale_msg_validate_take_money),
                        MessageType.DEFAULT
                    )
                    return@let
                }
                it.saveInvoice()
            }
        }
    }

    override fun onDestroy() {
        // Unregisters from sync changes before the base teardown, matching the register call in
        // initViews.
        ObserverSyncHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_take_bill
    }

    override fun initListeners() {
        // Reads the keys that create writes. A missing invoice becomes an empty SAInvoiceData, a
        // missing promotion becomes a new AutoPromotionBL, and the SALE fallback applies only when
        // fromValue gives null.
        arguments?.let {
            val invoiceData =
                it.getParcelable<Parcelable>("SA_INVOICE_DATA") as? SAInvoiceData ?: SAInvoiceData()
            val saleFlow = arguments?.let { arg ->
                ESaleFlow.fromValue(arg.getInt("KEY_FLOW"))
            } ?: ESaleFlow.SALE
            // The flow starts first, so setDeliveryChecked and initDefaultData act on the new
            // invoice.
            getPresenterView()?.startSaleFlow(invoiceData, saleFlow)
            // An invoice that opens as a delivery (an accepted order's) goes to the delivery book on
            // its button, as one made a delivery here does once its delivery details are done.
            if (invoiceData.saInvoice.refType == VoucherType.DELIVERY.value) getPresenterView()?.setDeliveryChecked(true)
            getPresenterView()?.initDefaultData()
            getItemAdapter().setItems(invoiceData.listDetailAll)
            // Hands actionItems to the summary adapter; refreshBottomButtons edits this list and
            // then notifies the adapter.
            getSecondaryAdapter().setItems(actionItems)
            val autoPromotion =
                it.getParcelable<Parcelable>("KEY_AUTO_PROMOTION_BL") as? AutoPromotionBL ?: AutoPromotionBL()
            getPresenterView()?.setAutoPromotion(autoPromotion)
            val pricePolicy = it.getParcelable<Parcelable>("KEY_PRICE_POLICY_BL") as? PricePolicyBL
            // Without a price policy, the presenter resets delivery instead.
            if (pricePolicy != null)
                getPresenterView()?.setPricePolicyBL(pricePolicy)
            else getPresenterView()?.resetDelivery()
            // Final refresh, once the promotion and the policy are in place.
            getPresenterView()?.refreshView()
        }
    }

    override fun getScreenName(): String {
        arguments?.let {
            // Appends the flow's enum name to the base screen name.
            return super.getScreenName() + ESaleFlow.fromValue(it.getInt("KEY_FLOW")).name
        }
        return super.getScreenName()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvCustomer -> openCustomerPicker()
            // With delivery enabled, or in the draft flow, an edit screen is pushed. Otherwise
            // this screen pops and hands the data back through onPaymentConfirmed. A return takes
            // its exchange items from the sale home, in the return's flow.
            R.id.llAddInventoryItem -> {
                // A return always goes to openDraftFlow, before the delivery and draft checks.
                if (getPresenterView()?.getSaleFlow()?.isReturnFlow() == true) openDraftFlow()
                else if (getPresenterView()?.isDeliveryEnabled() == true || getPresenterView()?.getSaleFlow()?.isProcessDraftFlow() == true) {
                    if (getPresenterView()?.getSaleFlow()?.isProcessDraftFlow() == true) {
                        openDraftFlow()
                    } else {
                        openNonDraftFlow()
                    }
                } else {
                    // Pops first, then hands the current state back through onPaymentConfirmed.
                    getNavigator()?.pop()
                    getPresenterView()?.let {
                        onPaymentConfirmed?.invoke(
                            it.getAutoPromotion(),
                            it.getInvoiceData(),
                            it.getPricePolicyBL()
                        )
                    }
                }
            }

            R.id.lnTakeMoney -> {
                // Despite its name, showSaveError is the take-money path.
                showSaveError()
            }

            R.id.msrbDelivery -> showDeliveryScreen()
            R.id.msrbPromotion -> openPromotionDialog()
            R.id.ivAddCustomer -> openCustomerPicker()
            R.id.ivQuickScan -> openInvoiceDialog()
            R.id.ivCustomerInfo -> {
                // Builds the customer popup if needed and shows it.
                closeInvoiceView()
            }
        }
    }

    // The edit screen works on deep copies so the current invoice stays untouched until it returns.
    private fun openDraftFlow() {
        // The flow falls back to EDIT when unknown. When the edit is done, the presenter takes the
        // edited price policy and restarts the current sale flow with the returned data, and the
        // lines and totals are repainted.
        val flow = getPresenterView()?.getSaleFlow() ?: ESaleFlow.EDIT
        val data = getPresenterView()?.getInvoiceData()?.let { source ->
            val gson = GsonHelper.getInstance()
            // A Gson round trip turns the source into a new object graph; with no invoice, an
            // empty SAInvoiceData is sent instead.
            gson.fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(source))
        } ?: SAInvoiceData()
        val brand = getPresenterView()?.getAutoPromotion()?.let { source ->
            val gson = GsonHelper.getInstance()
            gson.fromJson<AutoPromotionBL>(GsonHelper.getInstance().toJson(source))
        }
        val pricePolicyBL = getPresenterView()?.getPricePolicyBL()?.let { source ->
            val gson = GsonHelper.getInstance()
            gson.fromJson<PricePolicyBL>(GsonHelper.getInstance().toJson(source))
        }
        val fm = SaleFragment.newInstance(flow, data, brand, pricePolicyBL)
        // Passes the presenter's warning messages on to the edit screen.
        val validation = getPresenterView()?.getWarningMessages() ?: emptyList()
        fm.setWarningMessages(validation)
        fm.setOnEditDone { invoiceData, editPricePolicyBL ->
            getPresenterView()?.let {
                it.setSaveEnabled(true)
                it.setPricePolicyBL(editPricePolicyBL)
                it.startSaleFlow(invoiceData, it.getSaleFlow())
                showLoading2()
                getItemAdapter().setItems(invoiceData.listDetailAll)
                getItemAdapter().notifyDataSetChanged()
                it.refreshView()
            }
            showSaveSuccess()
        }
        getNavigator()?.pushFragment(fm)
    }

    private fun openNonDraftFlow() {
        // Same as openDraftFlow, except the edit screen always opens in EDIT, whatever the current
        // flow.
        val fm = SaleFragment.newInstance(
            ESaleFlow.EDIT,
            getPresenterView()?.getInvoiceData()?.let { source ->
                val gson = GsonHelper.getInstance()
                gson.fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(source))
            } ?: SAInvoiceData(),
            getPresenterView()?.getAutoPromotion()?.let { source ->
                val gson = GsonHelper.getInstance()
                gson.fromJson<AutoPromotionBL>(GsonHelper.getInstance().toJson(source))
            },
            getPresenterView()?.getPricePolicyBL()?.let { source ->
                val gson = GsonHelper.getInstance()
                gson.fromJson<PricePolicyBL>(GsonHelper.getInstance().toJson(source))
            }
        )
        val validation = getPresenterView()?.getWarningMessages() ?: emptyList()
        fm.setWarningMessages(validation)
        fm.setOnEditDone { invoiceData, editPricePolicyBL ->
            getPresenterView()?.let {
                it.setSaveEnabled(true)
                it.setPricePolicyBL(editPricePolicyBL)
                it.startSaleFlow(invoiceData, it.getSaleFlow())
                showLoading2()
                getItemAdapter().setItems(invoiceData.listDetailAll)
                getItemAdapter().notifyDataSetChanged()
                it.refreshView()
            }
            showSaveSuccess()
        }
        getNavigator()?.pushFragment(fm)
    }

    fun openLotSelection(item: SAInvoiceDetailWrapper, position: Int) {
        try {
            // Closes the open row menu before the dialog opens.
            rcvInvoiceDetail.closeMenu()
            val dialog = SelectLotDialog()
            dialog.invoiceDetailWrapper = item
            // Null lot entries are dropped, and a missing presenter gives an empty list.
            dialog.listLotInfo = (getPresenterView()?.getLotInfos(item) ?: emptyList()).filterNotNull()
            dialog.setChangeLotMode(true)
            dialog.setSelectCallback(LotInfoCallback(dialog, this, item))
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * No serial info shows a toast instead of the dialog. The dialog gets the list without nulls,
     * while SerialInfoCallback gets the unfiltered list.
     */
    fun showSerialSelection(item: SAInvoiceDetailWrapper) {
        try {
            rcvInvoiceDetail.closeMenu()
            val serialInfos = getPresenterView()?.getSerialInfos(item) ?: emptyList()
            if (serialInfos.isEmpty()) {
                showToast(ResourceUtils.getString2(R.string.sale_msg_item_by_serial), MessageType.DEFAULT)
                return
            }
            val dialog = SelectSerialDialog()
            dialog.invoiceDetailWrapper = item
            dialog.listSerialInfo = serialInfos.filterNotNull()
            dialog.listSerialOnInvoice = getPresenterView()?.getWarningMessages() ?: emptyList()
            dialog.selectCallback = SerialInfoCallback(dialog, serialInfos, this, item)
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun closeInvoiceView() {
        // The popup is anchored to ivCustomerInfo and created only once.
        if (popup == null) {
            popup = context?.let { CustomerInfoPopup(it, ivCustomerInfo) }!!
        }

        // Both listeners are set again on each call. Confirming points dismisses the popup, sets
        // the points and repaints the payment view.
        popup?.setOnMemberLevelClick {
            getPopupView()?.dismiss()
            openCustomerPoint()
        }

        popup?.setOnConfirmPoint {
            getPopupView()?.dismiss()
            getPresenterView()?.setPointsToUse(it)
            updatePaymentView()
        }

        // Asks the presenter for the point data before the popup shows.
        getPresenterView()?.showPointsDialog()
        popup?.show()
    }

    fun getPopupView(): CustomerInfoPopup? {
        return popup
    }

    /**
     * Hides the keyboard, then passes the saved invoice to onInvoiceSaved; a null invoice stops
     * after hiding the keyboard.
     */
    override fun showInvoice(saInvoice: SAInvoice?) {
        try {
            activity?.let { KeyboardUtils.hideKeyboard(it) }
            saInvoice?.let { onInvoiceSaved?.invoke(it) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A blank policy shows the not-selected text and the plain icon; otherwise the policy name and
     * the active icon.
     */
    override fun showPolicyDetail(pricePolicy: PricePolicy) {
        if (pricePolicy.isBlank()) {
            tvPricePolicy.text = ResourceUtils.getString2(R.string.price_policy_no_select)
            ivPricePolicy.setImageResource(R.drawable.ic_price_policy)
        } else {
            tvPricePolicy.text = pricePolicy.pricePolicyName
            ivPricePolicy.setImageResource(R.drawable.ic_price_policy_active)
        }
    }

    /**
     * Pushes the payment screen with the invoice, the flow and the presenter's invoice number, or
     * an empty number without a presenter.
     */
    override fun showSaleFlow(saInvoiceData: SAInvoiceData, saleFlow: ESaleFlow) {
        try {
            getNavigator()?.pushFragment(
                TakeMoneyFragment.newInstance(
                    saInvoiceData,
                    getPresenterView()?.getInvoiceNumber() ?: "",
                    saleFlow
                )
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The delivery screen gets the invoice, the deposit info, the flow and whether a customer is
     * set, and reports back through InvoiceDataLoadCallback.
     */
    override fun showDeliveryScreen(deliveryFlow: EDeliveryFlow) {
        try {
            getPresenterView()?.let {
                getNavigator()?.pushFragment(
                    DeliveryInfoFragment.newInstance(
                        it.getInvoiceData(),
                        it.getDeliveryDepositInfo(),
                        it.getSaleFlow(),
                        deliveryFlow,
                        it.hasCustomer(),
                        InvoiceDataLoadCallback(it, this, deliveryFlow)
                    )
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showWarning(title: String) {
        try {
            // Shows the text as the toolbar title.
            toolbar?.setTitle(title)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Example: 12 drafts show the more-than-9 string, 3 shows "3", and 0 hides the badge; the
     * count comes from getSelectedPosition, with 0 when there is no presenter.
     */
    fun updateDraftBadge() {
        try {
            val draftCount = getPresenterView()?.getSelectedPosition() ?: 0
            val tvDraftNumber = tvDraftQuantity

            if (draftCount > 9) {
                tvDraftNumber?.text = ResourceUtils.getString2(R.string.common_more_than_9)
            } else {
                tvDraftNumber?.text = draftCount.toString()
            }

            tvDraftNumber?.isVisible = draftCount > 0
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showPricePolicyList() {
        // Opens the base price-policy dialog.
        showPricePolicyDialog()
    }

    /**
     * A line without a promotion changes at once. Otherwise a confirm dialog names the item and
     * its promotion; its first callback does nothing and its second makes the change.
     */
    fun showChangePromotion(item: SAInvoiceDetailWrapper, position: Int) {
        try {
            if (item.invoiceDetail?.promotionID.isNullOrEmpty()) {
                changePromotion(item, position)
            } else {
                showConfirmDialog(
                    ResourceUtils.getFormattedString(
                        R.string.take_bill_change_promotion,
                        item.invoiceDetail?.inventoryItemName ?: "",
                        item.invoiceDetail?.promotionName ?: ""
                    ), {},
                    {
                        changePromotion(item, position)
                    }
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The bundle carries the point info, member levels, name, tel and old level ID; the membership
     * ID is added only when the invoice has one. On change, the customer info is refreshed before
     * the new level is applied, and the second callback value is ignored.
     */
    private fun openCustomerPoint() {
        val dialog = ChangeMemberLevelDialog()
        val bundle = Bundle()
        bundle.putParcelable("KEY_INFO_POINT", getPresenterView()?.getPointInfo())
        bundle.putParcelableArrayList("KEY_LIST_MEMBER_LEVEL", getPresenterView()?.getMemberLevels())
        bundle.putString("KEY_NAME_CUSTOMER", getPresenterView()?.getInvoiceData()?.saInvoice?.customerName)
        bundle.putString("KEY_TEL", getPresenterView()?.getInvoiceData()?.saInvoice?.customerTel)
        bundle.putString("KEY_MEMBER_LEVEL_OLD_ID", getPresenterView()?.getInvoiceData()?.saInvoice?.memberLevelID)
        getPresenterView()?.getInvoiceData()?.saInvoice?.membershipID?.let {
            bundle.putInt("KEY_MEMBERSHIP_ID", it.toInt())
        }
        dialog.arguments = bundle
        dialog.setChangeCallback { memberLevelID, _ ->
            getPresenterView()?.refreshCustomerInfo()
            getPresenterView()?.changeMemberLevel(memberLevelID)
        }
        dialog.show(childFragmentManager, "")
    }

    private fun showAmountDetail() {
        try {
            getPresenterView()?.let {
                // The amount dialog gets the invoice data and reports back through
                // InvoiceDataSaveCallback.
                val dialog = AmountDetailDialog.newInstance(it.getInvoiceData())
                dialog.closeListener = InvoiceDataSaveCallback(it, this)
                dialog.show(childFragmentManager, null)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun showChangePrice(item: SAInvoiceDetailWrapper, position: Int) {
        try {
            // Logs an analytics event, then hands over to the base changePrice.
            activity?.let { MISACommon.logFirebaseEvent(it, "MShop_Ban_hang_Doi_gia") }
            changePrice(item, position)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun showChangeUnit(item: SAInvoiceDetailWrapper, position: Int) {
        try {
            // Logs an analytics event, then hands over to the base changeUnit.
            activity?.let { MISACommon.logFirebaseEvent(it, "MShop_Ban_hang_Doi_ĐVT") }
            changeUnit(item, position)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Quick scan hands the scanned result back through InvoiceDetailRefreshCallback.
     */
    private fun openInvoiceDialog() {
        try {
            getPresenterView()?.let {
                // Opens the scan screen in TAKE_BILL_VIEW mode with the current promotion and
                // invoice.
                val fragment = SaleScanFragment.create(
                    it.getAutoPromotion(),
                    it.getInvoiceData(),
                    SaleViewMode.TAKE_BILL_VIEW
                )
                fragment.setOnInvoiceSelected(InvoiceDetailRefreshCallback(it, this))
                getNavigator()?.pushFragment(fragment)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showNoPricePolicy() {
        try {
            val presenter = getPresenterView()
            // The order flow posts ProcessOrderDoneEvent with the flow and does not pop here; any
            // other flow pops and then calls onClose.
            if (presenter != null && presenter.getSaleFlow()?.isOrderFlow() == true) {
                EventBus.getDefault().post(ProcessOrderDoneEvent(getPresenterView()?.getSaleFlow()))
            } else {
                getNavigator()?.pop()
                onClose?.invoke()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun showDeliveryPartnerCheck() {
        getPresenterView()?.let {
            // Only DELIVERY invoices are checked, against the unfinished-ship-partner error, with
            // ToggleCallback as the result handler.
            if (it.getInvoiceData().saInvoice.refType == VoucherType.DELIVERY.value) {
                it.validateSaveDeliveryInvoice(
                    listOf(InvoiceValidator.ValidationError.NOT_COMPLETED_SHIP_PARTNER),
                    ToggleCallback(it)
                )
            }
        }
    }

    companion object {
        fun create(
            saInvoiceData: SAInvoiceData,
            saleFlow: ESaleFlow,
            autoPromotion: AutoPromotionBL? = null,
            pricePolicyBL: PricePolicyBL? = null
        ): TakeBillFragment {
            // Writes the keys that initListeners reads. A null promotion or policy is stored as
            // null, so initListeners falls back to a new AutoPromotionBL or to resetDelivery.
            val args = Bundle()
            val fragment = TakeBillFragment()
            args.putParcelable("KEY_AUTO_PROMOTION_BL", autoPromotion)
            args.putParcelable("KEY_PRICE_POLICY_BL", pricePolicyBL)
            args.putParcelable("SA_INVOICE_DATA", saInvoiceData)
            args.putInt("KEY_FLOW", saleFlow.value)
            fragment.arguments = args
            return fragment
        }
    }
}
