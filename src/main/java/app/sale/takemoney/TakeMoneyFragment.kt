/*
 * Runs the payment screen of a sale invoice, where cash, bank card and debt rows are switched on,
 * given amounts through a numeric keypad, and summed up as a change amount, with a points row
 * shown when points were used. The invoice, a serials string and a flow value travel in the
 * argument bundle built by newInstance; initListeners hands them to the presenter, and initViews
 * draws each row from the presenter's payment objects. Most user actions follow one pattern:
 * change the presenter's payment state, call resetForm, then redraw the affected rows through the
 * update methods, which read everything back from the presenter instead of keeping local state.
 * Presenter callbacks such as onSaveSuccess, onSaveFailed and setCallback push screens or show
 * dialogs. Nearly every method wraps its body in a try/catch that only logs, so a failure leaves
 * the screen as it was.
 */
package app.sale.takemoney

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import app.base.navigation.NavigationFragment
import app.cashdrawer.sync.OpenShiftFragment
import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.invoice.amountdetail.DebtWarningDialog
import app.invoice.amountdetail.ExceedInStockDialog
import app.invoice.detail.InvoiceDetailFragment
import app.invoice.print.presenter.InvoiceDetailPreviewFragment
import app.resources.AppResourceManager
import app.ui.invoice.edit.TakeDebtFragment
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.setSafeClickListener

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.popup.PopupItemCallback
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.customview.popup.SpinnerPopup
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CardBase
import vn.com.cyretro.mshopsalephone.entities.base.getImageId
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager.PaperSize
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Acts as the view for a SaleInvoiceView presenter and as the single click listener for the
 * payment rows; the presenter property is nullable, so every call through it uses safe access and
 * is skipped when no presenter exists.
 */
class TakeMoneyFragment : NavigationFragment<SaleInvoiceView>(), SaleInvoiceListener, View.OnClickListener  {

// Property extension
    private val TakeMoneyFragment.presenter : SaleInvoiceView?
        get() = getPresenter()

    override fun getLayoutResId(): Int = R.layout.fragment_take_money


