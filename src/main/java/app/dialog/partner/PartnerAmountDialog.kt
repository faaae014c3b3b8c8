/*
 * Lets the user edit one money amount. The amount comes in through the arguments bundle or the
 * amount property and is shown formatted. Tapping it opens a numeric keyboard dialog, and the
 * value that dialog reports replaces the amount. Done passes the current amount to onDone and
 * closes the dialog, while Cancel closes it without calling onDone. Because the keyboard's
 * callback updates both the field and the label, Done reports the last value the keyboard
 * returned.
 */
package app.dialog.partner

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.resources.AppResourceManager
import app.util.NumberFormatter
import app.util.UiHelper
import app.util.logException
import vn.com.cyretro.mshopsalephone.R

class PartnerAmountDialog : BaseDialogFragment() {

    var onDone: ((Double) -> Unit)? = null
    var amount: Double = 0.0

    override fun getLayoutResId(): Int = R.layout.dialog_partner_amount

    override fun initViews() {
        try {
            requireView().findViewById<TextView>(ViewIds.tvAmount).apply {
                text = NumberFormatter.formatTrimmed(amount)
                UiHelper.setSafeClickListener(this, View.OnClickListener { showAmountKeyboard() })
            }
            requireView().findViewById<TextView>(ViewIds.tvDone).setOnClickListener {
                // onDone runs before dismiss. A null onDone just closes the dialog.
                onDone?.invoke(amount)
                dismiss()
            }
            requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
                dismiss()
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            dialog?.apply {
                setCanceledOnTouchOutside(false)
                // The width comes from getDialogWidth, and the height wraps the content.
                window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                setCanceledOnTouchOutside(true)
            }
            // With the dialog not cancelable, back presses do not close it, while Done and Cancel
            // dismiss it directly.
            isCancelable = false
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args != null) {
            // Bundle.getDouble returns 0.0 when the key is absent. Passing a bundle overwrites any
            // amount assigned before setArguments.
            amount = args.getDouble("KEY_PARTNER_AMOUNT")
        }
    }

    private fun showAmountKeyboard() {
        try {
            val keyboard = NumericKeyboardDialog().apply {
                // The keyboard opens with the current amount, in money mode, with 0.0 as its
                // minimum value.
                setInitialValue(this@PartnerAmountDialog.amount)
                setTitle(AppResourceManager.getInstance().getString(R.string.take_bill_label_enter_money))
                setInputMode(AmountType.MONEY)
                setMinValue(0.0)
                // The shared handler passed first only closes the keyboard. The trailing lambda
                // stores the value, refreshes the label and then closes the keyboard.
                setCallbacks(PartnerAmountDismiss.instance) { dlg, value ->
                    try {
                        this@PartnerAmountDialog.amount = value
                        // requireView throws if this dialog's view is gone, which the surrounding
                        // catch logs, leaving the keyboard open.
                        this@PartnerAmountDialog.requireView().findViewById<TextView>(ViewIds.tvAmount).text =
                            NumberFormatter.formatTrimmed(this@PartnerAmountDialog.amount)
                        dlg.dismiss()
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            }
            // Shown through childFragmentManager, so the keyboard is tied to this dialog's
            // fragment lifecycle.
            keyboard.show(childFragmentManager, null)
        } catch (e: Exception) {
            e.logException()
        }
    }
}
