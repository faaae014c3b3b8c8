/*
 * Lets the user pick serial numbers for one invoice line, either from a typed lookup list or by
 * scanning a barcode, and returns the picks through selectCallback. The caller must set the
 * lateinit fields before the views are built, because initViews reads them to load unit
 * conversions and fill the lookup adapter. Both input paths end in addSerial, which rejects
 * serials already on the invoice or already picked, then adds to selectedSerials and refreshes the
 * list. On accept, the picked count plus the serials already stored on the line must divide evenly
 * by the conversion rate, or an alert explains the shortfall.
 */
package app.invoice.amountdetail

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.database.dl.UnitConvertDL
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.StringUtils
import app.sale.adapter.SerialAdapter
import app.sale.adapter.SerialSpinnerAdapter
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSAutoCompleteTextViewWrap
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Dialog tìm kiếm và chọn serial/IMEI cho một dòng hàng hóa trên hóa đơn.
 */
class SelectSerialDialog : BaseDialogFragment() {

    /**
     * Must be assigned before the dialog builds its views; if any of these is unset, initViews
     * throws, logs the error and skips the remaining setup.
     */
    lateinit var invoiceDetailWrapper: SAInvoiceDetailWrapper
    lateinit var listSerialInfo: List<SerialInfo>
    lateinit var listUnitConvert: List<UnitConvert>
    /**
     * Serial numbers already on the invoice, compared as exact strings in addSerial to block
     * duplicates.
     */
    lateinit var listSerialOnInvoice: List<String>
    var selectCallback: ((List<SerialInfo>) -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    /**
     * Public and mutated in place: the list adapter is built from it, and every add or remove
     * calls notifyDataSetChanged afterwards.
     */
    val selectedSerials = mutableListOf<SerialInfo>()
    private val adapter = MultiTypeAdapter(selectedSerials)

    // ==================================================================
    // Lifecycle
    // ==================================================================

    override fun initViews() {
        // Order matters: unit conversions are loaded first, the list adapter is registered before
        // it is attached, and the lookup needs listSerialInfo already set.
        try {
            loadUnitConverts()
            setUpSerialList()
            setUpAutoComplete()
            requireView().findViewById<View>(ViewIds.frQuickScan)
                .setOnClickListener(QuickScanClickListener(this))
            requireView().findViewById<View>(ViewIds.tvAccept).setOnClickListener { v ->
                try {
                    // If onAcceptClicked throws, disableForDelay is not reached, so the button
                    // stays enabled.
                    onAcceptClicked(); ViewUtils.disableForDelay(v)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            requireView().findViewById<View>(ViewIds.tvCancel).setOnClickListener { v ->
                try {
                    // The dialog is dismissed before cancelCallback runs, so the callback sees it
                    // already closing.
                    dismissAllowingStateLoss(); cancelCallback?.invoke(); ViewUtils.disableForDelay(v)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun getLayoutResId() = R.layout.dialog_select_serial

    // ==================================================================
    // Init helpers
    // ==================================================================

    /** Load danh sách đơn vị tính liên quan đến sản phẩm hiện tại. */
    private fun loadUnitConverts() {
        listUnitConvert = UnitConvertDL.getInstance()
            .findUnitConverts(invoiceDetailWrapper.invoiceDetail?.inventoryItemID, null)
    }

    /** Gán RecyclerView hiển thị danh sách serial đã chọn + xử lý xóa từng dòng. */
    private fun setUpSerialList() {
        // The delete action is posted to the RecyclerView, so the list changes after the current
        // click handling; if the view is gone, nothing is removed.
        adapter.register(SerialInfo::class.java, SerialAdapter { serial ->
            view?.findViewById<RecyclerView>(ViewIds.rcvItem)?.post {
                try {
                    serial.isSelected = false
                    selectedSerials.remove(serial)
                    adapter.notifyDataSetChanged()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        })
        requireView().findViewById<RecyclerView>(ViewIds.rcvItem).apply {
            this.adapter = this@SelectSerialDialog.adapter
            layoutManager = LinearLayoutManager(this@SelectSerialDialog.context)
        }
    }

    /** Gán AutoComplete lookup serial theo dạng gõ tay (spinner). */
    private fun setUpAutoComplete() {
        try {
            // A missing wrapper or cached view leaves autoComplete null, and the lookup setup is
            // skipped silently.
            val wrap = view?.findViewById<MSAutoCompleteTextViewWrap>(ViewIds.etPrinterIP)
            val autoComplete = wrap?.getCachedView(ViewIds.act) as AppCompatAutoCompleteTextView?
            autoComplete?.apply {
                setSingleLine(true)
                imeOptions = EditorInfo.IME_ACTION_DONE
                // With no context the adapter is null, and the field gets no suggestions.
                val adapter = this@SelectSerialDialog.context?.let { ctx ->
                    SerialSpinnerAdapter(ctx, listSerialInfo) { selected ->
                        setText("")
                        wrap?.hideDropDown()
                        addSerial(selected, isAddFromOCR = false)
                    }
                }
                setAdapter(adapter)
                threshold = 0
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    // ==================================================================
    // Add / validate serial
    // ==================================================================

    /**
     * Gắn serial mới vào danh sách selected (có kiểm tra trùng).
     *
     * @param serial        Serial cần thêm.
     * @param isAddFromOCR  true = quét mã, false = gõ tay (dùng khác nhau để show toast phù hợp).
     */
    private fun addSerial(serial: SerialInfo, isAddFromOCR: Boolean) {
        try {
            view?.findViewById<RecyclerView>(ViewIds.rcvItem)?.post {
                try {
                    // A serial counts as a duplicate if it is already on the invoice or any picked
                    // entry has the same serialNo; duplicates only get a toast.
                    val isExist = listSerialOnInvoice.contains(serial.serialNo) ||
                            selectedSerials.any { s -> s.serialNo == serial.serialNo }

                    if (isExist) {
                        showToast(
                            ResourceUtils.getFormattedString(R.string.select_serial_msg_validate_duplicate, serial.serialNo ?: ""),
                            MessageType.DEFAULT
                        )
                        return@post
                    }
                    // Only scans confirm success with a toast, since a typed pick is already
                    // visible in the field's dropdown choice.
                    if (isAddFromOCR) {
                        showToast(
                            ResourceUtils.getFormattedString(R.string.addSerialImeiSuccess, serial.serialNo ?: ""),
                            MessageType.DEFAULT
                        )
                    }
                    // The add runs inside post, so it is skipped if the view no longer exists.
                    serial.isSelected = true
                    selectedSerials.add(serial)
                    adapter.notifyDataSetChanged()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Validate đủ số serial theo tỷ lệ quy đổi đơn vị rồi gọi select callback.
     * */
    private fun onAcceptClicked() {
        if (selectedSerials.isEmpty()) {
            showToast(ResourceUtils.getString(R.string.select_serial_msg_validate), MessageType.DEFAULT)
            return
        }
        val detail = invoiceDetailWrapper.invoiceDetail
        // A missing rate becomes 0.0; then the modulo below is NaN, the check never passes, and
        // the alert always shows.
        val convertRate = NumberFormatter.firstNonNull(detail?.convertRate, 0.0)!!.toDouble()
        // Existing serials are read from a comma-separated string; an empty or null string counts
        // as 0, while "A,B" counts as 2.
        val currentSerialCount = NumberFormatter.firstNonNull(detail?.serials?.takeIf { it.isNotEmpty() }?.split(",")?.size?.toDouble(), 0.0)!!
        // Checks divisibility, not an exact total: with rate 2, two stored serials and one pick,
        // (2 + 1) % 2 = 1, so the alert shows; picking two gives 4 % 2 = 0, which passes.
        if ((currentSerialCount + selectedSerials.size) % convertRate != 0.0) {
            // Required serials in base units: quantity 3 at rate 2 gives 6, which the message
            // shows.
            val requireSerial = NumberFormatter.firstNonNull(detail?.quantity, 0.0)!!.toDouble() * convertRate
            buildSerialMessage(requireSerial).let { msg ->
                val dialog = ConfirmDialog()
                dialog.setMode(DialogMode.Alert)
                dialog.setMessage(msg)

                dialog.addButtons(
                    ConfirmButton(
                        ResourceUtils.getString(R.string.common_label_close),
                        ButtonType.Normal,
                        DismissAlertLambda
                    )
                )
                // The alert is owned by this dialog's child fragment manager, so it stays above
                // it.
                dialog.show(childFragmentManager, null)
            }
            return
        }
        // Passes the live selectedSerials list itself, then closes.
        selectCallback?.invoke(selectedSerials)
        dismissAllowingStateLoss()
    }

    private fun buildSerialMessage(requireSerial: Double): String {
        // Counts only this dialog's picks, not serials already stored on the line.
        val selectQuantity = selectedSerials.count().toDouble()
        val displaySelect = NumberFormatter.formatTrimmed(selectQuantity)
        val detail = invoiceDetailWrapper.invoiceDetail
        val displayQuantity = NumberFormatter.formatTrimmed(detail?.quantity ?: 0.0) + " " + (detail?.unitName ?: "")
        val productName = detail?.inventoryItemName ?: ""
        // Only an exact rate of 1.0 uses the short message; any other rate, including a missing
        // one, appends the required count in the base unit.
        return if (detail?.convertRate == 1.0) {
            ResourceUtils.getFormattedString(R.string.select_attribute_msg_validate_serial_default, productName, displaySelect, displayQuantity)
        } else {
            // The base unit name comes from the first conversion flagged as base; if there is
            // none, the unit text is empty.
            val baseUnit = listUnitConvert.firstOrNull { it.isBaseUnit }?.unitName ?: ""
            ResourceUtils.getFormattedString(
                R.string.select_attribute_msg_validate_serial, productName,
                displaySelect, displayQuantity, NumberFormatter.formatTrimmed(requireSerial) + " " + baseUnit
            )
        }
    }

    /** Đóng dialog thông báo khi bấm nút đóng. */
    private data object DismissAlertLambda : (ConfirmDialog) -> Unit {
        /**
         * A single stateless object is used as the close button's action, so no lambda captures
         * the dialog.
         */
        override fun invoke(dialog: ConfirmDialog) {
            dialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Mở dialog quét mã vạch, check trùng rồi add vào danh sách.
     */
    class QuickScanClickListener(private val host: SelectSerialDialog) : View.OnClickListener {
        /**
         * Hides the keyboard first so it does not cover the scanner, then opens the scan dialog.
         */
        override fun onClick(v: View) {
            try {
                (host.view?.findViewById<MSAutoCompleteTextViewWrap>(ViewIds.etPrinterIP)
                    ?.getCachedView(ViewIds.act) as AppCompatAutoCompleteTextView?)
                    ?.let { autoComplete ->
                        host.context?.let { KeyboardUtils.hideKeyboard(it, autoComplete) }
                    }

                val scanDialog = BarcodeScanDialog()
                // Scanned text and each known serialNo are both passed through toSearchKey before
                // comparing; the first match wins.
                scanDialog.onBarcodeScanned = {
                    val serial = host.listSerialInfo.firstOrNull { s ->
                        s.serialNo?.let { no -> StringUtils.toSearchKey(no) } == StringUtils.toSearchKey(it)
                    }
                    if (serial == null)
                        scanDialog.showToast(
                            ResourceUtils.getFormattedString(R.string.select_serial_msg_not_exist, it),
                            MessageType.DEFAULT
                        )
                    else host.addSerial(serial, isAddFromOCR = true)
                }

                // The not-found toast is raised on the scan dialog, which is on top; a match goes
                // through addSerial, so duplicates are still rejected there.
                scanDialog.show(host.childFragmentManager, null)

                // The button is disabled briefly after each open to block repeated taps.
                ViewUtils.disableForDelay(v)
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }
}
