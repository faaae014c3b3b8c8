/*
 * Maps an order line that came from a sales channel onto an inventory item, with a search box,
 * unit, lot and serial pickers, and a row of serial chips. initListeners reads an order-detail
 * wrapper and a channel id from the arguments and hands the presenter a Gson-made copy of the
 * wrapper. initViews wires the widgets so that typing and taps call the presenter. The presenter
 * answers through the view callbacks below, most of which open one shared SpinnerPopup anchored to
 * the matching field, and each pick goes back to the presenter. showProgress passes the
 * presenter's current order detail to onResult and then leaves the screen.
 */
package app.inventory.lookup

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.invoice.amountdetail.SelectInfoComboDialog
import app.resources.AppResourceManager
import app.ui.selection.ChipAdapter
import app.ui.selection.ChipDataSource
import app.util.ExceptionLogger
import app.util.ResourceUtils
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.google.gson.reflect.TypeToken
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.popup.PopupItemCallback
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.customview.popup.SpinnerPopup
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Serves as the InventoryDetailView for its presenter, although the base fragment is typed with
 * OrderDetailView; every view lookup goes through requireView(), so these methods need the
 * fragment's view to exist.
 */
class MappingItemFragment : NavigationFragment<OrderDetailView>(),
    InventoryDetailView {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_mapping_item
    }

    override fun createPresenter(): OrderDetailView {
        // Each call builds a new presenter bound to this view and a new InventoryQueryImpl.
        return SaleOrderDetailPresenter(this, InventoryQueryImpl())
    }

    /**
     * Holds at most one popup at a time: showOptionPopup dismisses the old one before it replaces
     * it, and handleBack and an emptied search box also dismiss it.
     */
    var optionPopup: SpinnerPopup? = null
    /**
     * True only while a popup pick writes the item name into the search box, so the
     * afterTextChanged that this setText fires hides the spinner instead of starting a new search.
     */
    var selecting = false
    /**
     * Called by showProgress with the presenter's order detail; while it is null, the result is
     * dropped but the screen still closes.
     */
    var onResult: ((SAOrderDetailWrapper) -> Unit)? = null

    companion object Factory {
        /**
         * The callback is kept only on this instance, not in the Bundle, while the arguments carry
         * the KEY_DATA wrapper and KEY_CHANNEL_ID read in initListeners.
         */
        fun newInstance(
            arguments: Bundle?,
            onResultCallBack: ((SAOrderDetailWrapper) -> Unit)?
        ): MappingItemFragment {
            return MappingItemFragment().also {
                it.onResult = onResultCallBack
                it.arguments = arguments
            }
        }
    }

    private fun setupToolbar() {
        try {
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
                .setTitle(AppResourceManager.instance.getString(R.string.mapping_item_label_title))
            // The back icon goes through handleBack, so the open popup is dismissed along with the
            // navigation.
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
                handleBack()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Wires the search box: each edit shows the progress bar, the text decides whether a search
     * runs, the clear icon empties the box, and the Done key only hides the keyboard.
     */
    private fun setupEditText() {
        try {
            requireView().findViewById<EditText>(ViewIds.edtContent)
                .hint = AppResourceManager.instance.getString(R.string.common_label_placeholder_textfile)
            requireView().findViewById<EditText>(ViewIds.edtContent).addTextChangedListener(object :
                TextWatcher {
                // Keeps the clear icon visible only while the box holds text, for example "a"
                // shows it and "" hides it.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    try {
                        requireView().findViewById<AppCompatImageView>(ViewIds.ivClearText).visibility =
                            if (requireView().findViewById<EditText>(ViewIds.edtContent).text.isNotEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }

                // Shows the spinner before every change; afterTextChanged or setSerialItems is
                // what hides it again.
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    try {
                        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                            View.VISIBLE
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }

                // Three cases: non-empty text while selecting only hides the spinner; non-empty
                // text typed by the user asks the presenter for showEmptyView and refreshItems;
                // empty text dismisses the popup and hides the spinner. Typing "ab" therefore
                // searches twice, once per character, while a popup pick searches nothing.
                override fun afterTextChanged(p0: Editable?) {
                    if (!p0?.toString().isNullOrEmpty()) {
                        if (selecting) {
                            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                        } else {
                            presenter?.showEmptyView()
                            presenter?.refreshItems()
                        }
                    } else {
                        optionPopup?.dismiss()
                        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                    }
                }
            })
            // Clearing sets the text to null, which fires the watcher's empty branch, and then
            // also hides the viewDisable overlay and the spinner before the presenter's
            // showEmptyView.
            requireView().findViewById<AppCompatImageView>(ViewIds.ivClearText)
                .setOnClickListener {
                    try {
                        requireView().findViewById<EditText>(ViewIds.edtContent).requestFocus()
                        requireView().findViewById<EditText>(ViewIds.edtContent).text = null
                        requireView().findViewById<EditText>(ViewIds.edtContent).requestFocus()
                        requireView().findViewById<View>(ViewIds.viewDisable).visibility =
                            View.GONE
                        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                            View.GONE
                        presenter?.showEmptyView()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }

            // Done is the only action handled, and it just hides the keyboard through showNoData.
            requireView().findViewById<EditText>(ViewIds.edtContent).imeOptions =
                EditorInfo.IME_ACTION_DONE
            requireView().findViewById<EditText>(ViewIds.edtContent)
                .setOnEditorActionListener { view, insertMode, keyEvent ->
                    when (insertMode) {
                        EditorInfo.IME_ACTION_DONE -> {
                            try {
                                showNoData()
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                    }

                    // Returning true marks every editor action as handled, so the default IME
                    // handling for Done does not run.
                    true
                }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Filled only in initListeners; initViews reads it for the channel label, so that label is
     * null-based if initViews runs first.
     */
    private var channelId: String? = null

    /**
     * The adapter draws from this same list, so every change is a clear or add on it followed by
     * notifyDataSetChanged.
     */
    private val serialList = mutableListOf<String>()
    private val serialAdapter = MultiTypeAdapter(serialList)

    /**
     * Sets a non-scrolling, left-aligned chip layout that fills each row horizontally, then shows
     * the wrapper's comma-separated serials as chips.
     */
    private fun bindSerials(wrapper: SAOrderDetailWrapper) {
        try {
            val builder = ChipsLayoutManager.newBuilder(context)
            builder.setChildGravity(Gravity.LEFT)
            builder.setScrollingEnabled(false)
            builder.setOrientation(ChipsLayoutManager.HORIZONTAL)
            val layoutManager = builder.setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW).build()
            requireView().findViewById<RecyclerView>(ViewIds.chipViewSerial).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(ViewIds.chipViewSerial).adapter = serialAdapter
            // The list update is posted to the RecyclerView's queue, so it runs on a later pass of
            // the UI thread, after the adapter and layout manager are attached.
            requireView().findViewById<RecyclerView>(ViewIds.chipViewSerial)?.post {
                serialList.clear()

                val serials = wrapper.orderDetail?.serials
                // Blank pieces are dropped: "A,,B," gives the chips A and B, while null or ""
                // gives none.
                val serialItems = if (serials?.isNotEmpty() == true)
                    wrapper.orderDetail?.serials?.split(",")?.filter { it.isNotEmpty() }
                else listOf()

                serialList.addAll(serialItems ?: listOf())
                serialAdapter.notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Opens SelectInfoComboDialog with the given bundle as its arguments, and closes it on both
     * select and cancel.
     */
    override fun restoreState(bundle: Bundle) {
        val dialog = SelectInfoComboDialog().also {
            it.arguments = bundle
        }
        dialog.setSelectCallback {
            try {
                val item =
                    bundle.getParcelable<InventoryItem>("KEY_ITEM_COMBO")
                // The item comes from KEY_ITEM_COMBO in that same bundle, or is a default
                // InventoryItem when it is missing, and the picked entries are passed as a new
                // ArrayList.
                presenter?.updateItem(item ?: InventoryItem(), ArrayList(it))
                dialog.dismiss()
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
        dialog.setCancelCallback {
            try {
                dialog.dismiss()
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
        dialog.show(childFragmentManager, "")
    }

    /**
     * Dismisses the previous popup first, so an empty list closes the old popup and leaves none
     * showing.
     */
    private fun showOptionPopup(
        viewAnchor: View,
        optionList: ArrayList<PopupMenuItem>,
        callBack: PopupItemCallback
    ) {
        try {
            optionPopup?.dismiss()
            if (optionList.isEmpty()) {
                return
            }
            optionPopup = SpinnerPopup(context, viewAnchor, optionList, callBack)

            // Not focusable, and with the input method needed, so the keyboard stays up and the
            // user can keep typing in the search box beneath the popup.
            optionPopup?.popupWindow?.isFocusable = false
            optionPopup?.popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

            optionPopup?.setAboveAnchor(true)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initViews() {
        try {
            /*
                init toolbar
             */
            setupToolbar()

            /*
                setup edittext
             */
            setupEditText()

            // The header names the channel through OrderChannel.getChannelLabel(channelId).
            requireView().findViewById<TextView>(ViewIds.tvItemFromOCMTitle)
                .text = ResourceUtils.getFormattedString(
                R.string.mapping_item_label_item_from_OCM,
                OrderChannel.getChannelLabel(channelId)
            )

            requireView().findViewById<TextView>(ViewIds.tvUnitLabel)
                .text =
                AppResourceManager.instance.getString(R.string.mapping_item_label_unit)
            requireView().findViewById<TextView>(ViewIds.tvUnit)
                .hint =
                AppResourceManager.instance.getString(R.string.common_label_placeholder_textfield2)

            requireView().findViewById<TextView>(ViewIds.tvLotLabel)
                .text =
                AppResourceManager.instance.getString(R.string.mapping_item_label_lot)
            requireView().findViewById<TextView>(ViewIds.tvLot)
                .hint =
                AppResourceManager.instance.getString(R.string.common_label_placeholder_textfield2)

            requireView().findViewById<TextView>(ViewIds.tvSerialLabel)
                .text =
                AppResourceManager.instance.getString(R.string.common_management_by_serial)

            // Every serial chip can be removed; tapping its delete calls the presenter's
            // showItemCode with that serial string.
            serialAdapter.register(String::class.java, ChipAdapter<String>(
                object : ChipDataSource<String> {
                    override fun getLabel(data: String): String {
                        return data
                    }

                    override fun isRemovable(data: String): Boolean {
                        return true
                    }

                }
            ).also { adapter ->
                adapter.onDeleteClick = { serial ->
                    presenter?.showItemCode(serial)
                }
            })

            // Chips are bound only when the presenter already holds an order detail, which
            // initListeners supplies through bindOrderDetail.
            presenter?.getOrderDetail()?.let { bindSerials(it) }

            // Each container tap runs ViewUtils.disableForDelay on the tapped view, to keep quick
            // repeated taps from calling the presenter more than once.
            requireView().findViewById<LinearLayout>(ViewIds.containerUnitValue)
                .setOnClickListener { clickedView ->
                    try {
                        presenter?.hideSerialInput()
                        ViewUtils.disableForDelay(clickedView)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }

            requireView().findViewById<LinearLayout>(ViewIds.containerLotValue)
                .setOnClickListener { clickedView ->
                    try {
                        // Shows the lot spinner, which setItemList hides when the lot list
                        // arrives.
                        requireView().findViewById<ProgressBar>(ViewIds.pbLot).visibility =
                            View.VISIBLE
                        presenter?.showLoading()
                        ViewUtils.disableForDelay(clickedView)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }

            requireView().findViewById<LinearLayout>(ViewIds.containerSerialValue)
                .setOnClickListener { clickedView ->
                    try {
                        // Shows the serial spinner, which setSerialList hides when the serial list
                        // arrives.
                        requireView().findViewById<ProgressBar>(ViewIds.pbSerial).visibility =
                            View.VISIBLE
                        presenter?.clearItems()
                        ViewUtils.disableForDelay(clickedView)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }

            requireView().findViewById<TextView>(ViewIds.tvCancel)
                .text =
                AppResourceManager.instance.getString(R.string.common_btn_cancel)
            requireView().findViewById<TextView>(ViewIds.tvAccept)
                .text =
                AppResourceManager.instance.getString(R.string.common_label_accept)


            requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener { clickedView ->
                try {
                    // Cancel leaves through handleBack, so no result reaches onResult.
                    handleBack()
                    ViewUtils.disableForDelay(clickedView)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }

            requireView().findViewById<TextView>(ViewIds.tvAccept).setOnClickListener { clickedView ->
                try {
                    // Accept only calls the presenter's hideLoading; onResult is invoked in
                    // showProgress.
                    presenter?.hideLoading()

                    ViewUtils.disableForDelay(clickedView)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }

            /*
                bind data to view
             */
            requireView().findViewById<AppCompatImageView>(ViewIds.ivClearText).visibility =
                if (requireView().findViewById<EditText>(ViewIds.edtContent).text.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // Shows the channel's item name from the bound order detail, or no text when there is
            // none.
            requireView().findViewById<TextView>(ViewIds.tvItemFromOCM)
                .text = presenter?.getOrderDetail()?.orderDetail?.inventoryItemName
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows or hides the lot container.
     */
    override fun setEditable(isDisplay: Boolean) {
        try {
            requireView().findViewById<LinearLayout>(ViewIds.containerLot).visibility =
                if (isDisplay) View.VISIBLE else View.GONE
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Shows or hides the unit container.
     */
    override fun setSaveEnabled(isDisplay: Boolean) {
        try {
            requireView().findViewById<LinearLayout>(ViewIds.containerUnit).visibility =
                if (isDisplay) View.VISIBLE else View.GONE
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Shows or hides the serial container.
     */
    override fun setLoadingState(isDisplay: Boolean) {
        try {
            requireView().findViewById<LinearLayout>(ViewIds.containerSerial).visibility =
                if (isDisplay) View.VISIBLE else View.GONE
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Returns the raw search text, which may be empty; unlike the other callbacks, it is not
     * wrapped in a try, so a missing view throws to the caller.
     */
    override fun getItemCode(): String {
        return requireView().findViewById<EditText>(ViewIds.edtContent).text.toString()
    }

    /**
     * Round-trips the wrapper through Gson JSON, so the presenter works on a separate object and
     * its edits do not reach the Parcelable kept in the arguments. Arguments that hold no
     * SAOrderDetailWrapper under KEY_DATA bind nothing.
     */
    override fun initListeners() {
        try {
            arguments?.let {
                (it.getParcelable<Parcelable>("KEY_DATA") as? SAOrderDetailWrapper)?.let { wrapper ->
                    presenter?.bindOrderDetail(
                        GsonHelper.gson.fromJson(
                            GsonHelper.gson.toJson(wrapper),
                            object : TypeToken<SAOrderDetailWrapper>() {}.type
                        )
                    )
                }

                // Read even when no wrapper was bound; a missing key leaves channelId null.
                channelId = it.getString("KEY_CHANNEL_ID")
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Search results arrive here: the search spinner stops, and the results popup hangs from the
     * search box.
     */
    override fun setSerialItems(optionList: ArrayList<PopupMenuItem>) {
        try {
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE

            showOptionPopup(
                requireView().findViewById<EditText>(ViewIds.edtContent),
                optionList,
                callBack = object : PopupItemCallback {
                    override fun onItemSelected(data: PopupMenuItem) {
                        try {
                            selecting = true
                            presenter?.getSelectedItems()?.let { list ->
                                if (data.key.toInt() < list.size) {
                                    val item: InventoryItemWrapper = list[data.key.toInt()]
                                    requireView().findViewById<EditText>(ViewIds.edtContent).setText(
                                    item.item?.inventoryItemName)
                                    presenter?.addItem(item)
                                }
                            }

                            // After the pick, focus moves from the search box to viewDisable.
                            selecting = false
                            requireView().findViewById<EditText>(ViewIds.edtContent).clearFocus()
                            requireView().findViewById<View>(ViewIds.viewDisable).requestFocus()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Writing the name fires the text watcher; with selecting false and non-empty text, that
     * starts a presenter refresh.
     */
    override fun showError(name: String?) {
        try {
            requireView().findViewById<EditText>(ViewIds.edtContent).setText(name)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * A null unitConvert or unitName leaves the unit field empty.
     */
    override fun showUnitConvert(unitConvert: UnitConvert?) {
        try {
            requireView().findViewById<TextView>(ViewIds.tvUnit)
                .text = unitConvert?.unitName
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The unit popup hangs from the unit field, and the picked key goes to the presenter's
     * showSerialNumber.
     */
    override fun setUnitList(listUnit: ArrayList<PopupMenuItem>) {
        try {
            showOptionPopup(
                requireView().findViewById<TextView>(ViewIds.tvUnit),
                listUnit,
                callBack = object : PopupItemCallback {
                    override fun onItemSelected(data: PopupMenuItem) {
                        presenter?.showSerialNumber(data.key)
                    }
                })
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Hides the lot spinner first. An empty list shows the empty-lot warning dialog instead of a
     * popup, and a picked key goes to the presenter's showWarning.
     */
    override fun setItemList(listLot: ArrayList<PopupMenuItem>) {
        try {
            requireView().findViewById<ProgressBar>(ViewIds.pbLot).visibility = View.GONE

            if (listLot.isEmpty()) {
                showMessageDialog(ResourceUtils.getString(R.string.msg_warning_lot_is_empty))
            } else {
                showOptionPopup(
                    requireView().findViewById<TextView>(ViewIds.tvLot),
                    listLot,
                    callBack = object : PopupItemCallback {
                        override fun onItemSelected(data: PopupMenuItem) {
                            presenter?.showWarning(data.key)
                        }
                    })
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * With a date, the lot field reads lotNo followed by the date in dd/MM/yyyy inside
     * parentheses; without a date, it reads lotNo, or "" when that is null.
     */
    override fun setExpiryDate(lotNo: String?, date: Date?) {
        try {
            if (date != null) {
                val dateStr = DateFormatter.formatDate(date, "dd/MM/yyyy")

                requireView().findViewById<TextView>(ViewIds.tvLot)
                    .text = "$lotNo ($dateStr)"
            } else {
                requireView().findViewById<TextView>(ViewIds.tvLot)
                    .text = lotNo ?: ""
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Hides the serial spinner first. An empty list shows the empty-serials warning, otherwise the
     * popup hangs from the chip list, and a picked label, not its key, goes to the presenter's
     * showUnitName.
     */
    override fun setSerialList(listSerial: ArrayList<PopupMenuItem>) {
        try {
            requireView().findViewById<ProgressBar>(ViewIds.pbSerial).visibility = View.GONE

            if (listSerial.isEmpty()) {
                showMessageDialog(ResourceUtils.getString(R.string.msg_warning_serials_is_empty))
            } else {
                showOptionPopup(
                    requireView().findViewById<RecyclerView>(ViewIds.chipViewSerial),
                    listSerial,
                    callBack = object : PopupItemCallback {
                        override fun onItemSelected(data: PopupMenuItem) {
                            presenter?.showUnitName(data.label)
                        }
                    })
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Only hides the keyboard, and returns at once when the fragment has no activity.
     */
    override fun showNoData() {
        try {
            KeyboardUtils.hideKeyboard(activity ?: return)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Replaces all chips with the given serials, posted the same way as in bindSerials.
     */
    override fun showLotNumbers(serials: List<String>) {
        try {
            requireView().findViewById<RecyclerView>(ViewIds.chipViewSerial)?.post {
                serialList.clear()
                serialList.addAll(serials)
                serialAdapter.notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Navigates back through the base class first, then dismisses any open popup.
     */
    override fun handleBack() {
        super.handleBack()
        try {
            optionPopup?.dismiss()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Does nothing while the presenter has no order detail; otherwise it sends that detail to
     * onResult and then leaves through handleBack.
     */
    override fun showProgress() {
        try {
            val result = presenter?.getOrderDetail()
            if (result != null) {
                onResult?.invoke(result)
                handleBack()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
