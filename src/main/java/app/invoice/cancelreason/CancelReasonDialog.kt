/*
 * Asks which delivery party a cancellation is attributed to and, when the connection flag is off,
 * also asks for a typed reason. The flag is read from the arguments bundle in setArguments, so
 * arguments must be set before the views are built. initViews checks the radio button for the
 * current reasonType, keeps reasonType in step with the radio group, and hides the reason input
 * when connected. Done dismisses the dialog and then passes the chosen party and the entered text
 * to onConfirmListener; Cancel only hides the keyboard and dismisses.
 */
package app.invoice.cancelreason

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.util.ExceptionLogger
import app.util.UiHelper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils

class CancelReasonDialog : BaseDialogFragment() {

    /**
     * Receives the selected party and the reason text, which may be empty when connected.
     */
    var onConfirmListener: ((reasonType: DeliveryParty, reasonText: String) -> Unit)? = null
    private var isConnected = true
    /**
     * Defaults to the shipping partner; initViews checks the matching radio button from this
     * value.
     */
    private var reasonType = DeliveryParty.SHIPPING_PARTNER

    override fun onStart() {
        super.onStart()

        try {
            dialog?.let { dialog ->
                dialog.setCanceledOnTouchOutside(false)
                dialog.window?.let { window ->
                    val width = getDialogWidth()
                    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                dialog.setCanceledOnTouchOutside(true)
            }

            // Makes the dialog non-cancelable, so it closes through the dismiss() calls of the
            // Cancel and Done buttons.
            isCancelable = false

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun initViews() {
        try {
            // Any reasonType other than these three leaves every button unchecked.
            when (reasonType) {
                DeliveryParty.SHIPPING_PARTNER -> {
                    requireView().findViewById<AppCompatRadioButton>(ViewIds.rbShippingPartner).isChecked = true
                }
                DeliveryParty.SHOP -> {
                    requireView().findViewById<AppCompatRadioButton>(ViewIds.rbShop).isChecked = true
                }
                DeliveryParty.CUSTOMER -> {
                    requireView().findViewById<AppCompatRadioButton>(ViewIds.rbCustomer).isChecked = true
                }
                else -> {
                }
            }

            requireView().findViewById<RadioGroup>(ViewIds.radioGroupReasonType).setOnCheckedChangeListener { group, checkId ->
                val checkedButton = group?.findViewById<RadioButton>(checkId)
                // checkId is -1 when the group is cleared; that lookup finds no button, so
                // reasonType stays unchanged.
                if (checkedButton?.isChecked == true) {
                    // Buttons are compared against fresh lookups of each id, so a button with none
                    // of these ids leaves reasonType as it was.
                    when (checkedButton) {
                        view?.findViewById<AppCompatRadioButton>(ViewIds.rbShippingPartner) -> {
                            reasonType = DeliveryParty.SHIPPING_PARTNER
                        }
                        view?.findViewById<AppCompatRadioButton>(ViewIds.rbShop) -> {
                            reasonType = DeliveryParty.SHOP
                        }
                        view?.findViewById<AppCompatRadioButton>(ViewIds.rbCustomer) -> {
                            reasonType = DeliveryParty.CUSTOMER
                        }
                    }
                }
            }

            // When connected, only the party choice is shown: the title changes, and the reason
            // row, its field and its divider line are hidden.
            if (isConnected) {
                requireView().findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.delivery_book_cancel_reason_title2)
                requireView().findViewById<LinearLayout>(ViewIds.llInputReason).visibility = View.GONE
                requireView().findViewById<EditText>(ViewIds.etReason).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.vLineReason).visibility = View.GONE
            }

            UiHelper.setSafeClickListener(requireView().findViewById<TextView>(ViewIds.tvCancel), {
                activity?.let { KeyboardUtils.hideKeyboard(it, requireView().findViewById(ViewIds.etReason)) }
                dismiss()
            })

            UiHelper.setSafeClickListener(requireView().findViewById<TextView>(ViewIds.tvDone), {
                val etReason = requireView().findViewById<EditText>(ViewIds.etReason)
                val reason = etReason.text ?: ""
                // A blank reason is rejected only when not connected, which is when the input is
                // visible, and the dialog stays open after the warning.
                if (reason.isBlank() && !isConnected) {
                    showToast(getString(R.string.delivery_book_cancel_reason_warning_reason_nil), MessageType.WARNING)
                    return@setSafeClickListener
                }
                activity?.let { KeyboardUtils.hideKeyboard(it, etReason) }
                dismiss()
                onConfirmListener?.invoke(reasonType, reason.toString())
            })
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Missing arguments or a missing key both leave isConnected true.
        isConnected = args?.getBoolean("KEY_HAS_CONNECTED", true) ?: true
    }

    override fun getLayoutResId(): Int = R.layout.dialog_cancel_reason
}
