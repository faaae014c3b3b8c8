/*
 * Dialog for picking a reason to reject an order, optionally with a deposit card and amount. The
 * passed reasons get an extra "other reason" row, and choosing that row enables a free-text field.
 * When cards are passed, a deposit section lets the user pick a card through SpinnerPopup and an
 * amount through NumericKeyboardDialog. Both choices are written straight into the SAOrder read
 * from the arguments. Done dismisses the dialog and hands onConfirm the final reason text and that
 * order.
 */
package app.order.reject

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSSelectionView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class RejectOrderDialog : BaseDialogFragment() {

    /**
     * Backing list shared with the adapter below, so changes to it show up after
     * notifyDataSetChanged.
     */
    private val reasons = ItemList()
    private val adapter = MultiTypeAdapter(reasons)

    var onConfirm: ((String, SAOrder?) -> Unit)? = null
    private var selectedReason: String? = null
    /**
     * Rows are matched to this entry by string equality in the click handler and on Done.
     */
    private val otherReason = ResourceUtils.getString2(R.string.order_msg_other_reason)
    private var order: SAOrder? = null
    private var cards: ArrayList<Card> = arrayListOf()
    /**
     * Deposit the order held when the dialog opened, used as the upper limit for any amount
     * entered later.
     */
    private var depositAmount: Double? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_reject_order
    }

    override fun initViews() {
        try {
            // With no reasons argument the list is empty, yet the "other reason" row is still
            // appended, so the list always has at least one row.
            val list = arguments?.getStringArrayList("KEY_ORDER") ?: emptyList()
            reasons.addAll(list)
            reasons.add(otherReason)

            // The first passed reason is selected by default; with an empty list this is null, and
            // Done sends "" unless a row is tapped.
            selectedReason = list.firstOrNull()

            // The field starts disabled because the default selection is never the "other reason"
            // entry.
            requireView().findViewById<EditText>(ViewIds.etReason)?.isEnabled = false

            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rcvContent)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // After each tap every row is rebound, so the check mark moves to the row that
            // isReasonSelected now matches.
            adapter.register(
                String::class.java, ReasonAdapter(
                    onReasonClick = { item ->
                        selectedReason = item
                        // Free text is only editable for the "other reason" entry
                        view?.findViewById<EditText>(ViewIds.etReason)?.isEnabled =
                            selectedReason == otherReason
                        view?.findViewById<EditText>(ViewIds.etReason)?.alpha =
                            if (selectedReason == otherReason) 1f else 0.6f
                        adapter.notifyDataSetChanged()
                    },
                    isReasonSelected = { item ->
                        selectedReason == item
                    })
            )

            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()

            requireView().findViewById<TextView>(ViewIds.tvCancel)?.setOnClickListener {
                try {
                    dismissAllowingStateLoss()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            // Both listeners read order and cards at click time, so it does not matter that those
            // fields are filled further down.
            requireView().findViewById<TextView>(ViewIds.tvDone)?.setOnClickListener {
                try {
                    dismissAllowingStateLoss()
                    val ivCheck = requireView().findViewById<AppCompatImageView>(ViewIds.ivCheck)
                    // Deposit section shown but not ticked: drop card and amount
                    if (!ivCheck.isSelected && requireView().findViewById<LinearLayout>(ViewIds.llDeposit).visibility == View.VISIBLE) {
                        order?.card = null
                        order?.depositAmount = 0.0
                    }

                    // A normal row gives its own text; "other reason" gives the typed text, and ""
                    // is used if the view or selection is gone.
                    onConfirm?.invoke(
                        selectedReason?.run {
                            if (this == otherReason) {
                                view?.findViewById<EditText>(ViewIds.etReason)?.text?.toString()
                            } else {
                                this
                            }
                        } ?: "", order
                    )
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            if (arguments?.containsKey("ARG_ORDER") == true) {
                order = arguments?.getParcelable("ARG_ORDER")
                depositAmount = order?.depositAmount
            }

            if (arguments?.containsKey("ARG_LIST_CARD") == true) {
                cards = arguments?.getParcelableArrayList<Card>("ARG_LIST_CARD") as ArrayList<Card>
            }

            // The deposit section appears only when at least one card was passed.
            requireView().findViewById<LinearLayout>(ViewIds.llDeposit).visibility =
                if (cards.isNotEmpty()) View.VISIBLE else View.GONE
            if (cards.isNotEmpty()) {
                // The first card is preset, so ticking the deposit and pressing Done without
                // opening the picker still sends a card.
                order?.card = cards.firstOrNull()
                val ivDeposit = requireView().findViewById<AppCompatImageView>(ViewIds.ivCheck)
                // The tick starts cleared, so the card and amount rows stay hidden until the user
                // taps it.
                ivDeposit.isSelected = false
                val svDepositType =
                    requireView().findViewById<MSSelectionView>(ViewIds.svDepositType)
                svDepositType.visibility = if (ivDeposit.isSelected) View.VISIBLE else View.GONE
                val svDepositAmount =
                    requireView().findViewById<MSSelectionView>(ViewIds.svDepositAmount)
                svDepositAmount.visibility = if (ivDeposit.isSelected) View.VISIBLE else View.GONE
                svDepositType.setText(cards.firstOrNull()?.cardName ?: "")
                // Shows the order's current deposit, or 0 when the order or its deposit is null.
                svDepositAmount.setText(
                    NumberFormatter.formatAmount(NumberFormatter.firstNonNull(order?.depositAmount, 0.0))
                )

                ivDeposit.setOnClickListener {
                    ivDeposit.isSelected = !ivDeposit.isSelected
                    svDepositAmount.visibility = if (ivDeposit.isSelected) View.VISIBLE else View.GONE
                    svDepositType.visibility = if (ivDeposit.isSelected) View.VISIBLE else View.GONE
                }

                requireView().findViewById<MSSelectionView>(ViewIds.svDepositAmount)
                    .setOnClickListener {
                        showDepositDialog()
                    }

                svDepositType.setOnClickListener {
                    showCardPicker()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Opens a numeric keypad seeded with the order's current deposit and stores the confirmed
     * amount back into the order and the amount row.
     */
    private fun showDepositDialog() {
        try {
            val numericKeyboardDialog = NumericKeyboardDialog()
            numericKeyboardDialog.setInitialValue(order?.depositAmount ?: 0.0)
            val title = AppResourceManager.getInstance().getString(
                R.string.take_bill_label_enter_money
            )
            numericKeyboardDialog.setTitle(title)
            numericKeyboardDialog.setInputMode(AmountType.MONEY)

            numericKeyboardDialog.setCallbacks(
                { dialog, _ -> dialog.dismiss() },
                { dialog, amount ->
                    // Entered deposit is capped at the order's original deposit
                    val amountRs = Math.min(amount, NumberFormatter.firstNonNull(depositAmount, 0.0))
                    view?.findViewById<MSSelectionView>(ViewIds.svDepositAmount)
                        ?.setText(NumberFormatter.formatAmount(amountRs))
                    order?.depositAmount = amountRs
                    dialog.dismiss()
                }
            )
            numericKeyboardDialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Lists the passed cards under the card row; picking one sets it on the order, updates the
     * label and closes the popup.
     */
    private fun showCardPicker() {
        try {
            context?.let {
                val spinnerPopup = SpinnerPopup(
                    it,
                    requireView().findViewById(ViewIds.svDepositType),
                    cards
                )

                val cardSelectionListener = object : SpinnerAdapter.ItemCallback<Card> {

                    override fun onItemClick(item: Card) {
                        order?.card = item
                        requireView().findViewById<MSSelectionView>(ViewIds.svDepositType)
                            .setText(item.cardName ?: "")
                        spinnerPopup.dismiss()
                    }

                    override fun getLabel(item: Card): String {
                        return item.cardName ?: ""
                    }
                }

                val adapter = SpinnerAdapter<Card>().apply {
                    callback = cardSelectionListener
                }
                spinnerPopup.registerBinder(Card::class.java, adapter)
                spinnerPopup.show()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Reasons are stored under "KEY_ORDER"; the order and cards are added only when non-null,
         * so the containsKey checks in initViews skip them otherwise. onConfirm is a plain field
         * and is not put in the arguments.
         */
        fun newInstance(
            order: List<String>, saOrder: SAOrder? = null, listCard: ArrayList<Card>? = null,
            onConfirm: (String, SAOrder?) -> Unit
        ): RejectOrderDialog {
            return RejectOrderDialog().apply {
                arguments = Bundle().apply {
                    // Copied into an ArrayList because the Bundle call takes an ArrayList.
                    putStringArrayList("KEY_ORDER", ArrayList(order))
                    saOrder?.let { putParcelable("ARG_ORDER", it) }
                    listCard?.let { putParcelableArrayList("ARG_LIST_CARD", it) }
                }
                this.onConfirm = onConfirm
            }
        }
    }
}
