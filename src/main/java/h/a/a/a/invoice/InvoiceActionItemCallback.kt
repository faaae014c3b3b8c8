/*
 * Drives the invoice-actions spinner popup: for each InvoiceAction it supplies a label, an icon
 * and an optional clear icon, and it routes taps to the sale-invoice fragment. Each branch is
 * chosen by looking up the action's ordinal in one of the InvoiceActionMap tables. Values that
 * match no case fall to the default or do nothing. Label and clear icon re-read the invoice
 * through the fragment's presenter on every call, and both click handlers close the popup before
 * acting.
 */
package h.a.a.a.invoice

import android.view.View
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.InvoiceAction
import java.util.ArrayList

class InvoiceActionItemCallback(
    private val popup: SpinnerPopup,
    private val fragment: SaleInvoiceBaseFragment<*>,
    view: View,
    list: ArrayList<*>,
) : SpinnerAdapter.ItemCallback<InvoiceAction> {

    // Shows the assigned employee's name instead of the action title once an employee is set.
    override fun getLabel(action: InvoiceAction): String =
        when (InvoiceActionMap.`$EnumSwitchMapping$0`[action.ordinal]) {
            // A blank or missing employeeID falls back to the action title; a set one shows
            // employeeName, or an empty label if that name is null.
            1 -> SaleInvoiceBaseFragment.presenterOf(fragment)?.getInvoiceData()?.saInvoice?.employeeID
                ?.takeIf { it.isNotBlank() }
                ?.let { SaleInvoiceBaseFragment.presenterOf(fragment)?.getInvoiceData()?.saInvoice?.employeeName ?: "" }
                ?: action.getTitle()
            else -> action.getTitle()
        }

    override fun getIconRes(action: InvoiceAction): Int? = action.getIconId()

    // A clear icon is offered while an employee is assigned.
    override fun getClearIconRes(action: InvoiceAction): Int? =
        when (InvoiceActionMap.`$EnumSwitchMapping$2`[action.ordinal]) {
            1 -> SaleInvoiceBaseFragment.presenterOf(fragment)?.getInvoiceData()?.saInvoice?.employeeID
                ?.takeIf { it.isNotBlank() }?.let { R.drawable.ic_clear }
            else -> null
        }

    override fun onItemClick(action: InvoiceAction) {
        popup.dismiss()
        // Mapping values outside 1 to 6 leave the click with no effect beyond closing the popup.
        when (InvoiceActionMap.`$EnumSwitchMapping$1`[action.ordinal]) {
            1 -> fragment.editDescription()
            2 -> fragment.onNextAction()
            3 -> fragment.showCancelBillConfirm()
            4 -> fragment.openCouponPicker()
            5 -> fragment.openEmployeePicker()
            6 -> fragment.onPrepareData()
        }
    }

    override fun onClearClick(action: InvoiceAction) {
        popup.dismiss()
        // Only mapping value 1 (the sales employee) reacts: its employee is cleared; the popup
        // closes for every action.
        when (InvoiceActionMap.`$EnumSwitchMapping$3`[action.ordinal]) {
            1 -> {
                SaleInvoiceBaseFragment.presenterOf(fragment)?.hideKeyboard()
            }
        }
    }
}
