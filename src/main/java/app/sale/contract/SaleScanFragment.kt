/*
 * Drives a barcode-scanning screen that builds up a sale or return invoice held by the presenter.
 * Factory.create packs the invoice, promotion data, view mode, sale flow and row type into
 * arguments. initListeners reads them back, binds them to the presenter and starts a
 * BarcodeCaptureManager over the scanner view. Every change to the invoice rows is meant to be
 * followed by closeScanDialog, which repaints the quantity and amount bar and the clear button.
 * Combo, serial and lot dialogs either hand their choice back to the presenter or resume the
 * camera. The shared paused flag gates every resume path. Tapping the total pushes
 * TakeBillFragment, and sync notifications for three tables refresh the presenter.
 */
package app.sale.contract

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.invoice.amountdetail.SelectInfoComboDialog
import app.invoice.amountdetail.SelectLotDialog
import app.invoice.amountdetail.SelectQuantityComboDialog
import app.invoice.amountdetail.SelectSerialDialog
import app.invoice.save.TakeBillFragment
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.UiHelper
import app.sale.barcode.BarcodeCaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import org.greenrobot.eventbus.EventBus
import sync.observer.ObserverSyncHelper
import sync.observer.SyncObserver
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.customview.MSRoundButton
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.entities.event.ProcessOrderDoneEvent
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.ItemMap
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import kotlin.math.abs

/**
 * Acts as the presenter's ScanItemView and as a SyncObserver. Registration happens in initViews
 * and unregistration in onDestroy, so notifications can arrive while the fragment is in the back
 * stack.
 */
class SaleScanFragment : NavigationFragment<SaleInvoiceView>(), ScanItemView, SyncObserver {


    /**
     * Stays null until setOnInvoiceSelected is called. popWithCallback is the only reader.
     */
    private var onInvoiceSelected: ((SAInvoiceData) -> Unit)? = null
    private var captureManager: BarcodeCaptureManager? = null
    /**
     * Set in onPause and while TakeBillFragment is on top. Cleared in onResume and in the
     * TakeBillFragment callbacks. Every delayed or dialog-driven resume checks it first, so the
     * camera stays off while the screen is not in front.
     */
    private var paused = false

    /**
     * Holds one lookup per view id. It is emptied in onDestroyView so that a recreated view never
     * gets views from the old layout.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    // Returns null (unchecked) when the fragment has no view, like a cached synthetic lookup
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> findView(id: Int): T {
        // getOrPut treats a stored null as absent, so a lookup made while there is no view is not
        // kept; it is retried on the next call.
        return viewCache.getOrPut(id) { view?.findViewById(id) } as T
    }

    /**
     * Must match the check in onRequestPermissionsResult, or a grant or denial from this request
     * is ignored.
     */
    private val cameraRequestCode = 100
    /**
     * Chooses the branch in handleBackAction. It is overwritten from KEY_FROM_VIEW in
     * initListeners.
     */
    private var viewMode = SaleViewMode.SALE_VIEW
    private var refDetailType = ItemType.ITEM
    /**
     * This same list is given to each SelectSerialDialog as listSerialOnInvoice.
     */
    private var selectedSerials: MutableList<String> = mutableListOf()
    /**
     * onDataChanged compares incoming names against these exact strings, so they must stay in step
     * with that method.
     */
    private val tableNames = arrayOf("AutoID", "Promotion", "PromotionDetail")

    override fun getLayoutResId(): Int = R.layout.fragment_scan_barcode

    override fun createPresenter() =
        SaleInvoicePresenter(this, InventoryDataSourceImpl())

    /**
     * Registers with the sync helper before anything else. It then paints the totals bar from
     * whatever invoice the presenter holds at this point.
     */
    override fun initViews() {
        ObserverSyncHelper.getInstance().register(this, tableNames)
        closeScanDialog()

        findView<MSToolBarView>(ViewIds.toolbar)
            .setLeftIconClickListener {
                handleBack()
            }

        // The safe click listener routes the total bar to handleBackAction. Depending on mode and
        // flow, that either pushes the save screen or pops back.
        UiHelper.setSafeClickListener(
            findView<TextView>(ViewIds.tvTotal),
            clickListener = {
                handleBackAction()
            }
        )

        findView<MSRoundButton>(ViewIds.msrbClearItem)
            .setOnClickListener {
                presenter?.showLoading()
            }
    }

