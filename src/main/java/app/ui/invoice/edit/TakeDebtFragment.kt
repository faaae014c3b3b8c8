/*
 * Lets the user record a debt against an invoice. The factory packs the amount, reference,
 * remaining amount and customer fields into arguments, initListeners copies them into a
 * TakeDebtPresenter, and initViews wires the toolbar, amount, customer and finish views to that
 * presenter. The presenter holds all of the screen's state, and the views read it back through
 * getters whose names differ from what they return. Picking or adding a customer replaces the
 * argument customer, both in the label and in the result. Pressing finish hands the chosen
 * customer fields and the debt amount to onDebtConfirmed, then pops the screen.
 */
package app.ui.invoice.edit

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.customer.add.AddCustomerFragment
import app.customer.search.ChooseCustomerFragment
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.MessageType

class TakeDebtFragment : NavigationFragment<InvoiceEditView>(), InvoiceEditContract {

    /**
     * Receives the result on finish: a picked customer's id, name and phone, or else the id, name
     * and phone from the arguments, followed by the debt amount; if it is unset, finish only pops.
     */
    var onDebtConfirmed: ((String?, String?, String?, Double) -> Unit)? = null

    companion object Factory {
        /**
         * These keys must match the ones initListeners reads back; null strings are stored as they
         * are and are skipped later.
         */
        fun newInstance(
            amount: Double,
            refNo: String?,
            remainAmount: Double,
            customerId: String?,
            customerName: String?,
            customerTel: String?
        ): TakeDebtFragment {
            val bundle = Bundle()
            bundle.putDouble("KEY_AMOUNT", amount)
            bundle.putString("KEY_REF_NO", refNo)
            bundle.putDouble("KEY_REMAIN_AMOUNT", remainAmount)
            bundle.putString("KEY_CUS_ID", customerId)
            bundle.putString("KEY_CUS_NAME", customerName)
            bundle.putString("KEY_CUS_TEL", customerTel)
            val fragment = TakeDebtFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): InvoiceEditView {
        return TakeDebtPresenter(this, DefaultTakeDebtRouter())
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_take_debt
    }

    override fun initViews() {
        val toolbar = requireView().findViewById<View>(ViewIds.toolbar)
        toolbar.findViewById<TextView>(ViewIds.tvTitle).text =
            AppResourceManager.AppResourcesHolder.getResources().getString(R.string.take_debt_label_title)
        toolbar.findViewById<AppCompatImageView>(ViewIds.ivRight).visibility = View.INVISIBLE
        toolbar.findViewById<AppCompatImageView>(ViewIds.ivLeft)
            .setImageResource(vn.com.cyretro.ismaclibrary.R.drawable.ic_back)
        toolbar.findViewById<AppCompatImageView>(ViewIds.ivLeft).setOnClickListener {
            navigator?.pop()
        }
        // getPointRate returns the stored debt amount, which initListeners sets from KEY_AMOUNT.
        requireView().findViewById<TextView>(ViewIds.tvDebtAmount).text =
            presenter?.getPointRate()?.let { NumberFormatter.formatAmount(it) }
        updateCustomerInfo()
        requireView().findViewById<AppCompatImageView>(ViewIds.ivAddCustomer).setOnClickListener {
            try {
                openCustomerPicker()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
        requireView().findViewById<TextView>(ViewIds.tvCustomerInfo).setOnClickListener {
            try {
                // getRecipientAddress returns the reference number, so the chooser opens with it,
                // or with an empty string when there is no presenter.
                val fragment =
                    ChooseCustomerFragment.newInstance(presenter?.getRecipientAddress() ?: "")
                // A null pick keeps the current customer, and the label is refreshed either way.
                fragment.setOnCustomerPicked { customer ->
                    if (customer != null) {
                        presenter?.setCustomer(customer)
                    }
                    updateCustomerInfo()
                }
                navigator?.pushFragment(fragment)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
        requireView().findViewById<TextView>(ViewIds.tvDebtAmount).setOnClickListener {
            try {
                val keyboardDialog = NumericKeyboardDialog()
                keyboardDialog.setInitialValue(presenter?.getPointRate() ?: 0.0)
                keyboardDialog.setTitle(
                    AppResourceManager.AppResourcesHolder.getResources().getString(R.string.take_bill_label_enter_money)
                )
                keyboardDialog.setInputMode(AmountType.MONEY)
                // getTotalAmount returns the remaining amount from KEY_REMAIN_AMOUNT. With 500
                // remaining, entering 600 shows the over-limit warning and keeps the dialog open;
                // entering 200 stores it, closes the dialog and reformats the label; entering 0 or
                // less shows the must-be-positive warning.
                keyboardDialog.setCallbacks(DismissDialogAction.instance) { dialog, value ->
                    try {
                        // The debt amount must be positive and may not exceed the remaining amount
                        if (value > (presenter?.getTotalAmount() ?: 0.0)) {
                            dialog.showToast(
                                AppResourceManager.AppResourcesHolder.getResources()
                                    .getString(R.string.take_debt_msg_enter_amount), toastType = MessageType.WARNING
                            )
                        } else if (value > 0.0) {
                            // What is stored here is what getPointRate returns later, so this
                            // value is what finish reports.
                            presenter?.setReceivedAmount(value)
                            dialog.dismiss()
                            requireView().findViewById<TextView>(ViewIds.tvDebtAmount).text =
                                presenter?.getPointRate()?.let { NumberFormatter.formatAmount(it) }
                        } else {
                            dialog.showToast(
                                AppResourceManager.AppResourcesHolder.getResources()
                                    .getString(R.string.common_key_msg_keyboard_money_than_0),
                                toastType = MessageType.WARNING
                            )
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                keyboardDialog.show(childFragmentManager, null)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
        requireView().findViewById<TextView>(ViewIds.tvFinish).setOnClickListener {
            try {
                // getRecipientPhone returns the customer id from the arguments, so finish is
                // blocked only when that id is null or empty and no customer has been picked.
                if (presenter?.getRecipientPhone().isNullOrEmpty() && presenter?.getCustomer() == null) {
                    showToast(
                        AppResourceManager.AppResourcesHolder.getResources()
                            .getString(R.string.take_debt_msg_enter_customer), toastType = MessageType.WARNING
                    )
                    return@setOnClickListener
                }
                val customer = presenter?.getCustomer()
                // A picked or added customer takes precedence over the argument fields.
                if (customer != null) {
                    onDebtConfirmed?.invoke(
                        customer.customerID, customer.customerName, customer.tel, presenter?.getPointRate() ?: 0.0
                    )
                    navigator?.pop()
                    return@setOnClickListener
                }
                // Here getRecipientEmail returns the argument customer name and getNote returns
                // the argument phone, so the callback receives id, name and phone in the same
                // order as the branch above.
                onDebtConfirmed?.invoke(
                    presenter?.getRecipientPhone(),
                    presenter?.getRecipientEmail(),
                    presenter?.getNote(),
                    presenter?.getPointRate() ?: 0.0
                )
                navigator?.pop()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    override fun initListeners() {
        // Bundle.getDouble yields 0.0 for a missing key, so a missing amount or remaining amount
        // becomes zero.
        arguments?.let {
            presenter?.setReceivedAmount(it.getDouble("KEY_AMOUNT"))
        }
        // String arguments are applied only when present; otherwise the presenter keeps its null
        // defaults.
        arguments?.getString("KEY_REF_NO")?.also {
            presenter?.setNote(it)
        }
        arguments?.let {
            presenter?.setPaidAmount(it.getDouble("KEY_REMAIN_AMOUNT"))
        }
        // These setters store the customer id, name and phone despite their names, and the getters
        // used in initViews read them back.
        arguments?.getString("KEY_CUS_ID")?.also {
            presenter?.setRecipientName(it)
        }
        arguments?.getString("KEY_CUS_NAME")?.also {
            presenter?.setRecipientAddress(it)
        }
        arguments?.getString("KEY_CUS_TEL")?.also {
            presenter?.setRecipientPhone(it)
        }
    }

    /**
     * Opens the add-customer screen; the new customer replaces any current one and the label is
     * refreshed.
     */
    private fun openCustomerPicker() {
        try {
            val fragment = AddCustomerFragment.newInstance()
            fragment.setOnCustomerAdded { customer ->
                presenter?.setCustomer(customer)
                updateCustomerInfo()
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Builds the label from a picked customer first, otherwise from the argument customer when its
     * id is non-empty. The phone is wrapped as " (phone)", so name X with phone 123 passes X and "
     * (123)" into the format string, and the result is rendered as HTML.
     */
    private fun updateCustomerInfo() {
        val customer = presenter?.getCustomer()
        var customerName = ""
        var phone = ""
        if (customer != null) {
            customerName = customer.customerName ?: ""
            phone = " (" + (customer.tel ?: "") + ")"
        } else if (!presenter?.getRecipientPhone().isNullOrEmpty()) {
            val name = presenter?.getRecipientEmail() ?: ""
            customerName = name
            phone = " (" + (presenter?.getNote() ?: "") + ")"
        }
        val textView = requireView().findViewById<TextView>(ViewIds.tvCustomerInfo)
        // Without a name the label is cleared, even when a phone is known.
        if (customerName.isEmpty()) {
            textView.text = ""
            return
        }
        val format = AppResourceManager.AppResourcesHolder.getResources().getString(
            R.string.take_debt_format_cus_info
        )
        textView.text = Html.fromHtml(String.format(format, customerName, phone))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
