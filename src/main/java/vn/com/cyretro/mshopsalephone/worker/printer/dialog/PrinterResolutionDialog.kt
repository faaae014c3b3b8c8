/*
 * Shows a dialog where the user types a printer resolution and reports the result through
 * callbacks. When the views are built, the numeric field is filled from resolution, and the
 * keyboard's Done action is routed to the Accept button, so both paths run the same code. Accept
 * hides the keyboard and runs isInputValid, and only on success passes the parsed number to
 * resolutionListener. Cancel hides the keyboard and calls cancelListener.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.dialog

import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.util.logException
import app.util.setSafeClickListener
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils

/**
 * Dialog nhập độ phân giải máy in, độ phân giải từ 100 đến 1000
 * Mặc định là 203
 */
class PrinterResolutionDialog : BaseDialogFragment() {
    override fun getLayoutResId() = R.layout.dialog_printer_resolution
    /**
     * Receives the accepted value only after isInputValid passes, so the number it gets always
     * lies between 100 and 1000.
     */
    var resolutionListener: ((Int) -> Unit)? = null

    var cancelListener: (() -> Unit)? = null
    /**
     * Put into the field when the views are built, so a caller must assign it before initViews
     * runs to show a value other than 203.
     */
    var resolution = 203
    override fun initViews() {
        requireView().findViewById<MSEditText>(ViewIds.etResolution).apply {
            setText(resolution.toString())
            setInputType(InputType.TYPE_CLASS_NUMBER)
            getEditText().imeOptions = EditorInfo.IME_ACTION_DONE

            // Done on the soft keyboard clicks Accept, and returning true consumes that action;
            // any other action returns false and keeps its default handling.
            getEditText().setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    requireView().findViewById<TextView>(ViewIds.tvAccept).performClick()
                    return@setOnEditorActionListener true
                }
                false
            }
        }

        requireView().findViewById<TextView>(ViewIds.tvAccept).setSafeClickListener(View.OnClickListener {
            activity?.let {
                KeyboardUtils.hideKeyboard(
                    it,
                    requireView().findViewById<MSEditText>(ViewIds.etResolution).getEditText()
                )
            } // Ẩn bàn phím
            if (isInputValid()) {
                resolutionListener?.invoke(
                    requireView().findViewById<MSEditText>(ViewIds.etResolution).getText()
                        .toIntOrNull() ?: 203
                )
            }
        })
        requireView().findViewById<TextView>(ViewIds.tvCancel).setSafeClickListener(View.OnClickListener {
            activity?.let {
                KeyboardUtils.hideKeyboard(
                    it,
                    requireView().findViewById<MSEditText>(ViewIds.etResolution).getEditText()
                )
            } // Ẩn bàn phím
            cancelListener?.invoke()
        })
    }
    // Kiểm tra độ phân giải hợp lệ
    /**
     * Khong hop le tra ve false, hop le tra ve true
     */
    private fun isInputValid(): Boolean {
        try {
            val etResolution = requireView().findViewById<MSEditText>(
                ViewIds.etResolution
            )
            // Three checks run in order: empty text, then text that is not all digits, then a
            // value outside 100..1000 inclusive. The first check that fails shows its own toast,
            // refocuses the field and returns false. For example, 99 and 1001 fail, while 100 and
            // 1000 pass.
            if (TextUtils.isEmpty(etResolution.getText())) {
                context?.let {
                    CustomToast.show(it, getString(R.string.printer_msg_enter_resolution_required))
                }
                etResolution.getEditText().requestFocus()
                return false
            }
            if (!TextUtils.isDigitsOnly(etResolution.getText())) {
                context?.let {
                    CustomToast.show(it,
                        getString(R.string.printer_msg_enter_number_for_resolution)
                    )
                }
                etResolution.getEditText().requestFocus()
                return false
            }
            if (etResolution.getText().toInt() < 100 || etResolution.getText()
                    .toInt() > 1000
            ) {
                context?.let {
                    CustomToast.show(it, getString(R.string.printer_msg_resolution_not_in_range))
                }
                etResolution.getEditText().requestFocus()
                return false
            }
            return true
        } catch (e: Exception) {
            // A digit string too large for Int, such as 99999999999, passes isDigitsOnly but
            // throws in toInt and ends up here; it is logged and the method returns false without
            // a toast.
            e.logException()
        }
        return false
    }

}