    override fun hideScanDialog() {
        // Acts only when choosing several items is off and the invoice holds at least one ITEM row;
        // it then takes the same save-or-pop path as tapping the total.
        if (!MISACache.getInstance().getSaleSetting().multiChooseItem) {
            val stock = presenter?.invoiceData?.listDetailAll?.find {
                it.invoiceDetail?.refDetailType ==
                        ItemType.ITEM.value
            }
            if (stock != null) {
                handleBackAction()
            }
        }
    }

    override fun handleBack() {
        popWithCallback()
    }

    /**
     * Also runs again from onRequestPermissionsResult on the grant path. Each run rebinds the
     * arguments to the presenter and creates a new capture manager over the same scanner view.
     */
    override fun initListeners() {
        arguments?.let {
            // A missing or wrongly typed entry falls back to an empty SAInvoiceData or
            // AutoPromotionBL, so the presenter is always bound to a non-null invoice.
            val invoiceData =
                it.getParcelable<Parcelable>("KEY_SAINVOICE_DATA") as? SAInvoiceData ?: SAInvoiceData()
            val autoPromotion =
                it.getParcelable<Parcelable>("KEY_AUTO_PROMOTION_BL") as? AutoPromotionBL ?: AutoPromotionBL()
            val type = it.getInt("KEY_FROM_VIEW", 0)
            // A stored value of 0 selects TAKE_BILL_VIEW and any other value selects SALE_VIEW.
            // Factory.create stores mode.value here, so the mode that comes back depends on the
            // numeric values of SaleViewMode.
            viewMode = if (type != 0) SaleViewMode.SALE_VIEW else SaleViewMode.TAKE_BILL_VIEW

            presenter?.bindInvoiceData(invoiceData, autoPromotion)
            arguments?.let { bundle ->
                val refDetailType = bundle.getInt("KEY_REF_DETAIL_TYPE")
                this.refDetailType = ItemType.fromValue(refDetailType)
            }
            // Starts as SALE and is then replaced by ESaleFlow.fromValue of KEY_FLOW, which reads
            // 0 when the key is absent.
            var saleFlow =
                ESaleFlow.SALE
            arguments?.let { bundle ->
                val flowValue = bundle.getInt("KEY_FLOW")
                saleFlow = ESaleFlow.fromValue(flowValue)
            }
            // Runs after bindInvoiceData, so the flow UI is applied to the invoice that was just
            // bound.
            presenter?.updateSaleFlowUi(saleFlow)
        }

        activity?.let {
            // Only built when the fragment is attached to an activity. Until then captureManager
            // stays null and every onResume or onPause call on it is skipped.
            captureManager = BarcodeCaptureManager(it, findView<DecoratedBarcodeView>(ViewIds.bcScanner))
            // The callback is attached before decode() starts capture, so the first decoded value
            // already has somewhere to go.
            captureManager?.setCallback { barcode ->
                presenter?.showErrorMessage(barcode)
            }
            captureManager?.decode()
        }
    }

    override fun getScanCount(): Int {
        return refDetailType.value
    }

