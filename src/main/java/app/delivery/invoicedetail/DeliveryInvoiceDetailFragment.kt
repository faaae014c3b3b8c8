/*
 * Shows one delivery invoice and passes the user's actions to the presenter built in
 * createPresenter, which receives this fragment and so can call the screen methods here to open
 * dialogs, set the action button and navigate. The companion factories put either a whole
 * SAInvoice or an invoice id into the arguments, and initListeners reads them and hands them to
 * the presenter. Rows arrive through refreshItems into invoiceDetailList, and the MultiTypeAdapter
 * draws each row with a binder chosen by its class, or by its value for DeliveryItem rows. Views
 * are looked up once through findViewCached, and the cache is emptied in onDestroyView. Most
 * methods wrap their body in try/catch, so an exception is logged and that method stops instead of
 * the exception being thrown.
 */
package app.delivery.invoicedetail

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import app.login.dialog.ManagerLoginDialog
import app.ui.codtype.ChooseCodDialog
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.dialog.partner.PartnerAmountDialog
import app.customer.info.ListPopup
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.invoice.cancelreason.CancelReasonDialog
import app.invoice.amountdetail.ExceedInStockDialog
import app.component.stock.StockConfirmDialog
import h.a.a.a.e.warning.AmountWarningDialog
import app.order.amount.mapping.DeliveryAmountAdapter
import app.delivery.invoice.DeliveryInfoBinder
import app.delivery.invoice.DividerBinder
import app.delivery.invoice.InvoiceMasterAdapter
import app.delivery.invoice.ReceiverInfoAdapter
import app.delivery.invoice.TitleBinder
import app.invoice.detail.InvoiceDetailFragment
import app.order.amount.mapping.AmountItem
import app.checkout.delivery.ui.ServiceFeeAdapter
import app.invoice.save.TakeBillFragment
import app.cashdrawer.sync.OpenShiftFragment
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.setSafeClickListener as safeClick
import app.resources.AppResourceManager
import com.github.salomonbrys.kotson.fromJson
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.BinderLinker
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import app.delivery.invoice.InvoiceDetailAdapter
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemBinder
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterSettingActivity
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import kotlin.math.roundToInt

/**
 * Màn hình chi tiết hóa đơn giao hàng.
 */
class DeliveryInvoiceDetailFragment : NavigationFragment<InvoiceView>(), InvoiceScreen {

    /**
     * Argument keys are instance fields, so the companion factories build the fragment before they
     * can write a bundle under these names.
     */
    private val invoiceKey = "KEY_INVOICE"
    private val invoiceIdKey = "KEY_INVOICE_ID"

    /**
     * Set by whoever opens this screen. It is run after an edited invoice is saved in
     * bindInvoiceData and when refreshList is called. If it is null, nothing happens.
     */
    var backAction: (() -> Unit)? = null

    /**
     * This one list backs the adapter for the whole life of the fragment. refreshItems changes it
     * in place rather than replacing it, so the adapter always reads from the same instance.
     */
    private val invoiceDetailList = ItemList()
    private val adapter = MultiTypeAdapter(invoiceDetailList)

    // Cache view theo id, chỉ tìm lại khi chưa có trong cache
    private val viewCache = HashMap<Int, View?>()

    /**
     * The presenter gets this fragment as its screen, which lets it call the override methods
     * below.
     */
    override fun createPresenter(): InvoiceView =
        InvoiceFlow(this, OrderRepositoryImpl())

    override fun getLayoutResId(): Int = R.layout.fragment_delivery_invoice_detail