    companion object Factory {
        /**
         * Packs the arguments under the keys that initListeners reads back; the flow is stored as
         * its int value and turned back into an ESaleFlow there.
         */
        fun newInstance(invoice: SAInvoiceData, listSerialsOld: String, flow: ESaleFlow): TakeMoneyFragment {
            val args = Bundle()
            val fragment = TakeMoneyFragment()
            args.putParcelable("KEY_SAINVOICE_DATA", invoice)
            args.putString("KEY_LIST_SERIALS_OLD", listSerialsOld)
            args.putInt("KEY_FLOW", flow.value)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Dispatches by comparing the clicked view with views looked up by id on each click; if the
     * fragment has no view, every lookup yields null and no branch matches.
     */
    override fun onClick(v: View) {
        try {
            when (v) {
                // The debt row and its amount text both lead to onDebtClicked.
                view?.findViewById<LinearLayout>(ViewIds.lnDebit) -> { onDebtClicked() }
                view?.findViewById<TextView>(ViewIds.tvDebtAmount) -> { onDebtClicked() }
                // On the cash row the label and the check icon both toggle, while on the card row
                // only the icon toggles and the label opens the card picker.
                view?.findViewById<TextView>(ViewIds.tvCash), view?.findViewById<AppCompatImageView>(ViewIds.ivCheckCash) -> { toggleCash() }
                view?.findViewById<TextView>(ViewIds.tvCashAmount) -> { onCashAmountClicked() }
                view?.findViewById<AppCompatImageView>(ViewIds.ivCheckCard) -> { toggleCard() }
                view?.findViewById<TextView>(ViewIds.tvCard), view?.findViewById<AppCompatImageView>(ViewIds.ivDropdown) -> { showCardPicker() }
                view?.findViewById<TextView>(ViewIds.tvCardAmount) -> { onCardAmountClicked() }
                view?.findViewById<LinearLayout>(ViewIds.llChooseChannel) -> { showChannelPicker() }
                view?.findViewById<AppCompatImageView>(ViewIds.ivClearChannel) -> { this.presenter?.showLoading() }
            }
        } catch (e: Exception) { ExceptionLogger.logException(e) }
    }

    /**
     * Sets up the toolbar, wires the row listeners, draws every row from presenter state and
     * attaches the finish and preview handlers.
     */
    override fun initViews() {
        try {
            // Header
            requireView().findViewById<View>(ViewIds.toolbar).findViewById<TextView>(ViewIds.tvTitle).text =
                AppResourceManager.getInstance().getString(R.string.take_money_label_title)
            // INVISIBLE rather than GONE keeps the right icon's space in the toolbar layout.
            requireView().findViewById<View>(ViewIds.toolbar).findViewById<AppCompatImageView>(ViewIds.ivRight).visibility = View.INVISIBLE
            requireView().findViewById<View>(ViewIds.toolbar).findViewById<AppCompatImageView>(ViewIds.ivLeft).setImageResource(vn.com.cyretro.ismaclibrary.R.drawable.ic_back)
            // The left icon becomes a back arrow that pops this fragment from the navigator.
            requireView().findViewById<View>(ViewIds.toolbar).findViewById<AppCompatImageView>(ViewIds.ivLeft).setSafeClickListener(View.OnClickListener { this.navigator?.pop() })

            // Setup click listeners programmatically
            setClickListeners()

            this.updateCashRow()
            this.updateCardRow()
            this.updatePointRow()
            this.updateDebtRow()

            // Initialize amounts
            requireView().findViewById<TextView>(ViewIds.tvTotalAmount).text = this.presenter?.getInvoice()?.saInvoice?.totalAmount?.let { NumberFormatter.formatAmount(it) }

            // Finish button
            requireView().findViewById<LinearLayout>(ViewIds.lnFinish).setOnClickListener {
                try {
                    try {
                        // The button is disabled for 1500 ms against repeated taps; the inner try
                        // catches its own failures so that enableAfterDelay below still runs.
                        ViewUtils.disableForDelay(it, 1500L)
                        // clearDraft runs only when the presenter reports the payment as valid; a
                        // null presenter compares unequal to true and skips it.
                        if (this.presenter?.isPaymentValid() == true) {
                            this.presenter?.clearDraft()
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }

                    ViewUtils.enableAfterDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            // Preview button
            requireView().findViewById<LinearLayout>(ViewIds.lnPreview).setOnClickListener {
                try {
                    // Picks the preview screen by paper size: both A5 sizes open
                    // InvoiceDetailPreviewFragment in the NORMAL flow, and any other size opens
                    // InvoiceDetailFragment in the PREVIEW flow, each given the presenter's draft
                    // invoice.
                    this.presenter?.let { p ->
                        p.getDraftInvoice().let { data ->
                            when (PrintSettingManager.paperSize) {
                                PaperSize.A5_1, PaperSize.A5_2 ->
                                    pushFragmentDelayed(InvoiceDetailPreviewFragment.newInstance(data, InvoiceDetailFragment.InvoiceFlow.NORMAL ))

                                else ->
                                    pushFragmentDelayed(InvoiceDetailFragment.factory.create(data, InvoiceDetailFragment.InvoiceFlow.PREVIEW) )
                            }
                        }
                    }

                    ViewUtils.enableAfterDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            this.updateChangeRow()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hands the bundled arguments to the presenter: it binds the invoice, passes the serials
     * string to showMessage, sets the sale flow and finally asks for updated totals.
     */
    override fun initListeners() {
        try {
            // A missing invoice is skipped, leaving the presenter with whatever invoice it already
            // holds.
            arguments?.getParcelable<SAInvoiceData>("KEY_SAINVOICE_DATA")?.let {
                this.presenter?.bindInvoice(it)
            }

            arguments?.getString("KEY_LIST_SERIALS_OLD")?.let {
                this.presenter?.showMessage(it)
            }

            // SALE is kept only when there are no arguments at all; with arguments but no
            // KEY_FLOW, getInt returns 0 and fromValue(0) decides the flow.
            var flow: ESaleFlow = ESaleFlow.SALE
            arguments?.let {
                flow = ESaleFlow.fromValue(it.getInt("KEY_FLOW"))
            }

            this.presenter?.setSaleFlow(flow)
            this.presenter?.updateTotals()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Routes all row views to onClick, so each view registered here needs a matching branch there.
     * This method has no try of its own: a missing id makes the call throw into initViews' catch,
     * and the rest of initViews is then skipped.
     */
    private fun setClickListeners() {
        // Debt
        requireView().findViewById<LinearLayout>(ViewIds.lnDebit).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvDebtAmount).setOnClickListener(this)

        // Cash
        requireView().findViewById<TextView>(ViewIds.tvCash).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvCashAmount).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.ivCheckCash).setOnClickListener(this)

        // Card
        requireView().findViewById<AppCompatImageView>(ViewIds.ivCheckCard).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvCard).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.ivDropdown).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvCardAmount).setOnClickListener(this)

        // Channel
        requireView().findViewById<LinearLayout>(ViewIds.llChooseChannel).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.ivClearChannel).setOnClickListener(this)
    }

    /**
     * The cash row counts as selected exactly when the presenter has a cash payment object;
     * without one the amount shows a formatted 0.0.
     */
    private fun updateCashRow() {
        try {
            if (this.presenter?.getCashPayment() != null)
                requireView().findViewById<AppCompatImageView>(ViewIds.ivCheckCash).setImageResource(R.drawable.ic_box_check)
            else
                requireView().findViewById<AppCompatImageView>(ViewIds.ivCheckCash).setImageResource(R.drawable.ic_uncheck)

            requireView().findViewById<TextView>(ViewIds.tvCashAmount).text = NumberFormatter.formatAmount(this.presenter?.getCashPayment()?.amount ?: 0.0)

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * With a bank payment the label shows its cardName, otherwise the generic card label; the
     * amount falls back to 0.0 when there is no bank payment.
     */
    private fun updateCardRow() {
        try {
            if (this.presenter?.getBankPayment() != null) {
                requireView().findViewById<AppCompatImageView>(ViewIds.ivCheckCard).setImageResource(R.drawable.ic_box_check)
                requireView().findViewById<TextView>(ViewIds.tvCard).text = this.presenter?.getBankPayment()?.cardName
            } else {
                requireView().findViewById<AppCompatImageView>(ViewIds.ivCheckCard).setImageResource(R.drawable.ic_uncheck)
                requireView().findViewById<TextView>(ViewIds.tvCard).text = AppResourceManager.getInstance().getString(R.string.take_money_label_card)
            }

            requireView().findViewById<TextView>(ViewIds.tvCardAmount).text = NumberFormatter.formatAmount(this.presenter?.getBankPayment()?.amount ?: 0.0)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The debt row is shown when the invoice's changeAmount is below zero or a debt payment
     * already exists. For example, with a changeAmount of -50000 and no payment it shows unchecked
     * with the plain label; once getPayment returns a payment it shows checked, with the customer
     * name in brackets.
     */
    private fun updateDebtRow() {
        try {
            if ((this.presenter?.getInvoice()?.saInvoice?.changeAmount ?: 0.0) < 0.0 ||
                this.presenter?.getPayment() != null) {

                requireView().findViewById<LinearLayout>(ViewIds.lnDebit).visibility = View.VISIBLE

                if (this.presenter?.getPayment() == null) {
                    requireView().findViewById<AppCompatImageView>(ViewIds.ivDebt).setImageResource(R.drawable.ic_uncheck)
                    requireView().findViewById<TextView>(ViewIds.tvDebt).text =
                        AppResourceManager.getInstance().getString(R.string.take_money_label_debt)
                } else {
                    requireView().findViewById<AppCompatImageView>(ViewIds.ivDebt).setImageResource(R.drawable.ic_box_check)
                    // With no customer name the brackets are left empty.
                    val debtLabel = "${AppResourceManager.getInstance().getString(R.string.take_money_label_debt)} (${this.presenter?.getCustomerName() ?: ""})"
                    requireView().findViewById<TextView>(ViewIds.tvDebt).text = debtLabel
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.lnDebit).visibility = View.GONE
            }

            // The amount text is updated even while the row is GONE.
            requireView().findViewById<TextView>(ViewIds.tvDebtAmount).text = NumberFormatter.formatAmount(this.presenter?.getPayment()?.amount ?: 0.0)

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A negative changeAmount, such as -20000, is drawn in red; zero or positive values are drawn
     * in black. A missing invoice counts as 0.0 and so shows black.
     */
    private fun updateChangeRow() {
        try {
            val changeAmount = this.presenter?.getInvoice()?.saInvoice?.changeAmount ?: 0.0
            requireView().findViewById<TextView>(ViewIds.tvReturnAmount).text = NumberFormatter.formatAmount(changeAmount)

            if (changeAmount < 0) {
                requireView().findViewById<TextView>(ViewIds.tvReturnAmount).setTextColor(AppResourceManager.getInstance().getColor(R.color.colorRed))
            } else {
                requireView().findViewById<TextView>(ViewIds.tvReturnAmount).setTextColor(AppResourceManager.getInstance().getColor(R.color.black))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Without a bank payment the tap goes through toggleCard, which opens the keypad; with one,
     * the keypad opens directly to edit the amount. Both paths end in openCardKeypad.
     */
    private fun onCardAmountClicked() {
        try {
            if (this.presenter?.getBankPayment() == null) {
                this.toggleCard()
            } else {
                this.openCardKeypad()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * With no debt payment yet, opens TakeDebtFragment for the amount still unpaid; with one, it
     * calls showSaveDialog and resetForm and redraws the change and debt rows.
     */
    private fun onDebtClicked() {
        try {
            if (this.presenter?.getPayment() == null) {
                val saInvoice = this.presenter?.getInvoice()?.saInvoice
                // The remaining amount is the total minus the bank, cash and card payments, and
                // each missing payment counts as 0. For example, a total of 500000 with 200000
                // cash and 100000 bank gives 200000. The result is negative when payments exceed
                // the total.
                val remainAmount = ((saInvoice?.totalAmount ?: 0.0) -
                        (this.presenter?.getBankPayment()?.amount ?: 0.0) -
                        (this.presenter?.getCashPayment()?.amount ?: 0.0) -
                        (this.presenter?.getCardPayment()?.amount ?: 0.0))

                // remainAmount is passed in both the first and third positions, and missing
                // customer fields are passed as empty strings.
                val bottomSheetFragment = TakeDebtFragment.newInstance(remainAmount, saInvoice?.refNo ?: "",
                    remainAmount,
                    saInvoice?.customerID ?: "",
                    saInvoice?.customerName ?: "",
                    saInvoice?.customerTel ?: "")
                // Runs when the debt sheet confirms. The payment is added to the presenter before
                // the change and debt rows are redrawn, so those rows read the new payment.
                bottomSheetFragment.onDebtConfirmed = { reason, dueDate, account, amount ->
                    try {
                        presenter?.addPayment(reason, dueDate, account, amount )
                        presenter?.hideCardList()
                        presenter?.resetForm()
                        updateChangeRow()
                        updateDebtRow()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                this.navigator?.pushFragment(bottomSheetFragment)
            } else {
                this.presenter?.showSaveDialog()
                this.presenter?.resetForm()
                this.updateChangeRow()
                this.updateDebtRow()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The keypad starts from the current bank amount, or from getTotalAmount3 when there is no
     * bank payment yet; unlike the cash keypad, no minimum value is set here.
     */
    private fun openCardKeypad() {
        try {
            // collect current amount

            var currentAmount = this.presenter?.getBankPayment()?.amount ?: 0.0
            if (this.presenter?.getBankPayment() == null) {
                currentAmount = this.presenter?.getTotalAmount3() ?: 0.0
            }

            val keyboard = NumericKeyboardDialog()
            keyboard.setInitialValue(currentAmount)
            keyboard.setInputMode(AmountType.MONEY )
            keyboard.setTitle(AppResourceManager.getInstance().getString(R.string.keyboard_title_default_for_type_amount))
            keyboard.setCallbacks({ dlg, _ ->
                try {
                    dlg.dismiss()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }, { dlg, value ->
                try {
                    // Zero or negative input is refused with a warning toast and the dialog stays
                    // open; cancelling only dismisses the dialog and changes nothing.
                    if (value > 0) {
                        // showPaymentDialog is called first when there is no bank payment. The
                        // amount assignment after it takes effect only if getBankPayment then
                        // returns an object; otherwise the safe call skips it.
                        if (this.presenter?.getBankPayment() == null)
                            this.presenter?.showPaymentDialog()

                        this.presenter?.getBankPayment()?.amount = value

                        this.presenter?.resetForm()
                        dlg.dismiss()

                        // Only the card, change and debt rows are redrawn; the cash row is left as
                        // drawn.
                        this.updateCardRow()
                        this.updateChangeRow()
                        this.updateDebtRow()
                    } else {
                        dlg.showToast(AppResourceManager.getInstance().getString(R.string.common_key_msg_keyboard_money_than_0),
                            MessageType.WARNING)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            })
            keyboard.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Starts from the current cash amount, or from getDiscount when no cash payment exists, and
     * sets a keypad minimum of 0.0.
     */
    private fun openCashKeypad() {
        try {
            var currentAmount = this.presenter?.getCashPayment()?.amount ?: 0.0
            if (this.presenter?.getCashPayment() == null) {
                currentAmount = this.presenter?.getDiscount() ?: 0.0
            }
            val keyboard = NumericKeyboardDialog()
            keyboard.setInitialValue(currentAmount)
            keyboard.setInputMode(AmountType.MONEY)
            keyboard.setMinValue(0.0)
            keyboard.setTitle(AppResourceManager.getInstance().getString(R.string.keyboard_title_default_for_type_amount))
            keyboard.setCallbacks({ dlg, _ ->
                try {
                    dlg.dismiss()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }, { dlg, value ->
                try {
                    // As with the card keypad, only positive values are accepted and anything else
                    // shows the warning toast.
                    if (value > 0) {
                        // refreshCards is called when there is no cash payment; the amount
                        // assignment then applies only if getCashPayment returns an object.
                        if (this.presenter?.getCashPayment() == null)
                            this.presenter?.refreshCards()

                        this.presenter?.getCashPayment()?.amount = value


                        this.presenter?.resetForm()


                        dlg.dismiss()
                        // Only the cash, change and debt rows are redrawn; the card row is left as
                        // drawn.
                        this.updateCashRow()
                        this.updateChangeRow()
                        this.updateDebtRow()
                    } else {
                        dlg.showToast(AppResourceManager.getInstance().getString(R.string.common_key_msg_keyboard_money_than_0),
                            MessageType.WARNING)

                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            })
            keyboard.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // --- Toggle Methods ---

    private fun toggleCard() {
        // With no bank payment the tap opens the keypad, and nothing changes until a positive
        // amount is confirmed there. With a payment, it calls closeView and resetForm and redraws
        // the card, change and debt rows.
        try {
            if (this.presenter?.getBankPayment() == null) {
                this.openCardKeypad()
            } else {
                this.presenter?.closeView()

                this.presenter?.resetForm()
                this.updateCardRow()
                this.updateChangeRow()
                this.updateDebtRow()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Mirrors toggleCard for cash: with no cash payment it opens the cash keypad; with one, it
     * calls showCardList and resetForm and redraws the cash, change and debt rows.
     */
    private fun toggleCash() {
        try {
            if (this.presenter?.getCashPayment() == null) {
                this.openCashKeypad()
            } else {
                this.presenter?.showCardList()
                this.presenter?.resetForm()
                this.updateCashRow()
                this.updateChangeRow()
                this.updateDebtRow()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Mirrors onCardAmountClicked; both paths reach openCashKeypad when there is no cash payment.
     */
    private fun onCashAmountClicked() {
        try {
            if (this.presenter?.getCashPayment() == null) {
                this.toggleCash()
            } else {
                this.openCashKeypad()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    // --- Card List Popup ---

    private fun showCardPicker() {
        // Without a bank payment the tap goes to toggleCard instead of the list. Otherwise each
        // card becomes a popup item keyed by its list index as a string. An item is marked
        // selected only when both cardID and cardName match the current bank payment. An empty or
        // null list shows nothing.
        try {
            if (this.presenter?.getBankPayment() == null) {
                toggleCard()
            } else {

                this.presenter?.getCards()?.let { cards ->
                    if (cards.size > 0) {
                        val popupItems = ArrayList<PopupMenuItem>()
                        for (i in cards.indices) {
                            val item = PopupMenuItem(
                                i.toString(),
                                cards[i].cardName,
                                cards[i].getImageId(),
                                cards[i].cardID == this.presenter?.getBankPayment()?.cardID && cards[i].cardName == this.presenter?.getBankPayment()?.cardName
                            )
                            popupItems.add(item)
                        }
                        // The popup is anchored to the card label, and CardPickHandler gets the
                        // same list, so item keys map back to these cards.
                        val popup = SpinnerPopup(context, requireView().findViewById<TextView>(ViewIds.tvCard),
                            popupItems,
                            CardPickHandler(cards, this))
                        popup.showAtAnchor()
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Maps a chosen popup item back to its card through the index stored in the item key. A key
     * that is not a number falls back to 0, and an index past the end of the list is ignored. For
     * example, key "2" selects cards[2] and copies its cardID and cardName into the bank payment.
     * Only the card label is redrawn; no other rows are updated and resetForm is not called.
     */
    private class CardPickHandler(
        private val cards: ArrayList<CardBase>,
        private val fragment: TakeMoneyFragment
    ) : PopupItemCallback {
        override fun onItemSelected(item: PopupMenuItem) {
            try {
                val index = item.key.toIntOrNull() ?: 0
                if (index < cards.size) {
                    val cardSelected = cards[index]
                    fragment.requireView().findViewById<TextView>(ViewIds.tvCard).text = cardSelected.cardName
                    fragment.getPresenter()?.getBankPayment()?.cardID = cardSelected.cardID
                    fragment.getPresenter()?.getBankPayment()?.cardName = cardSelected.cardName
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }

        }
    }

    // --- Channel Picker ---

    private fun showChannelPicker() {
        // Builds a popup anchored to the channel row and as wide as it, listing the presenter's
        // sale channels or an empty list. It needs a context, so nothing happens while the
        // fragment is detached.
        try {
            context?.let {
                val channels = this.presenter?.getSaleChannels() ?: emptyList()
                val popup = app.customer.info.SpinnerPopup(it, requireView().findViewById<LinearLayout>(ViewIds.llChooseChannel), channels)
                popup.setWidth(requireView().findViewById<LinearLayout>(ViewIds.llChooseChannel).width)
                val callback = SaleChannelSelectHandler(popup, this)
                // Use SpinnerAdapter as binder for SaleChannel type
                val binder = SpinnerAdapter<SaleChannel>()
                binder.callback = callback
                // The binder is registered for the SaleChannel class, so the popup renders channel
                // items through SpinnerAdapter and reports taps to SaleChannelSelectHandler.
                popup.registerBinder(SaleChannel::class.java, binder)

                popup.show()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Passes the tapped channel to setSaleChannel and then closes the popup; each item's label is
     * its saleChannelName, or an empty string when that is null.
     */
    private class SaleChannelSelectHandler(
        private val popup: app.customer.info.SpinnerPopup,
        private val fragment: TakeMoneyFragment
    ) : SpinnerAdapter.ItemCallback<SaleChannel> {
        override fun onItemClick(item: SaleChannel) {
            fragment.getPresenter()?.setSaleChannel(item)
            popup.dismiss()
        }

        override fun getLabel(item: SaleChannel): String = item.saleChannelName ?: ""
    }

    /**
     * No toast is shown while the fragment has no context.
     */
    override fun showToast(message: String, toastType: MessageType) {
        context?.let {
            CustomToast.show(it, message, toastType)


        }
    }

    /**
     * Each call builds a new TakeMoneyPresenter with a new InvoiceRepositoryImpl.
     */
    override fun createPresenter(): SaleInvoiceView {
        return TakeMoneyPresenter(this, InvoiceRepositoryImpl())
    }

    /**
     * Writes the given name into the channel text and shows the clear icon only when the name is
     * not empty.
     */
    override fun showError(saleChannelName: String) {
        try {
            requireView().findViewById<TextView>(ViewIds.tvChannel).text = saleChannelName
            requireView().findViewById<AppCompatImageView>(ViewIds.ivClearChannel).visibility =
                if (saleChannelName.isNotEmpty()) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows ExceedInStockDialog in the child fragment manager, holding the lot result the
     * presenter passed in.
     */
    override fun setCallback(data: CheckItemInStockBL.CheckResult.LotResult) {
        try {
            val dialog = ExceedInStockDialog()
            dialog.data = data
            dialog.onContinue = {
                try {
                    this.showLoading()
                    this.presenter?.hideLoading()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * After a successful save the navigator moves on to OpenShiftFragment; with no navigator
     * nothing happens.
     */
    override fun onSaveSuccess() {
        try {
            this.navigator?.pushFragment(OpenShiftFragment())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows DebtWarningDialog, and the draft is cleared when the dialog is dismissed.
     */
    override fun onSaveFailed() {
        try {
            val dialog = DebtWarningDialog()
            dialog.dismissCallback = {
                this.presenter?.clearDraft()
            }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The points row appears only when usedPointAmount is above zero, so 0.0 or a missing invoice
     * hides it; the points count falls back to 0 in the formatted label.
     */
    private fun updatePointRow() {
        try {
            val usedPointAmount = this.presenter?.getInvoice()?.saInvoice?.usedPointAmount ?: 0.0
            if (usedPointAmount > 0) {
                requireView().findViewById<LinearLayout>(ViewIds.lnPoint).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvPoint).text =
                    ResourceUtils.getFormattedString(R.string.invoice_point,
                        this.presenter?.getInvoice()?.saInvoice?.usedPoint ?: 0 )

                requireView().findViewById<TextView>(ViewIds.tvPointAmount).text =
                    this.presenter?.getInvoice()?.saInvoice?.let { NumberFormatter.formatAmount(it.usedPointAmount) }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.lnPoint).visibility = View.GONE
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
