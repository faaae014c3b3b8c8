/*
 * Provides the screen for entering a discount on a whole invoice or on one invoice detail row,
 * with a presenter holding the discount kind, value, chosen reason and reason suggestions.
 * initListeners unpacks the argument bundle built by newInstance and hands it to the presenter
 * through bindInvoice; initViews wires the kind toggle, the numeric value dialog, the reason field
 * with its suggestion list, the scope selector and the confirm button. The presenter reports back
 * through the view methods: showSuccess, showError and showMessage fill views, closeDialog
 * refreshes the suggestion list, and showInvoiceData and showDetailWrapper forward results to the
 * callbacks set by the caller. The fragment also registers as a sync observer for the
 * "DBOptionValue" table, re-checks the required-reason label when it changes, and unregisters in
 * onDestroy.
 */
package app.sale.promotion

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.inventory.adapter.ReasonAdapter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import sync.observer.ObserverSyncHelper
import sync.observer.SyncObserver
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSSelectionView
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.togglebutton.MultiStateToggleButton
import vn.com.cyretro.mshopsalephone.customview.togglebutton.ToggleStateBase
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.PromotionLimit
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class TakePromotionFragment : NavigationFragment<SaleInvoiceView>(), DiscountView, SyncObserver {

    /**
     * Set by setOnInvoiceSelected; while null, showInvoiceData does nothing.
     */
    private var invoiceCallback: ((SAInvoiceData) -> Unit)? = null
    /**
     * Set by setOnDetailWrapperSelected; while null, showDetailWrapper does nothing.
     */
    private var detailWrapperCallback: ((SAInvoiceDetailWrapper) -> Unit)? = null
    /**
     * Backing list of the reason RecyclerView; it is only refilled in closeDialog, by copying the
     * presenter's pickListItems.
     */
    private val reasonItems = ItemList()
    private val reasonAdapter = MultiTypeAdapter(reasonItems)
    /**
     * One-shot flag, raised just before the fragment writes the reason text itself, so the next
     * afterTextChanged skips showWarning and lowers the flag again.
     */
    private var ignoreTextChange = false

    fun setOnDetailWrapperSelected(callback: (SAInvoiceDetailWrapper) -> Unit) {
        detailWrapperCallback = callback
    }

    override fun getLayoutResId(): Int = R.layout.fragment_take_promotion

    /**
     * The presenter receives this fragment as its view and a new PickListRepositoryImpl.
     */
    override fun createPresenter(): SaleInvoiceView = PromotionPresenter(this, PickListRepositoryImpl())

    /**
     * Reads discountKind, invoiceTarget and invoiceData from the presenter, so the starting
     * toggle, scope visibility and discount mode follow whatever the presenter holds at this
     * point.
     */
    override fun initViews() {
        setupPromotionValue()
        setupToolbar()
        updateRequireReasonVisibility()
        // Maps the kind to a toggle position: rate is 0 and amount is 1; any other kind, or a null
        // presenter, leaves the layout's default position.
        when (presenter?.discountKind) {
            DiscountType.DISCOUNT_RATE -> {
                val tbPromotionType = requireView().findViewById<MultiStateToggleButton>(
                    ViewIds.tbPromotionType
                )
                tbPromotionType.value = 0
            }
            DiscountType.DISCOUNT_AMOUNT -> {
                val tbPromotionType = requireView().findViewById<MultiStateToggleButton>(
                    ViewIds.tbPromotionType
                )
                tbPromotionType.value = 1
            }
            else -> {}
        }
        requireView().findViewById<MultiStateToggleButton>(ViewIds.tbPromotionType)
            .setOnValueChangedListener(object : ToggleStateBase.OnValueChangedListener {
                // Each switch also resets the total to 0.0, so a value typed under one kind is not
                // carried over to the other.
                override fun onValueChanged(value: Int) {
                    try {
                        if (value == 0) {
                            presenter?.discountKind = DiscountType.DISCOUNT_RATE
                            presenter?.setTotalAmount(0.0)
                        } else {
                            presenter?.discountKind = DiscountType.DISCOUNT_AMOUNT
                            presenter?.setTotalAmount(0.0)
                        }
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            })
        // The reason field's inner EditText gets a Done action, plain text input and no clear
        // button; the Done key is handled by the editor listener set below.
        requireView().findViewById<MSEditText>(ViewIds.etReason)
            .findViewById<EditText>(ViewIds.edContent).imeOptions =
            EditorInfo.IME_ACTION_DONE
        requireView().findViewById<MSEditText>(ViewIds.etReason)
            .setInputType(InputType.TYPE_CLASS_TEXT)
        requireView().findViewById<MSEditText>(ViewIds.etReason)
            .setUseClearTextButton(false)
        val llmManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.rcvReason).apply {
            layoutManager = llmManager
            setHasFixedSize(true)
            adapter = reasonAdapter
        }
        // ReasonAdapter gets three lambdas: a selection test comparing pickListID with the
        // presenter's selected entry, a tap handler that commits an entry, and a handler that adds
        // an entry to the presenter's list and re-runs showErrorMessage with the current reason
        // text.
        reasonAdapter.register(
            CommonPickListBase::class.java,
            ReasonAdapter(
                { presenter?.selectedPickList?.pickListID == it.pickListID },
                { selectedItem ->
                    try {
                        hideKeyboard()
                        // Raised before setText so writing the picked name into the field does not
                        // reach showWarning as if the user had typed it.
                        ignoreTextChange = true
                        presenter?.setSelectedPickList(selectedItem)
                        requireView().findViewById<MSEditText>(
                            ViewIds.etReason
                        ).setText(presenter?.selectedPickList?.pickListName ?: "")
                        requireView().findViewById<MSEditText>(
                            ViewIds.etReason
                        ).clearFocus()
                        presenter?.updateTotal()
                        // Emptying the suggestions and then calling closeDialog refreshes the list
                        // with no items, so it collapses after a pick.
                        presenter?.pickListItems?.clear()
                        closeDialog()
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                },
                { item ->
                    try {
                        presenter?.addPickListItem(item)
                        presenter?.showErrorMessage(requireView().findViewById<MSEditText>(ViewIds.etReason).getText())
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            )
        )
        // Only afterTextChanged does work: text the user types goes to showWarning (null if the
        // Editable is null), while one programmatic write is skipped through ignoreTextChange.
        requireView().findViewById<MSEditText>(ViewIds.etReason)
            .addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int,
                    before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    try {
                        if (!ignoreTextChange) {
                            presenter?.showWarning(s?.toString())
                        } else {
                            ignoreTextChange = false
                        }
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            })
        requireView().findViewById<MSEditText>(ViewIds.etReason)
            .findViewById<EditText>(ViewIds.edContent).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                // Each time the reason field gains focus, the presenter re-checks the current text
                // through showErrorMessage.
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        presenter?.showErrorMessage(requireView().findViewById<MSEditText>(ViewIds.etReason).getText())
                    }
                }
            }
        requireView().findViewById<MSEditText>(ViewIds.etReason)
            .findViewById<EditText>(ViewIds.edContent).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Done commits the first suggestion with the same steps as a tap; with no
                // suggestions it only hides the keyboard. Returning true consumes every editor
                // action, including ones other than Done.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        hideKeyboard()
                        if (presenter?.pickListItems?.isNotEmpty() == true) {
                            ignoreTextChange = true
                            presenter?.setSelectedPickList(presenter?.pickListItems?.first() ?: CommonPickListBase())
                            requireView().findViewById<MSEditText>(
                                ViewIds.etReason
                            ).setText(presenter?.selectedPickList?.pickListName ?: "")
                            requireView().findViewById<MSEditText>(
                                ViewIds.etReason
                            ).clearFocus()
                            presenter?.updateTotal()
                            presenter?.pickListItems?.clear()
                            closeDialog()
                        }
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
                return true
            }

        })
        // Confirm logs an analytics event when an activity is attached, then passes the reason
        // text to setInvoiceNumber.
        requireView().findViewById<TextView>(ViewIds.tvConfirm).setOnClickListener {
            try {
                if (activity != null) {
                    MISACommon.logFirebaseEvent(
                        activity!!,
                        "MShop_Ban_hang_Them_khuyen_mai"
                    )
                }
                presenter?.setInvoiceNumber(requireView().findViewById<MSEditText>(ViewIds.etReason).getText())
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
        // The scope selector is shown for a whole invoice and hidden for a detail row. Other
        // targets keep the layout default.
        when (presenter?.invoiceTarget) {
            InvoiceTarget.FOR_SAINVOICE -> {
                requireView().findViewById<MSSelectionView>(ViewIds.svScopeOfApplication).visibility = View.VISIBLE
            }

            InvoiceTarget.FOR_SAINVOICE_DETAIL -> {
                requireView().findViewById<MSSelectionView>(ViewIds.svScopeOfApplication).visibility = View.GONE
            }
            else -> {}
        }
        // The scope comes from the invoice's scopeOfApplication and falls back to the ALL_ITEM
        // value when the presenter, the data, the invoice or the field is null; the scope popup
        // later calls setDiscountMode again.
        val limit =
            PromotionLimit.fromValue(presenter?.invoiceData?.saInvoice?.scopeOfApplication ?: PromotionLimit.ALL_ITEM.value)
        presenter?.setDiscountMode(limit)
        requireView().findViewById<MSSelectionView>(ViewIds.svScopeOfApplication).setOnClickListener {
            showScopeSelector()
        }
    }

    /**
     * Skips bindInvoice when there are no arguments; hideLoading and the observer registration
     * still run.
     */
    override fun initListeners() {
        try {
            arguments?.let {
                val invoiceData = it.getParcelable<SAInvoiceData>("KEY_SAINVOICE_DATA")
                // getInt returns 0 for a missing key, so a bundle without these keys passes 0 to
                // fromValue.
                val saleFlow = ESaleFlow.fromValue(it.getInt("KEY_FLOW"))
                val invoiceType = InvoiceTarget.fromValue(it.getInt("KEY_TYPE"))
                // newInstance puts the two parcelables only when they are non-null, so either may
                // come back null here and reach bindInvoice as null.
                val detailWrapper = it.getParcelable<SAInvoiceDetailWrapper>("KEY_SAINVOICE_DETAIL")
                presenter?.bindInvoice(saleFlow, invoiceType, invoiceData, detailWrapper)
            }
            presenter?.hideLoading()
            // Registers for "DBOptionValue" only; onDataChanged filters on the same name, and
            // onDestroy undoes the registration.
            ObserverSyncHelper.getInstance().register(this, arrayOf("DBOptionValue"))
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Shows the value text from the presenter on the value view that opens the numeric dialog.
     */
    override fun showSuccess(value: String) {
        try {
            requireView().findViewById<TextView>(ViewIds.tvValuePromotion)
                .text = value
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Writes the presenter's text into the reason field.
     */
    override fun showError(reason: String) {
        try {
            requireView().findViewById<MSEditText>(ViewIds.etReason)
                .setText(reason)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Writes the presenter's text into the scope selection view.
     */
    override fun showMessage(title: String) {
        try {
            requireView().findViewById<MSSelectionView>(ViewIds.svScopeOfApplication).setText(title)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Closes no dialog: it re-copies the presenter's pickListItems into the adapter. Posting to
     * the RecyclerView defers the copy to its message queue, and with no view attached nothing
     * happens.
     */
    override fun closeDialog() {
        try {
            view?.findViewById<RecyclerView>(ViewIds.rcvReason)?.post {
                try {
                    reasonItems.clear()
                    reasonItems.addAll(presenter?.pickListItems ?: emptyList())
                    reasonAdapter.notifyDataSetChanged()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no sync change reaches this fragment after it is
        // destroyed.
        ObserverSyncHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun showInvoiceData(invoiceData: SAInvoiceData) {
        invoiceCallback?.invoke(invoiceData)
    }

    override fun showDetailWrapper(saInvoiceDetailWrapper: SAInvoiceDetailWrapper) {
        detailWrapperCallback?.invoke(saInvoiceDetailWrapper)
    }

    /**
     * Hides the keyboard before popping, so it does not stay open over the previous screen; a null
     * navigator means no pop.
     */
    override fun handleBack() {
        try {
            hideKeyboard()
            navigator?.pop()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun setOnInvoiceSelected(callback: (SAInvoiceData) -> Unit) {
        invoiceCallback = callback
    }

    /**
     * Function: ẩn bàn phím
     */
    override fun hideKeyboard() {
        try {
            // Needs an attached activity; when detached this does nothing.
            activity?.let {
                KeyboardUtils.hideKeyboard(it)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Runs when the entered value is not above zero: it hides the required-reason label, empties
     * the field and the suggestions, and refreshes the list through closeDialog.
     */
    private fun clearReasonInput() {
        view?.findViewById<TextView>(ViewIds.tvRequireReason)?.isVisible = false
        view?.findViewById<MSEditText>(ViewIds.etReason)?.clearText()
        presenter?.pickListItems?.clear()
        closeDialog()
    }

    /**
     * The label is shown only when validateInput returns true; false, or a null presenter, hides
     * it. It runs once at setup and again on each "DBOptionValue" change.
     */
    private fun updateRequireReasonVisibility() {
        try {
            if (presenter?.validateInput() != true) {
                requireView().findViewById<TextView>(ViewIds.tvRequireReason).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(ViewIds.tvRequireReason).visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    /**
     * Function: setup ô nhập giá trị khuyến mãi
     */
    private fun setupPromotionValue() {
        // Resets the presenter's inputs before the value view gets its click handler.
        presenter?.clearInputs()
        requireView().findViewById<TextView>(ViewIds.tvValuePromotion).setOnClickListener {
            try {
                // Defaults to UNIT_PRICE with an empty title when the kind is neither rate nor
                // amount; rate opens the keyboard as PERCENTAGE and amount as MONEY.
                var amountType = AmountType.UNIT_PRICE
                var title = ""
                when (presenter?.discountKind) {
                    DiscountType.DISCOUNT_RATE -> {
                        title = (AppResourceManager.getInstance().getString(R.string.keyboard_title_default_for_type_coefficient))
                        amountType = AmountType.PERCENTAGE
                    }

                    DiscountType.DISCOUNT_AMOUNT -> {
                        title = (AppResourceManager.getInstance().getString(R.string.keyboard_title_default_for_type_amount))
                        amountType = AmountType.MONEY
                    }
                    else -> {}
                }
                val keyboardDialog = NumericKeyboardDialog()
                // The dialog opens on the presenter's current value, or 0.0 with no presenter.
                keyboardDialog.setInitialValue(presenter?.value ?: 0.0)
                keyboardDialog.setInputMode(amountType)
                keyboardDialog.setTitle(title)
                // The first callback only dismisses. The second stores the value: for example, 15
                // under rate gives setTotalAmount(15.0) and focuses an empty reason field, while 0
                // or a negative number stores 0.0 and clears the reason input.
                keyboardDialog.setCallbacks({ d, _ ->
                        try {
                            d.dismiss()
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }, { d, value ->
                        try {
                            if (value > 0) {
                                presenter?.setTotalAmount(value)
                                focusEmptyReason()
                                d.dismiss()
                            } else {
                                presenter?.setTotalAmount(0.0)
                                // Xóa values nhập khi giá trị không lớn hơn 0
                                clearReasonInput()
                                d.dismiss()
                            }
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    })
                // Shown with the child fragment manager and no tag.
                keyboardDialog.show(childFragmentManager, null)
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }

    /**
     * Only an empty reason field gets focus and the soft keyboard; a filled one is left alone.
     */
    private fun focusEmptyReason() {
        try {
            if (requireView().findViewById<MSEditText>(ViewIds.etReason).getText().isEmpty()) {
                // Nếu ô nhập liệu rỗng thì tự động focus vào ô nhập và mở bàn phím
                requireView().findViewById<MSEditText>(ViewIds.etReason).requestEditFocus()
                // Opening the keyboard needs a context; without one the field still gets focus.
                if(context != null){
                    KeyboardUtils.showKeyboard(context!!,requireView().findViewById<MSEditText>(ViewIds.etReason).getEditText())
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Function: setup toolbar
     */
    private fun setupToolbar() {
        // The left icon goes back through handleBack; the right icon calls resetForm on the
        // presenter.
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
            .setLeftIconClickListener {
                handleBack()
            }
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
            .setRightIconClickListener {
                try {
                    presenter?.resetForm()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
    }

    /**
     * Table names other than "DBOptionValue" are ignored.
     */
    override fun onDataChanged(listTableChange: List<String>) {
        if (listTableChange.contains("DBOptionValue")) {
            updateRequireReasonVisibility()
        }
    }

    /**
     * Offers two scopes in a popup anchored to the scope view and made as wide as it; a pick calls
     * setDiscountMode and then dismisses the popup. Without a context nothing is shown.
     */
    private fun showScopeSelector() {
        try {
            context?.let {
                val items = listOf(PromotionLimit.ALL_ITEM, PromotionLimit.ITEM_NOT_APPLY_PROMOTION)
                val popup = SpinnerPopup(
                    it,
                    requireView().findViewById<MSSelectionView>(ViewIds.svScopeOfApplication),
                    items
                )
                popup.setWidth(requireView().findViewById<MSSelectionView>(ViewIds.svScopeOfApplication).width)
                val adapter = SpinnerAdapter<PromotionLimit>().apply {
                    callback = object : SpinnerAdapter.ItemCallback<PromotionLimit> {
                        override fun getLabel(item: PromotionLimit): String = item.getTitle()

                        override fun onItemClick(item: PromotionLimit) {
                            presenter?.setDiscountMode(item)
                            popup.dismiss()
                        }
                    }
                }

                popup.registerBinder(PromotionLimit::class.java, adapter)
                popup.show()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    companion object {
        /**
         * Builds the bundle read in initListeners: the flow and target values are always put,
         * while the detail wrapper and the invoice data are put only when non-null.
         */
        fun newInstance(
            saleFlow: ESaleFlow,
            invoiceType: InvoiceTarget,
            invoiceData: SAInvoiceData?,
            detail: SAInvoiceDetailWrapper?
        ): TakePromotionFragment = TakePromotionFragment().apply {
            val args = Bundle()
            args.putInt("KEY_FLOW", saleFlow.value)
            args.putInt("KEY_TYPE", invoiceType.value)
            detail?.let { args.putParcelable("KEY_SAINVOICE_DETAIL", it) }
            invoiceData?.let { args.putParcelable("KEY_SAINVOICE_DATA", it) }
            arguments = args
        }
    }
}
