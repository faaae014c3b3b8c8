/*
 * Lets the user pick one lot for an invoice line from a searchable list and reports it through the
 * select callback. Callers must set listLotInfo and invoiceDetailWrapper, and optionally the
 * change-lot mode and callbacks, before initViews runs, because it reads them at once. The
 * selection lives in each LotInfo's isSelected flag. selectableLots holds the same objects as the
 * visible subset and backs lotAdapter, so the search watcher can refilter it without losing the
 * selection. Accept returns the first selected lot from the full list, and cancel calls the cancel
 * callback.
 */
package app.invoice.amountdetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.sale.adapter.ChooseLotAdapter
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.StringUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.DebouncedTextWatcher
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * view chọn LÔ trong mà hàng
 */
class SelectLotDialog : BaseDialogFragment() {
    lateinit var invoiceDetailWrapper: SAInvoiceDetailWrapper
    lateinit var listLotInfo: List<LotInfo>

    private var selectCallback: ((LotInfo) -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null
    fun getSelectCallback() = this.selectCallback
    fun getCancelCallback() = this.cancelCallback
    fun setSelectCallback(callback: (LotInfo) -> Unit) {
        this.selectCallback = callback
    }

    fun setCancelCallback(callback: () -> Unit) {
        this.cancelCallback = callback
    }

    private var changeLotMode = false
    fun setChangeLotMode(changeLotMode: Boolean) {
        this.changeLotMode = changeLotMode
    }

    /**
     * Changed in place and never reassigned, because lotAdapter was built around this exact list
     * and sees only changes made to it followed by a notify.
     */
    private val selectableLots = arrayListOf<LotInfo>()
    private val lotAdapter = MultiTypeAdapter(selectableLots)// adapter lô

    private val searchListener = object : DebouncedTextWatcher() {
        override fun onTextDebounced(text: String) {
            // Posts onto the RecyclerView so the list update runs on its thread. If the view is
            // gone, the lookup is null and the search is dropped.
            this@SelectLotDialog.view?.findViewById<RecyclerView>(ViewIds.rcvItem)?.post {
                try {
                    selectableLots.clear()
                    // Both the lot number and the typed text go through StringUtils.toSearchKey,
                    // and a null lotNo is matched as an empty string; empty text restores the full
                    // list.
                    val insensitive = if (text.isNotEmpty()) {
                        listLotInfo.filter {
                            StringUtils.toSearchKey(it.lotNo?:"").contains(StringUtils.toSearchKey(text))
                        }
                    } else {
                        listLotInfo
                    }
                    selectableLots.addAll(insensitive)
                    lotAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

    }

    override fun initViews() {
        try {
            // Fills selectableLots and sets the starting selection before the list is attached and
            // shown.
            applyInitialSelection()

            setupTitles()
            setupRecycler()
            setupSearch()

            requireView().findViewById<TextView>(ViewIds.tvAccept).setOnClickListener {
                try {
                    // The dialog is dismissed first and the callback runs afterwards;
                    // disableForDelay then blocks repeated taps on the button.
                    dismissAllowingStateLoss()

                    // Reads from listLotInfo rather than the filtered list, so a lot that was
                    // selected before a search hid it is still returned. If nothing is selected,
                    // the dialog closes without calling back.
                    listLotInfo.filter {
                        it.isSelected
                    }.firstOrNull()?.let {
                        getSelectCallback()?.invoke(it)
                    }

                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
                try {
                    dismissAllowingStateLoss()
                    getCancelCallback()?.invoke()

                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * tạo màn hình lần đâu tiên sẽ tự động có 1 lô được lựa chọn
     */
    private fun applyInitialSelection() {
        // Khởi tạo cho toàn bộ
        selectableLots.addAll(listLotInfo)

        // In change-lot mode, a lot matches the invoice detail only if its lotID is equal and both
        // expiry dates render to the same dd/MM/yyyy text, so the time of day is ignored; if none
        // match, nothing starts selected. In default mode only the first lot is flagged, and an
        // empty list leaves no selection.
        if (changeLotMode) {
            // Chế độ đổi lô thì lựa chọn lô thánh lô đã đói
            selectableLots.forEach { lotInfo: LotInfo ->
                lotInfo.isSelected =
                    lotInfo.lotID == invoiceDetailWrapper.invoiceDetail?.lotID && DateFormatter.formatDate(
                        lotInfo.expiryDate,
                        "dd/MM/yyyy"
                    ) == DateFormatter.formatDate(invoiceDetailWrapper.invoiceDetail?.expiryDate, "dd/MM/yyyy")
            }
        } else {
            // Chế độ mặc định
            selectableLots.firstOrNull()?.isSelected = true
        }
    }

    private fun setupRecycler() {
        // view holder lô
        lotAdapter.register(LotInfo::class.java, ChooseLotAdapter { lotInfo ->
            listLotInfo.forEach {
                // Single selection among all lots: tapping one clears every other lot, including
                // lots hidden by the search filter.
                it.isSelected = lotInfo == it
            }
            // Refreshes the whole list because a tap can change the flag on any visible row.
            lotAdapter.notifyDataSetChanged()
        })

        requireView().findViewById<RecyclerView>(ViewIds.rcvItem).adapter =
            lotAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rcvItem).layoutManager =
            LinearLayoutManager(context)
    }

    private fun setupSearch() {
        requireView().findViewById<MSEditText>(ViewIds.etSearch)
            ?.addTextWatcher(searchListener)
    }

    private fun setupTitles() {
        // Change-lot mode shows which item the lot belongs to; the default mode hides the item
        // name and SKU rows.
        if (changeLotMode) {
            // Màn hình đổi lô
            requireView().findViewById<TextView>(ViewIds.tvTitle).text =
                ResourceUtils.getString2(R.string.select_lot_label_change_lot)

            requireView().findViewById<TextView>(ViewIds.tvItemName).text =
                invoiceDetailWrapper.invoiceDetail?.inventoryItemName

            requireView().findViewById<TextView>(ViewIds.tvSKUCode).text =
                invoiceDetailWrapper.invoiceDetail?.sKUCode

        } else {
            // Chọn lô
            requireView().findViewById<TextView>(ViewIds.tvTitle).text =
                ResourceUtils.getString2(R.string.select_lot_label_lot_no)

            requireView().findViewById<TextView>(ViewIds.tvSKUCode).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tvItemName).visibility =
                View.GONE
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Stops a pending debounced search so that it cannot fire after the dialog has left its
        // host.
        searchListener.cancelPending()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_select_lot
    }
}