    /**
     * Return flows use updateReturnTotals, which counts every row type; other flows use
     * updateSaleTotals, which counts only ITEM rows. An exception from updateSaleTotals is logged
     * here.
     */
    override fun closeScanDialog() {
        try {
            if (presenter?.getSaleFlow()?.isReturnFlow() == true) {
                updateReturnTotals()
                return
            }
            updateSaleTotals()

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Adds absolute quantities into two sums: RETURN_ITEM rows go into the return sum, and every
     * other row type goes into the sale sum. For example, rows of -2 (return), 1 (ITEM) and 3
     * (another type) give return 2 and sale 4.
     */
    private fun updateReturnTotals() {
        try {
            val wrappers = presenter?.invoiceData?.listDetailAll ?: ArrayList()
            var returnQuantity = 0.0
            var saleQuantity = 0.0
            wrappers.forEach { wrapper ->

                if (wrapper.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value) {
                    returnQuantity += abs(wrapper.invoiceDetail?.quantity ?: 0.0)
                } else {
                    saleQuantity += abs(wrapper.invoiceDetail?.quantity ?: 0.0)
                }
            }
            val resourceProvider = AppResourceManager.getInstance()
            findView<TextView>(ViewIds.tvTotalQuantity).text =
                resourceProvider.getFormattedString(
                    R.string.take_bill_return_format_total_quantity,
                    NumberFormatter.formatTrimmed(returnQuantity),
                    NumberFormatter.formatTrimmed(saleQuantity)
                )

            // A negative remaining amount is shown under the return label as its absolute value,
            // so -150 becomes the return label followed by 150 formatted. Zero and positive
            // amounts use the total label.
            val totalAmount = presenter?.invoiceData?.saInvoice?.remainAmount ?: 0.0
            if (totalAmount < 0) {
                val text =
                    resourceProvider.getString(R.string.take_bill_return_label_return)
                findView<TextView>(ViewIds.tvTotalAmount).text =
                    String.format(
                        "%s %s",
                        text,
                        NumberFormatter.formatAmount(Math.abs(totalAmount))
                    )
            } else {
                val text =
                    resourceProvider.getString(R.string.take_bill_return_label_total_amount)
                findView<TextView>(ViewIds.tvTotalAmount).text =
                    String.format(
                        "%s %s",
                        text,
                        NumberFormatter.formatAmount(totalAmount)
                    )
            }
            findView<TextView>(ViewIds.tvTotalQuantity).setTextColor(
                resourceProvider.getColor(vn.com.cyretro.ismaclibrary.R.color.white)
            )
            findView<TextView>(ViewIds.tvTotalAmount).setTextColor(
                resourceProvider.getColor(vn.com.cyretro.ismaclibrary.R.color.white)
            )

            // Flashes the total bar: it is tinted white30 now and reset to transparent 100 ms
            // later. The delayed lookup uses a nullable type because the view may be gone by then.
            findView<TextView>(ViewIds.tvTotal)
                .setBackgroundColor(
                    resourceProvider.getColor(R.color.white30)
                )

            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    findView<TextView?>(ViewIds.tvTotal)?.setBackgroundColor(
                        resourceProvider.getColor(android.R.color.transparent)
                    )
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }, 100)
            // The bar is enabled and drawn blue only when the combined quantity is above zero.
            // Rows whose quantity is 0 or null add nothing, so they leave it gray and disabled.
            if ((returnQuantity + saleQuantity) > 0.0) {
                val button = findView<TextView>(ViewIds.tvTotal)
                button.isEnabled = true

                findView<TextView>(ViewIds.tvTotalQuantity)
                    .setBackgroundResource(R.drawable.bg_blue_toggle_button_left)
                findView<TextView>(ViewIds.tvTotalQuantity).setTextColor(
                    resourceProvider.getColor(vn.com.cyretro.ismaclibrary.R.color.white)
                )
                findView<TextView>(ViewIds.tvTotalAmount)
                    .setBackgroundResource(R.drawable.bg_blue_toggle_button_right)
                findView<TextView>(ViewIds.tvTotalAmount).setTextColor(
                    resourceProvider.getColor(vn.com.cyretro.ismaclibrary.R.color.white)
                )
            } else {
                val button = findView<TextView>(ViewIds.tvTotal)
                button.isEnabled = false

                findView<TextView>(ViewIds.tvTotalQuantity)
                    .setBackgroundResource(R.drawable.bg_gray_toggle_button_left)
                findView<TextView>(ViewIds.tvTotalQuantity).setTextColor(
                    resourceProvider.getColor(R.color.grayDark)
                )
                findView<TextView>(ViewIds.tvTotalAmount)
                    .setBackgroundResource(R.drawable.bg_gray_toggle_button_right)
                findView<TextView>(ViewIds.tvTotalAmount).setTextColor(
                    resourceProvider.getColor(R.color.grayDark)
                )
            }
            // The clear button follows row count rather than quantity, so it can be enabled while
            // the total bar is disabled.
            updateClearButton()

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Sums absolute quantities of ITEM rows only. It has no catch of its own and relies on the one
     * in closeScanDialog.
     */
    private fun updateSaleTotals() {
        val wrappers = presenter?.invoiceData?.listDetailAll ?: ArrayList()
        var totalQuantity = 0.0
        wrappers.forEach { wrapper ->
            if (wrapper.invoiceDetail?.refDetailType != ItemType.ITEM.value) return@forEach
            totalQuantity += abs(
                wrapper.invoiceDetail?.quantity ?: 0.0
            )
        }
        val resourceProvider = AppResourceManager.getInstance()
        findView<TextView>(ViewIds.tvTotalQuantity).text =
            NumberFormatter.formatTrimmed(totalQuantity)
        val text =
            resourceProvider.getString(R.string.sale_label_total_amount) + " "
        val amount =
            presenter?.invoiceData?.saInvoice?.remainAmount ?: 0.0
        // With only non-ITEM rows the quantity is 0, so the bar shows the not-chosen text and is
        // disabled, and the remaining amount is not shown. For example, ITEM rows of 2 and -1 give
        // 3 and display the amount.
        if (totalQuantity > 0) {
            findView<TextView>(ViewIds.tvTotal).isEnabled = true

            findView<TextView>(ViewIds.tvTotalAmount).text =
                text + NumberFormatter.formatAmount(amount)
            findView<TextView>(ViewIds.tvTotalQuantity)
                .setBackgroundResource(R.drawable.bg_blue_toggle_button_left)
            findView<TextView>(ViewIds.tvTotalQuantity).setTextColor(
                resourceProvider.getColor(vn.com.cyretro.ismaclibrary.R.color.white)
            )
            findView<TextView>(ViewIds.tvTotalAmount)
                .setBackgroundResource(R.drawable.bg_blue_toggle_button_right)
            findView<TextView>(ViewIds.tvTotalAmount).setTextColor(
                resourceProvider.getColor(vn.com.cyretro.ismaclibrary.R.color.white)
            )
        } else {
            findView<TextView>(ViewIds.tvTotal).isEnabled = false

            findView<TextView>(ViewIds.tvTotalAmount).text =
                resourceProvider.getString(R.string.sale_label_not_chose_item)
            findView<TextView>(ViewIds.tvTotalQuantity)
                .setBackgroundResource(R.drawable.bg_gray_toggle_button_left)
            findView<TextView>(ViewIds.tvTotalQuantity).setTextColor(
                resourceProvider.getColor(R.color.grayDark)
            )
            findView<TextView>(ViewIds.tvTotalAmount)
                .setBackgroundResource(R.drawable.bg_gray_toggle_button_right)
            findView<TextView>(ViewIds.tvTotalAmount).setTextColor(
                resourceProvider.getColor(R.color.grayDark)
            )
        }
        findView<TextView>(ViewIds.tvTotal).setBackgroundColor(
            resourceProvider.getColor(R.color.white30)
        )
        Handler(Looper.getMainLooper()).postDelayed({
            findView<TextView?>(ViewIds.tvTotal)?.setBackgroundColor(
                resourceProvider.getColor(android.R.color.transparent)
            )
        }, 100)
        updateClearButton()
    }

    /**
     * Enabled when the invoice has at least one row of any type. A null invoice or list disables
     * it.
     */
    private fun updateClearButton() {
        try {
            val trackedItems = presenter?.invoiceData?.listDetailAll
            val isEnabled = trackedItems?.isNotEmpty() == true
            findView<MSRoundButton>(ViewIds.msrbClearItem).isEnabled =
                isEnabled
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The stored message is used as a format pattern with the scanned value as its single
     * argument. Scanning then resumes at once through resumeScanItem's default argument.
     */
    override fun showScanError(strValue: String) {
        val resourceProvider = AppResourceManager.getInstance()
        val message = resourceProvider
            .getString(R.string.sale_format_can_not_find_item)
        showToast(String.format(message, strValue), MessageType.WARNING)
        resumeScanItem()
    }

    /**
     * Starts a two-step combo choice. The selection dialog's result replaces the selected-children
     * entry in the same bundle, and that bundle then opens the quantity dialog. This way the
     * second dialog also receives the page number, item map and combo item. Cancelling at this
     * step resumes scanning.
     */
    override fun showItemCandidates(
        pageNumber: Int,
        listChildSelected: ArrayList<InventoryItem>,
        listItemMap: ArrayList<ItemMap>,
        itemCombo: InventoryItem
    ) {
        val dialog = SelectInfoComboDialog()
        val bundle = Bundle().apply {
            putInt("KEY_PAGE_NUMBER", pageNumber)
            putParcelableArrayList("KEY_LIST_CHILD_SELECTED", listChildSelected)
            // ArrayList(listItemMap) makes a new list, so the bundle does not hold the caller's
            // list object.
            putParcelableArrayList("KEY_LIST_ITEM_MAP", ArrayList(listItemMap))
            putParcelable("KEY_ITEM_COMBO", itemCombo)
        }

        dialog.arguments = bundle
        dialog.setSelectCallback {
            try {
                // Overwrites the entry the dialog was opened with, so showInventoryPicker sees the
                // user's new choice rather than the initial selection.
                bundle.putParcelableArrayList("KEY_LIST_CHILD_SELECTED", ArrayList(it))
                dialog.dismiss()
                showInventoryPicker(bundle)
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
        dialog.setCancelCallback {
            try {
                dialog.dismiss()
                resumeScanItem()
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }

        dialog.show(childFragmentManager, "")
    }

    /**
     * Cancel dismisses the alert and resumes scanning. Confirm dismisses it and passes the same
     * wrapper back to addInvoiceDetail with true as the second argument. dismissAllowingStateLoss
     * lets either button work even after state has been saved.
     */
    override fun showSerialPrompt(wrapper: SAInvoiceDetailWrapper, message: String) {
        try {
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Alert)
            dialog.setMessage(message)
            dialog.setCallbacks({ cancelDialog ->
                cancelDialog.dismissAllowingStateLoss()
                resumeScanItem()
            }, { confirmDialog ->
                confirmDialog.dismissAllowingStateLoss()
                presenter?.addInvoiceDetail(wrapper, true)
            })
            dialog.show(childFragmentManager, "")
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Opens serial selection with at most one serial preselected. A confirmed choice goes through
     * applySerials. Cancel resumes the camera immediately unless the fragment is paused.
     */
    override fun showSerialSelection(
        wrapper: SAInvoiceDetailWrapper,
        selectedSerial: String,
        serialInfos: List<SerialInfo>
    ) {
        try {
            val dialog = SelectSerialDialog()
            dialog.invoiceDetailWrapper = wrapper
            dialog.listSerialInfo = serialInfos

            // Picks the first serial whose serialNo equals selectedSerial. With no match, nothing
            // is preselected.
            val selectedInfo =
                serialInfos.find { it.serialNo == selectedSerial }

            if (selectedInfo != null) {
                dialog.selectedSerials.add(selectedInfo)
            }
            dialog.listSerialOnInvoice = selectedSerials
            dialog.selectCallback = {
                applySerials(wrapper, it)
            }
            dialog.cancelCallback = {
                try {
                    if (!paused) {
                        captureManager?.onResume()
                    }
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }

            dialog.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * On selection it copies the lot id, number, detail id and expiry date into the row and sets
     * canSelectLot. It then passes the row back to addInvoiceDetail. Cancel resumes the camera
     * only when not paused.
     */
    override fun showLotSelection(wrapper: SAInvoiceDetailWrapper, lots: List<LotInfo>) {
        try {
            val dialog = SelectLotDialog()
            dialog.invoiceDetailWrapper = wrapper
            dialog.listLotInfo = lots
            dialog.setSelectCallback { lotInfo ->
                try {
                    wrapper.invoiceDetail?.lotID = lotInfo.lotID
                    wrapper.invoiceDetail?.lotNo = lotInfo.lotNo
                    wrapper.invoiceDetail?.lotDetailID = lotInfo.lotDetailID
                    wrapper.invoiceDetail?.expiryDate = lotInfo.expiryDate
                    wrapper.canSelectLot = true
                    presenter?.addInvoiceDetail(wrapper)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            dialog.setCancelCallback {
                try {
                    if (!paused) {
                        captureManager?.onResume()
                    }

                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            dialog.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * With isDelay set, the paused check runs when the 2_000 ms delay ends, not when it is posted.
     * A pause inside those two seconds therefore keeps the camera stopped.
     */
    override fun resumeScanItem(isDelay: Boolean) {
        try {
            if (isDelay) {
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        if (!paused) {
                            captureManager?.onResume()
                        }
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }, 2_000)
            } else {
                if (!paused) {
                    captureManager?.onResume()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Returns false when there is no activity or the check throws, so onResume then goes on to
     * request the permission.
     */
    private fun hasCameraPermission(): Boolean {
        return try {
            activity?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    android.Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            } ?: false
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            false
        }
    }

    /**
     * When Android asks for a rationale, the explanation dialog is shown instead of the system
     * prompt. Otherwise the system prompt is raised with cameraRequestCode, and its answer returns
     * in onRequestPermissionsResult.
     */
    private fun requestCameraPermission() {
        try {
            activity?.let {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        it,
                        android.Manifest.permission.CAMERA
                    )
                ) {
                    showPermissionRationale()
                } else {
                    ActivityCompat.requestPermissions(
                        it,
                        arrayOf(android.Manifest.permission.CAMERA),
                        cameraRequestCode
                    )
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes opens this app's settings page.
     * No pops the screen and shows the camera-permission message as a warning.
     */
    private fun showPermissionRationale() {
        try {
            context?.let { ctx ->
                val builder = AlertDialog.Builder(ctx)
                val resourceProvider = AppResourceManager.getInstance()

                with(builder) {

                    setTitle(
                        resourceProvider.getString(R.string.sale_label_request_permission)
                    )

                    setMessage(
                        resourceProvider.getString(R.string.sale_msg_request_permission_camera)
                    )

                    setCancelable(false)

                    setPositiveButton(
                        resourceProvider.getString(R.string.common_label_yes)
                    ) { dialog, _ ->
                        dialog.dismiss()
                        openAppSettings()
                    }

                    setNegativeButton(
                        resourceProvider.getString(R.string.common_label_no)
                    ) { dialog, _ ->
                        dialog.dismiss()

                        getNavigator()?.pop()
                        showToast(
                            AppResourceManager.getInstance()
                                .getString(R.string.sale_msg_request_permission_camera),
                            MessageType.WARNING
                        )
                    }

                    val alertDialog = create()
                    alertDialog.show()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Builds an app-details settings intent for this package, so the user can grant the camera
     * permission by hand.
     */
    private fun openAppSettings() {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", activity?.packageName, null)
            }
            startActivity(intent)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Only a non-empty result whose first entry is not granted counts as a denial. An empty result
     * array falls to the else branch and reruns initListeners.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (requestCode == cameraRequestCode) {
                val denied = grantResults.isNotEmpty() &&
                        grantResults[0] != PackageManager.PERMISSION_GRANTED
                if (denied) {
                    getNavigator()?.pop()
                    showToast(
                        AppResourceManager.getInstance()
                            .getString(R.string.sale_msg_request_permission_camera),
                        MessageType.WARNING
                    )
                } else {
                    initListeners()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * From API 23 the camera permission is checked on every resume, and paused is cleared only
     * when it is held. Below API 23 the permission is fixed when the app is installed, so it just
     * clears paused and resumes capture.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasCameraPermission()) {
                requestCameraPermission()
            } else {
                paused = false
                captureManager?.onResume()
            }
        } else {
            paused = false
            captureManager?.onResume()
        }
    }

    /**
     * Clearing here pairs with the view being destroyed. Cached views are found again from the new
     * layout on their next lookup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Unregisters from sync first so no onDataChanged arrives while the capture manager is being
     * torn down.
     */
    override fun onDestroy() {
        ObserverSyncHelper.getInstance().unregister(this)
        captureManager?.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the capture manager store its own state in the fragment's saved bundle.
        captureManager?.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        // paused is set before the capture manager pauses, so a delayed resume that runs in
        // between sees the flag and does nothing.
        paused = true
        captureManager?.onPause()
    }

    fun isPaused() =
        paused

    /**
     * In SALE_VIEW, RETURN and QUICK_RETURN flows pop back with the invoice and other flows open
     * the save screen. TAKE_BILL_VIEW always pops back. Errors are logged and nothing else
     * happens.
     */
    private fun handleBackAction() {
        try {
            when (viewMode) {
                SaleViewMode.SALE_VIEW -> {
                    if (presenter?.getSaleFlow() == ESaleFlow.RETURN || presenter?.getSaleFlow() == ESaleFlow.QUICK_RETURN) {
                        popWithCallback()
                        return
                    }
                    startInvoiceSave()
                }

                SaleViewMode.TAKE_BILL_VIEW -> {
                    popWithCallback()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The callback gets the presenter's invoice data before the pop, while this fragment is still
     * on the stack. Without a presenter it just pops.
     */
    private fun popWithCallback() {
        val presenterValue = presenter
        if (presenterValue != null) {
            onInvoiceSelected?.invoke(presenterValue.invoiceData)
        }
        getNavigator()?.pop()
    }

    /**
     * Does nothing when the invoice has no rows. When the reference number is empty and the user
     * is not restricted, it shows the forced-logout dialog instead of saving. Otherwise it pauses
     * scanning and pushes TakeBillFragment. Its close, saved and payment-confirmed callbacks each
     * reset the invoice state, repaint the totals, clear paused and resume capture.
     */
    private fun startInvoiceSave() {
        val currentPresenter = presenter ?: return
        try {
            if (currentPresenter.invoiceData.listDetailAll.size == 0) {
                return
            }
            // Passes the current flow back to the presenter. onDataChanged makes the same call
            // when the AutoID table changes.
            currentPresenter.setSaleFlow(currentPresenter.getSaleFlow())

            val refNo = currentPresenter.invoiceData.saInvoice.refNo
            // A null or empty refNo blocks the save only for users that are not restricted. A
            // restricted user with an empty refNo still goes on to the save screen.
            if (refNo.isNullOrEmpty() && !RolePermissions.isRestrictedUser()) {
                showForceLogoutDialog()
            } else {
                currentPresenter.refreshView()
                val takeBillFragment = TakeBillFragment.create(
                    currentPresenter.invoiceData,
                    currentPresenter.getSaleFlow(),
                    currentPresenter.autoPromotion,
                )

                takeBillFragment.setOnClose {
                    presenter?.clearInvoice()
                    closeScanDialog()
                    setPaused(false)
                    captureManager?.onResume()
                }

                takeBillFragment.setOnInvoiceSaved {
                    presenter?.clearInvoice()
                    closeScanDialog()
                    setPaused(false)
                    captureManager?.onResume()
                    // Order flows post ProcessOrderDoneEvent with the flow. All others pop the
                    // navigator back to this screen's tag.
                    if (presenter?.getSaleFlow()?.isOrderFlow() == true) {
                        EventBus.getDefault()
                            .post(ProcessOrderDoneEvent(presenter?.getSaleFlow()))
                    } else {
                        getNavigator()?.popToTag(getScreenName())
                    }
                }

                // The confirmed invoice is rebound to the presenter. When cmd is null, the
                // presenter's current autoPromotion is kept.
                takeBillFragment.setOnPaymentConfirmed { cmd, creator, _ ->
                    presenter?.let { it.bindInvoiceData(creator, cmd ?: it.autoPromotion) }

                    presenter?.refreshView()

                    closeScanDialog()

                    setPaused(false)
                    captureManager?.onResume()
                }

                // Scanning pauses before the push, so the camera is off while TakeBillFragment is
                // on top. Only one of its callbacks clears the flag again.
                paused = true
                captureManager?.onPause()
                getNavigator()?.pushFragment(takeBillFragment)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The dialog opens with the bundle prepared by showItemCandidates. A selection adds the item
     * and its list through the presenter and then dismisses the dialog. Dismissal resumes
     * scanning.
     */
    private fun showInventoryPicker(dataSet: Bundle) {
        try {
            val selectDialog = SelectQuantityComboDialog()
            selectDialog.arguments = dataSet
            selectDialog.selectionListener = { item, list ->
                try {
                    presenter?.addScannedItem(item, list)
                    selectDialog.dismiss()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            selectDialog.dismissListener = {
                try {
                    selectDialog.dismiss()
                    resumeScanItem()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            selectDialog.show(childFragmentManager, "")
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Stores the serial numbers as one comma-joined string, with each null serialNo written as
     * empty. For example, A1, null and B2 give "A1,,B2", and an empty list gives "". It then sets
     * canSelectSerial and passes the row back to addInvoiceDetail.
     */
    private fun applySerials(wrapper: SAInvoiceDetailWrapper, serialList: List<SerialInfo>) {
        try {
            wrapper.invoiceDetail?.serials =
                serialList.joinToString(",") { it.serialNo ?: "" }
            wrapper.canSelectSerial = true
            presenter?.addInvoiceDetail(wrapper)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Shown on the activity's fragment manager rather than childFragmentManager. Accept dismisses
     * it and calls MainActivity.onEvent with a ForceLogoutEvent, but only when the hosting
     * activity is a MainActivity.
     */
    private fun showForceLogoutDialog() {
        try {
            val dialog = ConfirmDialog()
            val resourceProvider = AppResourceManager.getInstance()
            dialog.setTitle(resourceProvider.getString(R.string.common_label_warning))
            dialog.setMode(DialogMode.Alert)
            val text =
                resourceProvider.getString(R.string.sale_msg_force_logout_ref_no_empty)
            dialog.setSpannableMessage(SpannableString(text))
            dialog.addButtons(
                ConfirmButton(
                    resourceProvider.getString(R.string.common_label_accept),
                    ButtonType.Normal,
                    {
                        try {
                            it.dismiss()
                            (it.activity as? MainActivity)
                                ?.onEvent(ForceLogoutEvent())
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                )
            )
            activity?.let {
                dialog.show(it.supportFragmentManager, null)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Only changes the flag and never touches the capture manager. The callers in startInvoiceSave
     * follow it with captureManager?.onResume themselves.
     */
    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun setOnInvoiceSelected(callback: (SAInvoiceData) -> Unit) {
        onInvoiceSelected = callback
    }

    /**
     * An AutoID change passes the current flow back to the presenter. A Promotion or
     * PromotionDetail change resets the screen. Both can run for one notification, and nothing
     * runs without a presenter.
     */
    override fun onDataChanged(table: List<String>) {
        try {
            val currentPresenter = presenter
            if (currentPresenter != null) {
                if (table.contains("AutoID")) {
                    currentPresenter.setSaleFlow(currentPresenter.getSaleFlow())
                }
                if (table.contains("Promotion") || table.contains("PromotionDetail")) {
                    presenter?.resetScreen()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    companion object Factory {

        /**
         * Writes the five argument keys that initListeners reads back. The flow and row type
         * default to SALE and ITEM.
         */
        fun create(
            command: AutoPromotionBL,
            invoiceData: SAInvoiceData,
            mode: SaleViewMode,
            saleFlow: ESaleFlow = ESaleFlow.SALE,
            refDetailType: ItemType = ItemType.ITEM,
        ): SaleScanFragment {
            val bundle = Bundle()
            val fragment = SaleScanFragment()
            bundle.putParcelable("KEY_AUTO_PROMOTION_BL", command)
            bundle.putParcelable("KEY_SAINVOICE_DATA", invoiceData)
            // initListeners reads this back and maps only a stored 0 to TAKE_BILL_VIEW.
            bundle.putInt("KEY_FROM_VIEW", mode.value)
            bundle.putInt("KEY_FLOW", saleFlow.value)
            bundle.putInt("KEY_REF_DETAIL_TYPE", refDetailType.value)
            fragment.arguments = bundle
            return fragment
        }
    }

}