    /**
     * Each setup step has its own try/catch as well. A failure in the toolbar is logged here, and
     * the recycler setup is then skipped.
     */
    override fun initViews() {
        try {
            setupToolbar()
            setupRecycler()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupRecycler() {
        try {
            // Binder lấy hóa đơn hiện tại; khi presenter chưa có thì dùng hóa đơn rỗng
            val invoiceProvider: () -> SAInvoice = { presenter?.invoice ?: SAInvoice() }
            // invoiceProvider is a function, not a value, so every bind reads the presenter's
            // current invoice rather than the one present when the adapter was set up.
            val receiverInfoAdapter = ReceiverInfoAdapter(invoiceProvider)
            val masterBinder = InvoiceMasterAdapter(invoiceProvider)
            // Tapping the return-delivery control in the master row reloads the presenter's data.
            masterBinder.setOnReturnDeliveryClick { presenter?.reloadData() }
            // Four binders share the DeliveryItem group. The linker below picks one of them for
            // each row.
            adapter.registerGroup(DeliveryItem::class.java)
                .bindTo(
                    receiverInfoAdapter,
                    masterBinder,
                    DeliveryInfoBinder(invoiceProvider, { presenter?.ecomMapping }, ::showServiceFee),
                    DividerBinder(),
                )
                .withLinker(object : BinderLinker<DeliveryItem> {
                    // Chọn binder theo loại dòng
                    override fun link(
                        position: Int,
                        item: DeliveryItem,
                    ): Class<out ItemBinder<DeliveryItem, *>> =
                        when (item) {
                            // RECEIVER_INFO, DELIVERY_INFO and DIVIDER each have their own binder.
                            // Every other DeliveryItem value falls to the else branch and is drawn
                            // as the invoice master block.
                            DeliveryItem.RECEIVER_INFO -> ReceiverInfoAdapter::class.java
                            DeliveryItem.DELIVERY_INFO -> DeliveryInfoBinder::class.java
                            DeliveryItem.DIVIDER -> DividerBinder::class.java
                            else -> InvoiceMasterAdapter::class.java
                        }
                })
            // Rows outside the DeliveryItem group are matched by their class, so a plain
            // String row is always drawn as a title.
            adapter.register(String::class.java, TitleBinder())
            // AmountItem and Detail rows each get a separate DeliveryAmountAdapter instance.
            adapter.register(AmountItem::class.java, DeliveryAmountAdapter())
            adapter.register(SAInvoiceDetailWrapper::class.java, InvoiceDetailAdapter())
            adapter.register(Detail::class.java, DeliveryAmountAdapter())

            // The layout manager is set before the adapter so the list can lay out its rows as
            // soon as it has data.
            findViewCached<RecyclerView>(ViewIds.rcvDetail)?.layoutManager = LinearLayoutManager(activity)
            findViewCached<RecyclerView>(ViewIds.rcvDetail)?.adapter = adapter
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun setupToolbar() {
        try {
            // If the toolbar or the action text view is missing, !! throws. The catch below logs
            // it, and any listeners after that point are not set.
            findViewCached<MSToolBarView>(ViewIds.toolbarInvoiceDetail)!!
                .setRightIconClickListener { showActionMenu() }
            findViewCached<MSToolBarView>(ViewIds.toolbarInvoiceDetail)!!
                .setLeftIconClickListener { handleBack() }
            findViewCached<TextView>(ViewIds.tvAction)!!.safeClick(View.OnClickListener {
                // When the presenter has no current payment type, or there is no presenter, the
                // tap does nothing.
                val action = presenter?.getPaymentType() ?: return@OnClickListener
                presenter?.confirmChangeStatus(action)
            })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun showActionMenu() {
        try {
            // The menu opens only when there is an invoice, a context and at least one action.
            // Otherwise the call returns quietly.
            val invoice = presenter?.invoice ?: return
            val actionsList = presenter?.getPaymentTypes() ?: ArrayList<DeliveryInvoiceAction>()
            val context = context
            if (context != null && actionsList.isNotEmpty()) {
                // The popup is anchored to the toolbar's right icon, the same icon that
                // setPaymentTypes shows or hides.
                val anchor = findViewCached<MSToolBarView>(ViewIds.toolbarInvoiceDetail)!!
                    .findCachedView(ViewIds.ivRight) as AppCompatImageView
                val spinner = SpinnerPopup(context, anchor, actionsList)
                // The popup is 70% of the toolbar width, rounded to an int. A 400 px toolbar gives
                // a 280 px popup.
                spinner.setWidth(
                    (findViewCached<MSToolBarView>(ViewIds.toolbarInvoiceDetail)!!
                        .width * 0.7).roundToInt()
                )
                // The listener keeps the invoice as it was when the menu opened, so labels use
                // that invoice's partner-connection flag.
                val actionMenuListener = ActionMenuListener(this, invoice, spinner)
                val spinnerAdapter = SpinnerAdapter<DeliveryInvoiceAction>()
                spinnerAdapter.callback = actionMenuListener
                spinner.registerBinder(DeliveryInvoiceAction::class.java, spinnerAdapter)
                spinner.show()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Opened by DeliveryInfoBinder, which is given this method as its callback in setupRecycler.
     * The popup is anchored to the view that was tapped.
     */
    private fun showServiceFee(anchorView: View) {
        try {
            val context = context ?: return
            // Any missing link in the ecom mapping chain ends the call without showing anything.
            val extendVtp = presenter?.ecomMapping
                ?.customDataObject
                ?.serviceExtend
                ?.serviceExtendVTP ?: return
            // The fee list is picked by the invoice's delivery service. The presenter or invoice
            // may be null, in which case null is passed on.
            val serviceFee = extendVtp.getServiceFee(presenter?.invoice?.deliveryService)
            val listPopup = ListPopup(context, anchorView, serviceFee)
            // Rows in the popup are Triple instances, and ServiceFeeAdapter draws them.
            listPopup.registerType(Triple::class.java, ServiceFeeAdapter())
            listPopup.show()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <U : View> findViewCached(id: Int): U? {
        // A lookup that finds nothing stores null, and null counts as not cached, so a later call
        // searches the view tree again.
        var cached = viewCache[id]
        if (cached == null) {
            // Before onCreateView, or after the view is destroyed, there is no root view, so the
            // result is null and nothing is stored.
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache[id] = cached
        }
        // The cast is unchecked. Asking for the wrong view type only fails later, where the result
        // is used as that type.
        return cached as U?
    }

    override fun initListeners() {
        try {
            // With no arguments at all, nothing is bound and the screen stays empty.
            arguments?.let {
                when {
                    // The invoice key is checked first, so if both keys are present the parcelled
                    // invoice wins over the id.
                    it.containsKey(invoiceKey) -> {
                        // A value stored under the key that is not an SAInvoice gives null here,
                        // so it is treated like a missing invoice and closes the screen.
                        val invoice = it.getParcelable<Parcelable>(invoiceKey) as? SAInvoice
                        if (invoice != null) {
                            presenter?.bindInvoice(invoice)
                        } else {
                            close()
                        }
                    }

                    it.containsKey(invoiceIdKey) -> {
                        val id = it.getString(invoiceIdKey)
                        if (id != null) {
                            // With only an id, the presenter is passed the id to load from.
                            presenter?.showTitle(id)
                        } else {
                            close()
                        }
                    }

                    else -> close()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showProgress() {
        try {
            findViewCached<View>(ViewIds.vLoading)?.visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideProgress() {
        try {
            // The loading view stays visible for another 500 ms before it is hidden. A
            // showProgress call inside that window does not cancel the pending hide.
            findViewCached<View>(ViewIds.vLoading)?.postDelayed(
                { findViewCached<View>(ViewIds.vLoading)?.visibility = View.GONE },
                500L,
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Used when the screen cannot show an invoice. It always shows the generic error toast before
     * popping.
     */
    override fun close() {
        try {
            showToast(
                AppResourceManager.getInstance().getString(R.string.common_msg_error),
                MessageType.ERROR
            )
            navigator?.pop()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showCancelFailed() {
        try {
            val message = getString(R.string.delivery_msg_cancel_fail)
            val confirmDialog = ConfirmDialog()
            confirmDialog.setMode(DialogMode.Alert)
            confirmDialog.setMessage(message)
            confirmDialog.addButtons(
                ConfirmButton(
                    AppResourceManager.getInstance().getString(R.string.common_label_accept),
                    ButtonType.Normal,
                    DismissAlertAction,
                ),
            )
            // The dialog has a single accept button, which only dismisses it.
            confirmDialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun confirmChangeStatus(action: DeliveryInvoiceAction) {
        try {
            val confirmDialog = ConfirmDialog()
            val message = getString(R.string.delivery_book_msg_change_delivery_status)
            confirmDialog.setMessage(message)
            confirmDialog.setMode(DialogMode.Alert)
            confirmDialog.setCallbacks(
                DismissConfirmAction,
                object : Function1<ConfirmDialog, Unit> {
                    override fun invoke(dialog: ConfirmDialog) {
                        // The flag is set on the invoice before onShippingStatusSelected runs, so
                        // that handler can already read it.
                        presenter?.invoice?.isChangeDeliveryStatus = true
                        presenter?.onShippingStatusSelected(action)
                        dialog.dismiss()
                    }
                },
            )
            confirmDialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setPaymentTypes(listActionMore: List<DeliveryInvoiceAction>) {
        try {
            // An empty list makes the menu icon INVISIBLE, not GONE, so the toolbar layout keeps
            // its place. showActionMenu also returns early when the list is empty.
            if (listActionMore.isEmpty()) {
                val ivRight = findViewCached<MSToolBarView>(ViewIds.toolbarInvoiceDetail)!!
                    .findCachedView(ViewIds.ivRight) as AppCompatImageView
                ivRight.visibility = View.INVISIBLE
            } else {
                val ivRight = findViewCached<MSToolBarView>(ViewIds.toolbarInvoiceDetail)!!
                    .findCachedView(ViewIds.ivRight) as AppCompatImageView
                ivRight.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showAction(action: DeliveryInvoiceAction?) {
        try {
            if (action != null) {
                findViewCached<TextView>(ViewIds.tvAction)!!.visibility = View.VISIBLE
                // The button's title and color depend on whether a shipping partner is connected.
                // The value is false when there is no presenter or invoice.
                val hasConnected = presenter?.invoice?.hasConnectedShippingPartner ?: false
                findViewCached<TextView>(ViewIds.tvAction)!!.text = action.getTitle(hasConnected)
                findViewCached<TextView>(ViewIds.tvAction)!!.setBackgroundColor(action.getColor(hasConnected))
            } else {
                findViewCached<TextView>(ViewIds.tvAction)!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The invoice action and the default action both drive the same bottom button. Whichever is
     * set last wins.
     */
    override fun setInvoiceAction(action: DeliveryInvoiceAction?) = showAction(action)

    override fun setDefaultAction(action: DeliveryInvoiceAction?) = showAction(action)

    /**
     * Shows a message from the presenter in the message dialog.
     */
    override fun showMessage(message: String) = showMessageDialog(message)

    override fun showStatusDialog(action: DeliveryInvoiceAction) {
        try {
            val bundle = Bundle()
            // The reason dialog is told whether a shipping partner is connected, under the key it
            // reads.
            bundle.putBoolean(
                "KEY_HAS_CONNECTED",
                presenter?.invoice?.hasConnectedShippingPartner ?: false
            )
            // Dialog chọn lý do cho hủy hoặc giao thất bại
            val cancelReasonDialog = CancelReasonDialog()
            cancelReasonDialog.arguments = bundle
            // Only CANCEL and DELIVERY_FAIL lead to a presenter call. For any other action,
            // confirming a reason does nothing.
            cancelReasonDialog.onConfirmListener = { reason, note ->
                when (action) {
                    DeliveryInvoiceAction.CANCEL -> presenter?.cancelDelivery(reason, note)
                    DeliveryInvoiceAction.DELIVERY_FAIL -> presenter?.markDeliveryFailed(reason, note)
                    else -> Unit
                }
            }
            cancelReasonDialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showMessageDialog(message: String) {
        try {
            val confirmDialog = ConfirmDialog()
            confirmDialog.setMode(DialogMode.Alert)
            confirmDialog.setMessage(message)
            // The first callback ends the presenter's loading state. The second asks the presenter
            // to refresh. Both dismiss the dialog afterwards.
            confirmDialog.setCallbacks(
                object : Function1<ConfirmDialog, Unit> {
                    override fun invoke(dialog: ConfirmDialog) {
                        presenter?.setLoading(false)
                        dialog.dismiss()
                    }
                },
                object : Function1<ConfirmDialog, Unit> {
                    override fun invoke(dialog: ConfirmDialog) {
                        presenter?.onRefresh()
                        dialog.dismiss()
                    }
                },
            )
            confirmDialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showEmpty() {
        try {
            // Opens the COD type picker. The chosen value is passed to presenter.showCard.
            val paymentType = ChooseCodDialog()
            paymentType.onDone = { card ->
                presenter?.showCard(card)
            }
            paymentType.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * d is not read here. It is stored in the continue callback and passed to setEditable only if
     * the user continues.
     */
    override fun showLots(
        data: CheckItemInStockBL.CheckResult.LotResult,
        d: Boolean,
    ) {
        try {
            val checkAmount = ExceedInStockDialog()
            checkAmount.data = data
            // warningOnly is false, so the dialog offers a continue path that leads to onContinue.
            checkAmount.warningOnly = false
            checkAmount.onContinue = {
                presenter?.setEditable(d)
            }
            checkAmount.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Opens the stock confirmation dialog. d reaches setSaveEnabled only when the user confirms.
     */
    override fun setReadOnly(d: Boolean) {
        try {
            val dialog = StockConfirmDialog()
            dialog.setOnConfirm {
                presenter?.setSaveEnabled(d)
            }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun clearData() {
        try {
            val dialog = PartnerAmountDialog()
            val bundle = Bundle()
            // The amount dialog starts from the invoice's shipping partner amount, or 0.0 when
            // there is no invoice. The amount the user enters goes to setTotalAmount.
            bundle.putDouble(
                "KEY_PARTNER_AMOUNT",
                presenter?.invoice?.shippingPartnerAmount ?: 0.0
            )
            dialog.arguments = bundle
            dialog.onDone = { amount ->
                presenter?.setTotalAmount(amount)
            }
            dialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Pushes the open-shift screen. callBack is only ever called with true, once a shift is
     * opened. With no navigator it is never called.
     */
    override fun setOnConfirm(callBack: (Boolean) -> Unit) {
        try {
            val nav = navigator ?: return
            val openShiftFragment = OpenShiftFragment()
            openShiftFragment.setOnOpenedCallback { callBack(true) }
            nav.pushFragment(openShiftFragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun saveData(data: SAInvoiceData) {
        try {
            // The invoice detail screen is opened in its delivery detail flow, using the delayed
            // push.
            pushFragmentDelayed(
                InvoiceDetailFragment.factory.create(
                    data,
                    InvoiceDetailFragment.InvoiceFlow.DELIVERY_INVOICE_DETAIL,
                )
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Mở màn sửa hóa đơn giao hàng trên một bản sao của dữ liệu (sao chép qua JSON).
     */
    override fun bindInvoiceData(data: SAInvoiceData) {
        try {
            val copy = GsonHelper.getInstance()
                .fromJson<SAInvoiceData>(GsonHelper.getInstance().toJson(data))
            // The edit screen works on the copy, so unsaved edits do not change the data the
            // presenter holds.
            val invoiceFragment = TakeBillFragment.create(copy, ESaleFlow.EDIT_DELIVERY)
            // On save, these run in order: backAction, hiding the keyboard, popping back to this
            // screen's tag, and rebinding with the saved invoice. The rebind therefore happens on
            // this screen once it is on top again.
            invoiceFragment.setOnInvoiceSaved { response ->
                backAction?.invoke()
                activity?.let { KeyboardUtils.hideKeyboard(it) }
                navigator?.popToTag(getScreenName())
                presenter?.bindInvoice(response)
            }
            navigator?.pushFragment(invoiceFragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun finishEditing() {
        try {
            activity?.let { KeyboardUtils.hideKeyboard(it) }
            // Pops every screen above this one, using the same tag pop as a saved edit but without
            // rebinding.
            navigator?.popToTag(getScreenName())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showConfirm() {
        try {
            val confirmDialog = ConfirmDialog()
            confirmDialog.setMode(DialogMode.Alert)
            // An invoice with no reference number formats the message with an empty string.
            val refNo = presenter?.invoice?.refNo ?: ""
            confirmDialog.setMessage(
                ResourceUtils.getFormattedString(R.string.delivery_book_popup_delete_invoice_message, refNo)
            )
            confirmDialog.setCallbacks(
                DismissDeleteAction,
                object : Function1<ConfirmDialog, Unit> {
                    override fun invoke(dialog: ConfirmDialog) {
                        // The dialog is dismissed before clearInputs runs.
                        dialog.dismiss()
                        presenter?.clearInputs()
                    }
                },
            )
            confirmDialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setCallbacks(
        onYes: (Boolean) -> Unit,
        onNo: (Boolean) -> Unit,
    ) {
        try {
            val dialog = AmountWarningDialog()
            // Each button forwards its Boolean to the matching callback and then closes the
            // dialog.
            dialog.setOnYesListener(YesClickAction(dialog, onYes))
            dialog.setOnNoListener(NoClickAction(dialog, onNo))
            dialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setStatus(vendorName: String, isConnectedNetwork: Boolean) {
        try {
            // With a network connection, the message warns that the vendor is not authenticated.
            // Without one, it warns that delivery is offline. vendorName goes into both messages.
            val stringContent = if (isConnectedNetwork) {
                getString(R.string.take_bill_msg_warning_not_authen_vendor, vendorName)
            } else {
                getString(R.string.take_bill_msg_warning_delivery_offline, vendorName)
            }
            val confirmDialog = ConfirmDialog()
            confirmDialog.setMode(DialogMode.Alert)
            confirmDialog.setMessage(stringContent)
            confirmDialog.setVertical()
            confirmDialog.addButtons(
                ConfirmButton(
                    AppResourceManager.getInstance()
                        .getString(R.string.take_bill_msg_warning_delivery_offline2),
                    ButtonType.Normal,
                    object : Function1<ConfirmDialog, Unit> {
                        override fun invoke(dialog: ConfirmDialog) {
                            // The first button opens the invoice detail with true, but only if the
                            // presenter has an invoice. It closes the dialog either way.
                            presenter?.invoice?.let { invoice ->
                                presenter?.showInvoiceDetail(invoice, true)
                            }
                            dialog.dismiss()
                        }
                    },
                ),
                ConfirmButton(
                    AppResourceManager.getInstance().getString(R.string.common_label_cancel),
                    ButtonType.Alert,
                    DismissWarningAction,
                ),
            )
            confirmDialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showNote(keyLog: String) {
        try {
            // keyLog is sent as an analytics event name together with the activity. Nothing is
            // shown on screen.
            activity?.let { MISACommon.logFirebaseEvent(it, keyLog) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun pop() {
        try {
            // The keyboard is hidden before popping, so it does not stay open over the previous
            // screen.
            activity?.let { KeyboardUtils.hideKeyboard(it) }
            navigator?.pop()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Thay danh sách dòng hiển thị sau 300ms rồi làm mới adapter.
     */
    override fun refreshItems(items: ItemList) {
        try {
            // The swap happens inside the delayed runnable, so the list is changed right before
            // notifyDataSetChanged, on the main thread. If the recycler is missing, !! throws and
            // the rows are never replaced.
            findViewCached<RecyclerView>(ViewIds.rcvDetail)!!
                .postDelayed(
                    {
                        invoiceDetailList.clear()
                        invoiceDetailList.addAll(items)
                        adapter.notifyDataSetChanged()
                    },
                    300L,
                )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showPrinterSettingWarning() {
        val alert = ConfirmDialog()
        alert.setMessage(
            AppResourceManager.getInstance()
                .getString(R.string.title_printer_not_setting)
        )
        // The first callback does nothing. The second opens printer settings.
        alert.setCallbacks(
            EmptyDialogAction,
            OpenPrinterSettingAction,
        )
        alert.show(childFragmentManager, null)
    }

    /**
     * Runs the argument handling again, for example after new arguments have been set on a
     * fragment that is already shown.
     */
    fun reloadArguments() {
        initListeners()
    }

    override fun hideConfirm() {
        try {
            val bundle = Bundle()
            // The manager login dialog is opened in its DELETE_DEPOSIT flow. A login turns the
            // presenter's loading state on, and a cancel turns it off.
            bundle.putInt("KEY_FLOW", ManagerLoginDialog.LoginFlow.DELETE_DEPOSIT.value)
            val managerLoginDialog = ManagerLoginDialog()
            managerLoginDialog.arguments = bundle
            managerLoginDialog.loginCallback = { _, _ ->
                presenter?.setLoading(true)
            }
            managerLoginDialog.cancelCallback = {
                presenter?.setLoading(false)
            }
            managerLoginDialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun refreshList() {
        try {
            // Leaves it to the caller's backAction to reload any list this screen was opened from.
            backAction?.invoke()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the view that was just destroyed. Clearing them makes the next
        // view look its own views up again.
        clearViewCache()
    }

    /**
     * Callback của menu hành động: tiêu đề theo trạng thái kết nối đối tác, chọn thì đóng menu.
     */
    class ActionMenuListener(
        private val fragment: DeliveryInvoiceDetailFragment,
        private val invoice: SAInvoice,
        private val spinner: SpinnerPopup,
    ) : SpinnerAdapter.ItemCallback<DeliveryInvoiceAction> {

        /**
         * The label uses the partner-connection flag of the invoice captured when the menu was
         * built.
         */
        override fun getLabel(item: DeliveryInvoiceAction): String {
            return item.getTitle(invoice.hasConnectedShippingPartner)
        }

        override fun onItemClick(item: DeliveryInvoiceAction) {
            // The chosen action goes to the presenter's confirmChangeStatus, and then the popup
            // closes.
            fragment.presenter?.confirmChangeStatus(item)
            spinner.dismiss()
        }
    }

    /**
     * Stateless singletons like this one are shared by every dialog that uses them, so they must
     * not hold per-dialog state.
     */
    private object DismissWarningAction : Function1<ConfirmDialog, Unit> {
        override fun invoke(dialog: ConfirmDialog) {
            dialog.dismiss()
        }
    }

    private object DismissDeleteAction : Function1<ConfirmDialog, Unit> {
        override fun invoke(dialog: ConfirmDialog) {
            dialog.dismiss()
        }
    }

    private object DismissConfirmAction : Function1<ConfirmDialog, Unit> {
        override fun invoke(dialog: ConfirmDialog) {
            dialog.dismiss()
        }
    }

    private object DismissAlertAction : Function1<ConfirmDialog, Unit> {
        override fun invoke(dialog: ConfirmDialog) {
            dialog.dismiss()
        }
    }

    /**
     * Đóng dialog và mở màn cài đặt máy in.
     */
    private object OpenPrinterSettingAction : Function1<ConfirmDialog, Unit> {
        /**
         * The dialog is dismissed first, and then the printer settings activity is started from
         * the dialog.
         */
        override fun invoke(dialog: ConfirmDialog) {
            dialog.dismiss()
            dialog.startActivity(Intent(dialog.context, PrinterSettingActivity::class.java))
        }
    }

    private object EmptyDialogAction : Function1<ConfirmDialog, Unit> {
        /**
         * Does nothing, so choosing this option leaves any follow-up to the dialog itself.
         */
        override fun invoke(dialog: ConfirmDialog) {
        }
    }

    /**
     * Handler cho YES button trong AmountWarningDialog
     */
    private class YesClickAction(
        private val dialog: AmountWarningDialog,
        private val callback: ((Boolean) -> Unit)?,
    ) : Function1<Boolean, Unit> {

        /**
         * The callback can be null. The dialog is dismissed whether or not it ran.
         */
        override fun invoke(value: Boolean) {
            callback?.invoke(value)
            dialog.dismiss()
        }
    }

    private class NoClickAction(
        private val dialog: AmountWarningDialog,
        private val callback: ((Boolean) -> Unit)?,
    ) : Function1<Boolean, Unit> {

        /**
         * Same as YesClickAction: the value is forwarded first and then the dialog is dismissed.
         */
        override fun invoke(value: Boolean) {
            callback?.invoke(value)
            dialog.dismiss()
        }
    }

    /**
     * Tạo màn theo mã hóa đơn hoặc theo hóa đơn có sẵn.
     */
    companion object InvoiceDetailFactory {
        /**
         * Opens the screen by id only. initListeners passes the id to presenter.showTitle.
         */
        fun newInstanceById(invoiceId: String): DeliveryInvoiceDetailFragment {
            val bundle = Bundle()
            val fragment = DeliveryInvoiceDetailFragment()
            bundle.putString(fragment.invoiceIdKey, invoiceId)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(invoice: SAInvoice): DeliveryInvoiceDetailFragment {
            val bundle = Bundle()
            val fragment = DeliveryInvoiceDetailFragment()
            // The invoice is parcelled into the arguments, so the screen receives a copy of it
            // when the arguments are read back.
            bundle.putParcelable(fragment.invoiceKey, invoice)
            fragment.arguments = bundle
            return fragment
        }
    }
}
