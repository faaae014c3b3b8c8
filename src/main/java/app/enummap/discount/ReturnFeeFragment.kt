/*
 * Shows the return-fee screen for one invoice, where the user enters the fee as a percentage or as
 * a money amount and gets the result back through amountCallback. The fragment owns the views and
 * forwards every edit to a ReturnFeePresenter. The presenter clamps, formats and stores the value,
 * then calls showMessage, hideLoading7 or onSaveSuccess to update the text and the suggestion
 * grid. The invoice travels in the arguments bundle under KEY_SAINVOICE.
 */
package app.enummap.discount

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.resources.AppResourceManager
import app.ui.selection.TagAdapter
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.customview.togglebutton.MultiStateToggleButton
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils

/**
 * Màn Phí trả hàng
 */
class ReturnFeeFragment : NavigationFragment<DiscountView>(), MessageView {
    companion object {
        fun newInstance(data: SAInvoice): ReturnFeeFragment {
            val bundle = Bundle()
            val fragment =
                ReturnFeeFragment()
            bundle.putParcelable("KEY_SAINVOICE", data)
            fragment.arguments = bundle
            return fragment
        }

        private fun ReturnFeeFragment.getPresenter() = presenter

        private fun ReturnFeeFragment.getNavigator() = navigator

        private fun ReturnFeeFragment.selectFee(suggestion: PercentDiscount) {
            selectSuggestion(suggestion)
        }

        private fun ReturnFeeFragment.hideKeyboardFor() {
            hideKeyboard6()
        }


        /**
         * Dismiss handler passed as the dialog's first callback; it closes the dialog and ignores
         * the entered value, so the stored fee is left unchanged.
         */
        private val DefaultFeeDismissAction: (NumericKeyboardDialog, Double) -> Unit = { dialog, _ ->
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    /**
     * Receives (rate, amount) when the screen closes. Confirm passes the presenter's value in the
     * slot for the current mode and 0.0 in the other. The toolbar's right icon passes (0.0, 0.0).
     */
    var amountCallback: ((rate: Double, amount: Double) -> Unit)? = null

    /**
     * Backs suggestionAdapter directly, so every change to this list must be followed by a notify
     * call on the adapter.
     */
    private val suggestions = ArrayList<PercentDiscount>()
    private val suggestionAdapter = MultiTypeAdapter(suggestions)

    /**
     * Failures while hiding the keyboard are only logged, so leaving the screen never stops on
     * them.
     */
    private fun hideKeyboard6() {
        try {
            activity?.let { activity ->
                KeyboardUtils.helper.hideKeyboard(activity)
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    private fun setupToolbar() {
        view!!.findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
            handleBack()
        }
        // The right icon reports a zero fee for both rate and amount, then hides the keyboard and
        // pops this screen.
        view!!.findViewById<MSToolBarView>(ViewIds.toolbar).setRightIconClickListener {
            try {
                amountCallback?.invoke(0.0, 0.0)
                hideKeyboardFor()
                getNavigator()?.pop()
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    private fun setupFeeInput() {
        // Reloads value and mode from the bound invoice (see ReturnFeePresenter.reset). This also
        // writes the starting text into tvValueReturnFee and shows or hides the suggestion grid.
        presenter?.reset()
        view!!.findViewById<TextView>(ViewIds.tvValueReturnFee).setOnClickListener {
            try {
                var title = ""
                var type = AmountType.UNIT_PRICE
                // The dialog title and input kind follow the presenter's current mode; with no
                // mode, the defaults of an empty title and UNIT_PRICE stay.
                when (getPresenter()?.discountType) {
                    DiscountType.AMOUNT -> {
                        title = AppResourceManager.getInstance().getString(R.string.keyboard_title_default_for_type_amount)
                        type = AmountType.MONEY
                    }
                    DiscountType.RATE -> {
                        title = AppResourceManager.getInstance().getString(R.string.common_label_enter_percent)
                        type = AmountType.PERCENTAGE
                    }
                    else -> {}
                }
                NumericKeyboardDialog().apply {
                    setInitialValue(getPresenter()?.getValue() ?: 0.0)
                    setInputMode(type)
                    setTitle(title)
                    setCallbacks(DefaultFeeDismissAction) { dialog, amount ->
                        try {
                            // Only a positive entry closes the dialog and is stored. Zero or a
                            // negative keeps the dialog open with a warning toast matching the
                            // input kind; for UNIT_PRICE nothing is shown.
                            if (amount > 0) {
                                dialog.dismiss()
                                getPresenter()?.setDebtAmount(amount)
                            } else {
                                when (type) {
                                    AmountType.MONEY -> {
                                        dialog.showToast(
                                            AppResourceManager.getInstance().getString(R.string.common_key_msg_keyboard_money_than_0),
                                            MessageType.WARNING
                                        )
                                    }
                                    AmountType.PERCENTAGE -> {
                                        dialog.showToast(
                                            AppResourceManager.getInstance().getString(R.string.common_key_msg_keyboard_percent_than_0),
                                            MessageType.WARNING
                                        )
                                    }
                                    else -> {

                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.logException()
                        }
                    }
                    show(this@ReturnFeeFragment.childFragmentManager, null)
                }
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    private fun clearSelection() {
        try {
            suggestions.forEach {
                it.isSelected = false
            }
            suggestionAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.logException()
        }
    }

    private fun selectSuggestion(suggestReturnFee: PercentDiscount) {
        try {
            suggestions.forEach {
                // Marks only the suggestion equal to the clicked one and unmarks the rest before
                // redrawing the grid.
                it.isSelected = it == suggestReturnFee
            }
            suggestionAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * xử lý sự kiện back
     */
    override fun handleBack() {
        try {
            hideKeyboard6()
            super.handleBack()
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun showMessage(value: String) {
        try {
            view!!.findViewById<TextView>(ViewIds.tvValueReturnFee).text = value
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_take_return_fee

    override fun createPresenter(): DiscountView = ReturnFeePresenter(this, ReturnFeeRepository())

    /**
     * Makes the percent suggestion grid visible. The presenter calls it when reset picks rate
     * mode, and the toggle calls it on switching to index 0.
     */
    override fun hideLoading7() {
        try {
            view!!.findViewById<RecyclerView>(ViewIds.rcvSuggestPercentFee).visibility = View.VISIBLE
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * Order matters: setupFeeInput runs reset first, so the presenter's mode is already set when
     * the toggle below reads it to pick its initial position.
     */
    override fun initViews() {
        setupFeeInput()
        setupToolbar()
        // Element order fixes the index meaning used below: 0 is percent (RATE), 1 is money
        // (AMOUNT).
        view!!.findViewById<MultiStateToggleButton>(ViewIds.tbReturnFeeType).setElements(
            arrayListOf(
                AppResourceManager.getInstance().getString(R.string.take_promotion_label_percent),
                AppResourceManager.getInstance().getString(R.string.common_label_enter_money)
            )
        )
        when (getPresenter()?.discountType) {
            DiscountType.RATE -> view!!.findViewById<MultiStateToggleButton>(ViewIds.tbReturnFeeType).value = 0
            DiscountType.AMOUNT -> view!!.findViewById<MultiStateToggleButton>(ViewIds.tbReturnFeeType).value = 1
            else -> {}
        }
        // Switching mode resets the value to 0.0, so a percent is never reinterpreted as money or
        // the reverse. Rate mode shows the grid; money mode hides it and clears any selected tag.
        view!!.findViewById<MultiStateToggleButton>(ViewIds.tbReturnFeeType).setOnValueChangedListener {
            try {
                if (it == 0) {
                    getPresenter()?.discountType = DiscountType.RATE
                    getPresenter()?.setDebtAmount(0.0)
                    hideLoading7()
                } else {
                    getPresenter()?.discountType = DiscountType.AMOUNT
                    getPresenter()?.setDebtAmount(0.0)
                    onSaveSuccess()
                }
            } catch (e: Exception) {
                e.logException()
            }

        }
        // Clicking a tag stores its percent as the current value, clamped to 100 in rate mode, and
        // highlights only that tag.
        suggestionAdapter.register(PercentDiscount::class.java, TagAdapter<PercentDiscount>(matchParent = true).apply {
            this.onTagClick = { suggestReturnFee ->
                try {
                    getPresenter()?.setDebtAmount(suggestReturnFee.percent)
                    selectFee(suggestReturnFee)
                } catch (e: Exception) {
                    e.logException()
                }
            }
        })
        // Cleared first, so running initViews again does not add the suggestions a second time.
        suggestions.clear()
        suggestions.addAll(getPresenter()?.getDiscounts() ?: listOf())
        view!!.findViewById<RecyclerView>(ViewIds.rcvSuggestPercentFee).layoutManager = GridLayoutManager(context, 3)
        view!!.findViewById<RecyclerView>(ViewIds.rcvSuggestPercentFee).adapter = suggestionAdapter
        view!!.findViewById<TextView>(ViewIds.tvConfirm).setOnClickListener {
            try {
                // calculateDiscount returns the value only for the active mode. For example, rate
                // mode with 5.0 gives (5.0, 0.0), and money mode with 20000 gives (0.0, 20000.0).
                amountCallback?.invoke(
                    getPresenter()?.calculateDiscount(DiscountType.RATE) ?: 0.0,
                    getPresenter()?.calculateDiscount(DiscountType.AMOUNT) ?: 0.0
                )
                getNavigator()?.pop()
                hideKeyboardFor()
            } catch (e: Exception) {
                e.logException()
            }

        }

    }

    /**
     * Binds the invoice from the arguments. A missing or non-SAInvoice value leaves the presenter
     * without one, and reset then falls back to rate mode with 0.
     */
    override fun initListeners() {
        try {
            (arguments?.getParcelable<Parcelable>("KEY_SAINVOICE") as? SAInvoice)?.let { data ->
                getPresenter()?.bindInvoice(data)
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * Hides the grid with INVISIBLE, which keeps its space in the layout, and clears the
     * selection; called for money mode.
     */
    override fun onSaveSuccess() {
        try {
            view!!.findViewById<RecyclerView>(ViewIds.rcvSuggestPercentFee).visibility = View.INVISIBLE
            clearSelection()
        } catch (e: Exception) {
            e.logException()
        }
    }
}
