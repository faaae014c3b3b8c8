/*
 * Shows one invoice as a scrolling list of typed rows, with toolbar actions to edit, cancel or
 * share it as a PDF, and a button to print it. InvoiceDetailFactory.create puts the invoice data
 * and a flow value into the arguments. initListeners reads them back into the presenter, and
 * setAdapter later swaps in the rows that the adapter registered in setupAdapter renders. The
 * toolbar's right icon and the print button both depend on the view mode. Edit and cancel pass a
 * Gson copy of the invoice to the next screen, and the manager-login dialog opened by setLoading
 * routes back into openEditScreen or showManagerAuthDialog. Most methods catch and log any
 * exception instead of letting it escape.
 */
package app.invoice.detail

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.checkout.delivery.ui.ServiceFeeAdapter
import app.ui.selection.InvoiceDividerAdapter
import app.customer.info.ListPopup
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.deposit.DepositListDialog
import app.invoice.amountdetail.DebtWarningDialog
import app.invoice.cancel.CancelInvoiceDialog
import app.invoice.preview.adapter.BoldBigFooterAdapter
import app.invoice.preview.adapter.BoldFooterAdapter
import app.invoice.preview.adapter.BoldItalicFooterAdapter
import app.invoice.preview.adapter.BranchInfoAdapter
import app.invoice.preview.adapter.FooterAdapter
import app.invoice.preview.adapter.InvoiceDetailAdapter
import app.invoice.preview.adapter.InvoiceFooterNormalAdapter
import app.invoice.preview.adapter.InvoiceFooterPromotionAdapter
import app.invoice.preview.adapter.InvoiceFooterTotalQuantityAdapter
import app.invoice.preview.adapter.InvoiceHeaderAdapter
import app.invoice.preview.adapter.InvoiceHeaderNormalAdapter
import app.invoice.preview.adapter.InvoiceTitleAdapter
import app.invoice.preview.adapter.ItalicFooterAdapter
import app.invoice.preview.adapter.ShippingPartnerFeeAdapter
import app.invoice.save.TakeBillFragment
import app.login.dialog.ManagerLoginDialog
import h.a.a.a.notice.ConfirmDialog
import app.print.PdfPrinter
import app.resources.AppResourceManager
import app.util.UiHelper.getFileUri
import app.util.getString as getString2
import app.util.logError
import app.util.setSafeClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.MSProgressView
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.DepositDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterSettingActivity
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DefaultHeader
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Discount
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Emphasis
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DescriptionCode
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Heading
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InfoType
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceTitleItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.KeyValue
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Reference
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextPair
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TypedLabel
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Fragment side of an invoice-detail screen; the presenter is built in createPresenter and reached
 * through the base class's presenter property, which may be null, so every use goes through a safe
 * call.
 */
class InvoiceDetailFragment : NavigationFragment<InvoiceDetailView>(), DepositView {

    /**
     * Shared with adapter by reference; setAdapter mutates this same instance in place, so it must
     * never be reassigned or the adapter would keep showing the old rows.
     */
    private val itemList: ItemList = ItemList()
    private val adapter = MultiTypeAdapter(itemList)
    /**
     * Invoked after the cancel dialog reports a cancellation and the presenter has received the
     * returned invoice data.
     */
    var onDismissCallback : (() -> Unit)? = null
    /**
     * Set only through setOnInvoiceChangedListener and handed on to the edit screen's
     * setOnInvoiceSaved when that screen is opened.
     */
    private var onInvoiceChanged : ((SAInvoice) -> Unit)? = null

    companion object {
        /**
         * Argument keys written by InvoiceDetailFactory.create and read by initListeners and
         * handleArguments; both sides must use the same constant.
         */
        private val invoiceDataKey = "KEY_INVOICE_DATA"
        private val flowKey = "KEY_SCREEN_FLOW"
        /**
         * Single factory instance used by create and showInvoice.
         */
        val factory = InvoiceDetailFactory()

        /** Same as [factory]'s create. */
        fun create(data: SAInvoiceData, flow: InvoiceFlow = InvoiceFlow.NORMAL): InvoiceDetailFragment =
            factory.create(data, flow)
    }

    /**
     * The internal constructor keeps instances inside the module; callers go through the
     * companion's factory.
     */
    class InvoiceDetailFactory {

        internal constructor() {}

