/*
 * Shows a dialog where the user picks or types a reason for cancelling an invoice, with a dropdown
 * of stored reasons. Bundle values read in setArguments fill fields that initViews passes to the
 * presenter, which answers through the view callbacks here: onInvoiceDeleted installs the reason
 * adapter, onLoadStart and onLoadComplete report success or failure and close the dialog, and
 * onInvoiceSaved asks a yes/no question. Tapping OK hands the trimmed reason to the presenter, and
 * most methods log exceptions instead of letting them escape.
 */
package app.invoice.cancel

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.core.ViewIds
import app.base.mvp.BasePresenterFragment
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSAutocompleteTextView
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class CancelInvoiceDialog : BasePresenterFragment<SAInvoiceView>(), SAInvoicePresenterView {
    /**
     * Filled only by setArguments; stays null when the matching key is missing from the bundle.
     */
    private var invoiceData: SAInvoiceData? = null
    private var listItem: String? = null
    private var unitList: String? = null
    /**
     * Built in onInvoiceDeleted; null until then, so earlier filtering is a no-op.
     */
    private var reasonAdapter: ReasonPickListAdapter? = null
    /**
     * Receives the presenter's invoice data only on the success path in onLoadStart; set it before
     * the dialog can finish.
     */
    private var onCancelledCallback: ((SAInvoiceData) -> Unit)? = null

    override fun getLayoutResId(): Int = R.layout.dialog_cancel_invoice

    override fun createPresenter(): SAInvoiceView {
        val repository = CancelInvoiceRepository()
        return InvoiceDetailPresenter(this, repository)
    }

    fun setOnCancelledListener(listener: (SAInvoiceData) -> Unit) {
        this.onCancelledCallback = listener
    }

    override fun initViews() {
        // If any step throws, the remaining listeners are never attached, because the whole setup
        // shares this one catch.
        try {
            // Runs before the listeners are set, passing possibly null argument values straight to
            // the presenter.
            presenter?.bindInvoiceData(invoiceData)
            presenter?.setReasonText(listItem)
            presenter?.showToast(unitList)
            presenter?.hideLoading()

            (requireView().findViewById<MSAutocompleteTextView>(ViewIds.actvReason)).threshold = 0

            (requireView().findViewById<MSAutocompleteTextView>(ViewIds.actvReason)).onItemClickListener =
                AdapterView.OnItemClickListener { parent, _, position, _ ->
                    val selected = parent.getItemAtPosition(position) as CommonPickListBase
                    (requireView().findViewById<MSAutocompleteTextView>(ViewIds.actvReason)).apply {
                        // Replaces the typed text with the chosen reason's name.
                        setText(selected.pickListName)
                        // Puts the cursor after the last character, e.g. a 12-character name gives
                        // position 12.
                        setSelection(requireView().findViewById<MSAutocompleteTextView>(ViewIds.actvReason).text.toString().length)
                    }
                }

            (requireView().findViewById<MSAutocompleteTextView>(ViewIds.actvReason)).setOnTouchListener { _, _ ->
                (requireView().findViewById<MSAutocompleteTextView>(ViewIds.actvReason)).postDelayed({
                    // Runs 200 ms after the touch, filtering by whatever text is present then;
                    // view is null-checked because the dialog may already be gone.
                    view?.findViewById<MSAutocompleteTextView>(ViewIds.actvReason)?.let { reasonAdapter?.filter?.filter(it.text) }
                }, 200)
                // Returning false leaves the touch unconsumed, so the field still handles focus
                // and typing normally.
                false
            }

            requireView().findViewById<TextView>(ViewIds.btnCancel).setOnClickListener {
                // Hides the keyboard before dismissing so it does not stay open over the screen
                // underneath.
                context?.let { KeyboardUtils.hideKeyboard(it, view) }
                dismiss()
            }

            requireView().findViewById<TextView>(ViewIds.btnOk).setOnClickListener {
                // Leading and trailing spaces are removed; a blank field is sent as an empty
                // string.
                presenter?.showWarning((requireView().findViewById<MSAutocompleteTextView>(ViewIds.actvReason)).text.trim().toString())
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onLoadStart() {
        try {
            hideLoading()
            context?.let { KeyboardUtils.hideKeyboard(it, view) }
            // Success path: the callback fires before dismiss, and only when the presenter returns
            // non-null data.
            showToast(getString(R.string.invoice_canceled_success), MessageType.DEFAULT)

            // ✅ Call callback
            presenter?.getInvoiceData()?.let { updatedData ->
                onCancelledCallback?.invoke(updatedData)
            }

            dismiss()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onLoadComplete() {
        try {
            hideLoading()
            context?.let { KeyboardUtils.hideKeyboard(it, view) }
            // Failure path: an error toast, then the dialog closes without calling the cancel
            // callback.
            showToast(getString(R.string.invoice_canceled_fail), MessageType.ERROR)
            dismiss()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onInvoiceDeleted() {
        try {
            context?.let { ctx ->
                reasonAdapter = ReasonPickListAdapter(ctx, presenter?.getPickList() ?: listOf())
            }
            requireView().findViewById<MSAutocompleteTextView>(ViewIds.actvReason).setAdapter(reasonAdapter)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Yes calls showInvoice with false and No with true; both then close only the confirm dialog.
     */
    override fun onInvoiceSaved(invoice: SAInvoice, message: String) {
        try {
            val confirmDialog = ConfirmDialog().apply {
                setMode(DialogMode.Alert)
                setMessage(message)
                setCallbacks(
                    yesBlock = {
                        presenter?.showInvoice(invoice, false)
                        it.dismiss()
                    },
                    noBlock = {
                        presenter?.showInvoice(invoice, true)
                        it.dismiss()
                    }
                )
            }
            // Shown through the child fragment manager, so it is tied to this dialog's lifecycle.
            confirmDialog.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showLoading() {
        try {
            requireView().findViewById<View>(ViewIds.vLoading).visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoading() {
        try {
            // GONE also removes the overlay from layout, unlike INVISIBLE.
            requireView().findViewById<View>(ViewIds.vLoading).visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onLoadError() {
        try {
            // Hides the whole content container; no-op if the view is already destroyed.
            view?.findViewById<ConstraintLayout>(ViewIds.container)?.isVisible = false
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getDialogWidth(): Int {
        // Without an activity it returns -1, which equals ViewGroup.LayoutParams.MATCH_PARENT, so
        // the window still fills the width.
        return if (activity != null) {
            MISACommon.getScreenWidth(activity!!)
        } else {
            -1
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            dialog?.apply {
                setCanceledOnTouchOutside(false)
                // Width comes from getDialogWidth and height fills the parent.
                window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT)
                setCanceledOnTouchOutside(true)
            }
            isCancelable = true
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.let {
            // Each value is copied only when present, so a later bundle without a key keeps the
            // earlier value.
            if (it.getParcelable<SAInvoiceData?>("KEY_SAINVOICE_DATA") != null)
                invoiceData = it.getParcelable<SAInvoiceData>("KEY_SAINVOICE_DATA")

            if (it.getString("LIST_ITEM") != null)
                listItem = it.getString("LIST_ITEM")

            if (it.getString("KEY_LIST_UNIT") != null)
                unitList = it.getString("KEY_LIST_UNIT")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