        /**
         * Tao InvoiceDetailFragment
         * @param data Dữ liệu hóa đơn
         * @param flow ViewMode
         */
        fun create(data : SAInvoiceData, flow : InvoiceFlow = InvoiceFlow.NORMAL) : InvoiceDetailFragment {
            // The flow is stored as its Int value and turned back into an enum by
            // InvoiceFlow.fromValue, which falls back to NORMAL for unknown numbers.
            val bundle = Bundle()
            val saleFragment = InvoiceDetailFragment()
            bundle.putParcelable(invoiceDataKey, data)
            bundle.putInt(flowKey, flow.value)
            saleFragment.arguments = bundle
            return saleFragment
        }
    }


    /**
     * Sự kiện xóa hóa đơn
     */
    private fun cancelInvoice() {
        // Logs an analytics event, then continues only when the presenter reports isEcomEnabled as
        // true; a null presenter or false leaves the screen unchanged.
        try {
            activity?.let {
                MISACommon.logFirebaseEvent(it, "MShop_Hoa_don_Huy_hoa_đon")
            }
            if (presenter?.isEcomEnabled() == true) {
                // The JSON round trip yields a new object graph, so changes made in the cancel
                // dialog do not touch the presenter's copy; missing invoice data becomes an empty
                // SAInvoiceData.
                val data = presenter?.invoiceData?.let {
                    val gson = GsonHelper.getInstance()
                    val myJsonObject = gson.toJson(it)
                    gson.fromJson(myJsonObject, SAInvoiceData::class.java)

                } ?: SAInvoiceData()
                // The session user's id and name go in as the key and list parameters, which
                // showManagerAuthDialog stores under "LIST_ITEM" and "KEY_LIST_UNIT"; either may
                // be null when no one is logged in.
                val loginObject = SessionCache.loginObject
                showManagerAuthDialog(data, loginObject?.userId, loginObject?.userName)
            }

        } catch (ex : Exception) {
            ex.logError()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_invoice_detail
    }

    /**
     * Hiển thị nút cập nhật trên header
     */
    private fun updateRightToolbarIcon() {
        // Chooses the right toolbar icon: the more menu appears only when the status is none of
        // canceled, fail, refund or delivering, the screen is not in preview, and the invoice's
        // shiftRecordID equals the current session shift's. For example, a paid invoice from the
        // open shift gets the menu, while the same invoice after the shift changes gets only the
        // share icon.
        try {
            val toolbar = this.requireView().findViewById<MSToolBarView>(ViewIds.toolbarInvoiceDetail)
            val invoice = presenter?.invoiceData?.saInvoice
            val status= invoice?.paymentStatus
            val isFullMenu = status != InvoiceStatus.CANCELED.value
                    && status != InvoiceStatus.FAIL.value
                    && status != InvoiceStatus.REFUND.value
                    && status != InvoiceStatus.DELIVERING.value
            val isPreviewMode = presenter?.selectedItem == InvoiceFlow.PREVIEW
            val shouldShowMore = !isPreviewMode && isFullMenu && AppSession.shiftRecord?.shiftRecordID == invoice?.shiftRecordID
            if (shouldShowMore) {
                toolbar.setRightIcon(R.drawable.ic_more)
                toolbar.setRightIconClickListener {
                    showMoreMenu()
                }
            } else {
                toolbar.setRightIcon(R.drawable.ic_share)
                toolbar.setRightIconClickListener {
                    shareInvoice()
                }
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Mở màn hình tạo đơn ở trạng thái sửa dữ liệu
     */
    private fun editInvoice() {
        // Opens the edit screen directly only when the presenter reports draft mode; the
        // manager-login route reaches openEditScreen through setLoading(true) instead.
        try {
            activity?.let {
                MISACommon.logFirebaseEvent(it, "MShop_Hoa_don_Sua_hoa_đon")
            }
            if (presenter?.isDraftMode() == true) {
                openEditScreen()
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Needs both a presenter and a navigator; with either missing nothing happens. Hides the
     * keyboard first, then pushes the sale screen in EDIT flow with a Gson copy of the invoice.
     */
    private fun openEditScreen() {
        try {
            presenter?.let { presenter ->
                activity?.let(MISACommon::hideKeyboard)
                navigator?.let { nav ->
                    val data = presenter.invoiceData?.let {
                        val gson = GsonHelper.getInstance()
                        val json = gson.toJson(it)
                        gson.fromJson(json, SAInvoiceData::class.java)
                    } ?: SAInvoiceData()
                    val fragment = TakeBillFragment.create(data, ESaleFlow.EDIT)
                    // The listener is attached only when one was set, so saving from the edit
                    // screen can report the changed invoice back to whoever opened this screen.
                    onInvoiceChanged?.let { fragment.setOnInvoiceSaved(it) }
                    nav.pushFragment(fragment)
                }
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Khoi tao adapter hien thi hoa don
     */
    private fun setupAdapter() {

        // Each register call maps a row class to the binder that draws it, so every kind of object
        // placed in itemList needs a matching entry here.
        adapter.register(ShopHeaderItem::class.java, BranchInfoAdapter())
        adapter.register(SAInvoiceDetailWrapper::class.java, InvoiceDetailAdapter())
        adapter.register(DefaultHeader::class.java, InvoiceHeaderAdapter())
        adapter.register(TextPair::class.java, BoldBigFooterAdapter())
        adapter.register(KeyValue::class.java, BoldFooterAdapter())
        adapter.register(TypedLabel::class.java, InvoiceFooterNormalAdapter().apply {
            // Tapping a deposit row asks the presenter to refresh; other info types are ignored.
            onItemClick = {
                when (it) {
                    InfoType.DEPOSIT -> {
                        presenter?.refreshView()
                    }
                    else -> {}
                }
            }
        })

        adapter.register(Detail::class.java, InvoiceFooterPromotionAdapter())
        adapter.register(Heading::class.java, InvoiceFooterTotalQuantityAdapter())
        adapter.register(ItemLine::class.java, InvoiceHeaderNormalAdapter().apply {
            // A tap on the reference-number row passes its text to the presenter's showWarning;
            // other types do nothing.
            onReferenceClick = { type, s ->
                when (type) {
                    InfoType.REFERENCE_REF_NO -> {
                        presenter?.showWarning(s)
                    }
                    else -> {}
                }
            }
        })
        adapter.register(DescriptionCode::class.java, BoldItalicFooterAdapter())
        adapter.register(Reference::class.java, ItalicFooterAdapter())
        // The flag is read once at registration, so the view mode must already be set before
        // setupAdapter runs; it is true unless the flow is PREVIEW.
        adapter.register(InvoiceTitleItem::class.java, InvoiceTitleAdapter(presenter?.selectedItem != InvoiceFlow.PREVIEW))
        // Plain String rows are drawn as dividers.
        adapter.register(String::class.java, InvoiceDividerAdapter())
        // Print settings are read once here; later changes reach the footer binder only when the
        // screen is built again.
        val setting = PrintSettingManager.invoiceSetting
        adapter.register(Emphasis::class.java, FooterAdapter(setting))
        // True when the presenter has a connected delivery service; a tap on a fee row opens the
        // fee popup anchored at the tapped view.
        val service =  presenter?.connectedService != null
        adapter.register(Discount::class.java, ShippingPartnerFeeAdapter(service) {
            showDeliveryFeeMenu(it)
        })

    }

    /**
     * Chia sẻ hóa đơn
     */
    private fun shareInvoice() {
        // The file name is the reference number, with " - " and the customer name added when a
        // name exists; for example "INV01" with customer "Walk-in" gives "INV01 - Walk-in". An
        // empty name aborts the share.
        try {
            activity?.let { context ->


                showLoading()
                // Runs on the IO dispatcher, so every exit path (empty name, null file, success,
                // exception) must switch to Main to hide the loading view, or the spinner would
                // stay visible.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        val name = presenter?.invoiceData?.saInvoice?.customerName
                        val fileName = if (name.isNullOrEmpty())  {
                            presenter?.invoiceData?.saInvoice?.refNo
                        } else {
                            "${presenter?.invoiceData?.saInvoice?.refNo} - $name"
                        }
                        if (fileName.isNullOrEmpty()) {
                            withContext(Dispatchers.Main) { hideLoading() }
                            return@launch
                        }
                        // The PDF is produced from the list view at its current measured width.
                        val rcv = requireView().findViewById<RecyclerView>(ViewIds.rcvInvoiceDetail)
                        val file = PdfPrinter.savePdf(fileName, rcv, rcv.width)
                        if (file == null) {
                            withContext(Dispatchers.Main) { hideLoading() }
                            return@launch
                        }
                        withContext(Dispatchers.Main) {
                            try {
                                hideLoading()
                            } catch (ex: Exception) {
                                ex.logError()
                            }
                        }
                        // The share request is made after the loading view is hidden, still from
                        // the background coroutine.
                        PdfPrinter.shareFile(context, getFileUri(context, file), R.string.invoice_detail_action_share.getString2())
                    } catch (ex: Exception) {
                        ex.logError()
                        // On any failure the spinner is hidden and a generic error toast is shown;
                        // the toast call has its own try so that a detached fragment does not
                        // throw out of the handler.
                        withContext(Dispatchers.Main) {
                            hideLoading()
                            try {
                                showToast(AppResourceManager.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
                            } catch (e: Exception) {
                                e.logError()
                            }
                        }
                    }
                }

            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Entries of the toolbar's more menu; the list built in showMoreMenu sets their display order.
     */
    enum class InvoiceActionType {
        EDIT,
        CANCEL,
        SHARE
    }

    /**
     * Anchors a popup at the toolbar's right icon, sized to half the toolbar width: a 720 px
     * toolbar gives a 360 px popup. Each entry's label and icon come from the callback below.
     */
    private fun showMoreMenu() {
        try {
            context?.let {
                val menu = mutableListOf<InvoiceActionType>(InvoiceActionType.EDIT, InvoiceActionType.CANCEL, InvoiceActionType.SHARE)
                val toolbar = this.requireView().findViewById<MSToolBarView>(ViewIds.toolbarInvoiceDetail)
                val anchor = toolbar.findViewById<AppCompatImageView>(ViewIds.ivRight)
                val popup = SpinnerPopup(it, anchor, menu)
                val offsetWidth = (toolbar.width * 0.5).roundToInt()
                popup.setWidth(offsetWidth)
                popup.registerBinder(InvoiceActionType::class.java, SpinnerAdapter<InvoiceActionType>().apply {
                    callback = object : SpinnerAdapter.ItemCallback<InvoiceActionType>{
                        override fun getLabel(item: InvoiceActionType): String {
                            return when (item) {
                                InvoiceActionType.EDIT -> R.string.invoice_detail_action_edit.getString2()
                                InvoiceActionType.CANCEL -> R.string.invoice_detail_action_cancel.getString2()
                                InvoiceActionType.SHARE -> R.string.invoice_detail_action_share.getString2()
                            }
                        }

                        override fun getIconRes(item: InvoiceActionType): Int? {
                            return when (item) {
                                InvoiceActionType.EDIT -> R.drawable.ic_edit_primary
                                InvoiceActionType.CANCEL -> R.drawable.ic_delete_blue
                                InvoiceActionType.SHARE -> R.drawable.ic_share_primary
                            }
                        }

                        // The popup is dismissed before the action runs, so it closes whatever the
                        // action does.
                        override fun onItemClick(item: InvoiceActionType) {
                            popup.dismiss()
                            when (item) {
                                InvoiceActionType.EDIT -> editInvoice()
                                InvoiceActionType.CANCEL -> cancelInvoice()
                                InvoiceActionType.SHARE -> shareInvoice()
                            }
                        }
                    }
                })
                popup.show()
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Does nothing without a context or a connected service; otherwise lists the fees for the
     * invoice's delivery service, with Triple rows drawn by ServiceFeeAdapter.
     */
    private fun showDeliveryFeeMenu(view: View) {
        try {
            context?.let {
                presenter?.connectedService?.let { connectedService ->
                    val deliveryService = presenter?.invoiceData?.saInvoice?.deliveryService
                    val deliveryList = connectedService.getServiceFee(deliveryService)
                    val popup = ListPopup(it, view, deliveryList)
                    popup.registerType(Triple::class.java, ServiceFeeAdapter())
                    popup.show()
                }
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Bật activity cài đặt máy in
     */
    private fun openPrinterSettings() {
        // Starts the printer setting activity; reached from the confirm dialog in showEmpty.
        try {
            val intent = Intent(
                context,
                PrinterSettingActivity::class.java
            )
            startActivity(intent)
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Show hộp thoại xác nhận hủy hóa đơn
     */
    private fun showManagerAuthDialog(data: SAInvoiceData, key: String?, list: String?) {
        // Passes the copied invoice and the two user strings to the cancel dialog as arguments.
        // When the dialog reports a cancellation, its returned data replaces the presenter's
        // invoice and onDismissCallback fires.
        try {
            val cancelInvoiceDialogFragment = CancelInvoiceDialog(). apply {
                val bundle = Bundle().also {
                    it.putParcelable("KEY_SAINVOICE_DATA", data)
                    it.putString(
                        "LIST_ITEM",
                        key
                    )
                    it.putString(
                        "KEY_LIST_UNIT",
                        list
                    )
                }
                arguments = bundle
                // This lambda parameter shadows the method's data parameter; it is the dialog's
                // result, not the copy passed in.
                setOnCancelledListener { data ->
                    this@InvoiceDetailFragment.presenter?.setInvoiceData(data)
                    onDismissCallback?.invoke()
                }
            }
            cancelInvoiceDialogFragment.show(childFragmentManager, "")
        }
        catch (ex: Exception) {
            ex.logError()
        }

    }


    /**
     * Shows the deposit list in a child dialog.
     */
    override fun showDeposits(listDeposit: List<DepositDetail>) {
        try {
            val dialog = DepositListDialog.newInstance(listDeposit)
            dialog.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Does nothing once the fragment has no view, because the lookup goes through a safe call.
     */
    override fun showLoading() {
        try {
            view?.findViewById<MSProgressView>(ViewIds.vLoading)?.visibility = View.VISIBLE
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Opens the manager-login dialog in EDIT_INVOICE or DELETE_INVOICE flow. After login, edit
     * opens the edit screen; delete copies the invoice and opens the cancel dialog with the
     * manager's id and name instead of the session user's.
     */
    override fun setLoading(isEdit: Boolean) {
        try {
            val bundle = Bundle()
            if(isEdit){
                bundle.putInt("KEY_FLOW",ManagerLoginDialog.LoginFlow.EDIT_INVOICE.value)
            }else{
                bundle.putInt("KEY_FLOW",ManagerLoginDialog.LoginFlow.DELETE_INVOICE.value)
            }
            ManagerLoginDialog().let { dialog ->
                dialog.arguments = bundle
                dialog.loginCallback = { userId, userName ->
                    if(isEdit){
                        openEditScreen()
                    }else{
                        presenter?.let { presenter ->
                            val data = presenter.invoiceData?.let {
                                val gson = GsonHelper.getInstance()
                                val myJsonObject = gson.toJson(it)
                                gson.fromJson(myJsonObject, SAInvoiceData::class.java)

                            } ?: SAInvoiceData()
                            showManagerAuthDialog(data, userId, userName)
                        }
                    }
                }
                dialog.show(childFragmentManager, null)
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    override fun createPresenter(): InvoiceDetailView {
        return InvoiceDetailPresenter(this, InvoiceRemoteSourceImpl())
    }

    /**
     * Reads the same arguments as initListeners, but when the invoice has a refID it passes that
     * id to the presenter's showError; without a refID, or without data, it falls to showData.
     */
    fun handleArguments()
    {
        try {
            val args = this.arguments
            if (args != null) {
                if (args.containsKey(flowKey)) {
                    presenter?.setViewMode(InvoiceFlow.fromValue(args.getInt(flowKey)))
                }
                if (args.containsKey(invoiceDataKey)) {
                    val data = args.getParcelable<Parcelable>(invoiceDataKey) as? SAInvoiceData
                    val refId = data?.saInvoice?.refID
                    if (refId != null) {
                        presenter?.showError(refId)
                    } else {
                        showData()
                    }
                }else {
                    showData()
                }
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Must be called before the edit screen is opened for the listener to be forwarded.
     */
    fun setOnInvoiceChangedListener(listener: ((SAInvoice) -> Unit)?) {
        onInvoiceChanged = listener
    }

    /**
     * Confirm dialog saying the printer is not set up: the first callback does nothing, and the
     * second dismisses the dialog and opens printer settings.
     */
    override fun showEmpty() {
        val dialog = ConfirmDialog()
        dialog.setMessage(AppResourceManager.getInstance().getString(R.string.title_printer_not_setting))
        dialog.setCallbacks({

        }, {
            it.dismiss()
            openPrinterSettings()
        })
        dialog.show(childFragmentManager, null)
    }

    /**
     * Despite its name, hides loading, shows the generic error toast and pops this screen;
     * initListeners calls it when the arguments lack usable invoice data.
     */
    override fun showData() {
        try{
            hideLoading()
            showToast(AppResourceManager.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
            navigator?.pop()
        }
        catch (ex: Exception) {
            ex.logError()
        }
    }

    override fun hideLoading() {
        try {
            view?.findViewById<MSProgressView>(ViewIds.vLoading)?.visibility = View.GONE
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * The empty click listener makes the loading overlay consume taps, so rows beneath it cannot
     * be pressed while it is visible.
     */
    override fun initViews() {
        requireView().findViewById<MSProgressView>(ViewIds.vLoading).apply {
            setOnClickListener {
            }
        }
        requireView().findViewById<MSToolBarView>(ViewIds.toolbarInvoiceDetail).apply {
            setLeftIconClickListener {
                handleBack()
            }
            // The icon is computed here and again in clearList, once the presenter's data may have
            // changed.
            updateRightToolbarIcon()
        }
        // Binders must be registered before the adapter is attached to the list.
        setupAdapter()
        view?.findViewById<RecyclerView>(ViewIds.rcvInvoiceDetail)?.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(ViewIds.rcvInvoiceDetail)?.adapter = adapter
        requireView().findViewById<FloatingActionButton>(ViewIds.fabPrint).let {
            it.setSafeClickListener {
                when {
                    // Shows the debt warning first only when the debt-on-bill option is on, the
                    // device is offline and the cached warning flag is false. Closing that dialog
                    // continues to showContent, the same call made in every other case.
                    AppSession.dbOptionValue.isPresentCustomerDebtOnBill && !MISACommon.isNetworkConnected() && !MISACache.getInstance().getBoolean(
                        "CACHED_WARNING_DEBT_INFO") -> {
                        showDebtWarning()
                    }
                    else -> {
                        presenter?.showContent()
                    }
                }
            }
            // The print button is hidden in preview mode or when the user lacks the print role.
            it.visibility = if (presenter?.selectedItem == InvoiceFlow.PREVIEW || !RolePermissions.hasPrintRole()) View.GONE else View.VISIBLE
        }

    }

    override fun pop() {
        try{
            navigator?.pop()
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Only refreshes the toolbar icon; the list itself is left as it is.
     */
    override fun clearList() {
        try{
            updateRightToolbarIcon()
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Pushes another detail screen for the given invoice in INVOICE_DETAIL flow.
     */
    override fun showInvoice(data: SAInvoiceData) {
        try {
            val fragment = factory.create(data, InvoiceFlow.INVOICE_DETAIL)
            this.navigator?.pushFragment(fragment)
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * The view mode is set before the invoice data so the presenter knows the mode when it
     * receives the data. Missing data, or a parcelable that is not SAInvoiceData, leads to
     * showData (error and pop); null arguments do nothing.
     */
    override fun initListeners()
    {
        try {
            val arguments = this.arguments

            if (arguments != null) {
                if (arguments.containsKey(flowKey)) {
                    presenter?.setViewMode(InvoiceFlow.fromValue(arguments.getInt(flowKey)))
                }
                if (arguments.containsKey(invoiceDataKey)) {
                    val data = arguments.getParcelable<Parcelable>(invoiceDataKey) as? SAInvoiceData
                    if (data != null) {
                        presenter?.setInvoiceData(data)
                    } else {
                        showData()
                    }
                }else {
                    showData()
                }
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }


    /**
     * Posting to the list view runs the clear, refill and refresh on the main thread after pending
     * layout, whatever thread called. Because the whole list is replaced, the adapter is told that
     * its entire data set changed.
     */
    override fun setAdapter(items: ItemList) {
        try {
            requireView().findViewById<RecyclerView>(ViewIds.rcvInvoiceDetail).post {
                itemList.clear()
                itemList.addAll(items)
                adapter.notifyDataSetChanged()
                hideLoading()
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Xử lý hiển thị thông báo hộp thoại công nợ khi mất mạng
     */
    fun showDebtWarning() {
        try {
            val dialog = DebtWarningDialog()
            dialog.dismissCallback = {
               presenter?.showContent()
            }
            dialog.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * The Int values are what the factory stores in the arguments, so they must stay stable and
     * distinct.
     */
    enum class InvoiceFlow(val value: Int) {
        // Bán hàng - Màn gốc
        NORMAL(0),
        // Bán hàng - chi tiết hóa đon trả - màn giao hàng
        DELIVERY_INVOICE_DETAIL(1),
        // Bán hàng - chi tiết hóa đơn nhảy qua
        INVOICE_DETAIL(2),
        // Chế độ xem trước
        PREVIEW(3);
        companion object {
            /**
             * Unknown numbers map to NORMAL: 3 gives PREVIEW, while 7 gives NORMAL.
             */
            fun fromValue(value: Int): InvoiceFlow = InvoiceFlow.values().firstOrNull {
                it.value == value
            } ?: NORMAL
        }
    }
}
