/*
 * Quantity stepper: a text value sits between minus and plus buttons, and tapping the value opens
 * a numeric keyboard dialog. Increment, decrement and keyboard entry each parse the displayed
 * text, compute the new amount, update the button states and notify the QuantityListener. The
 * minimum is 1. Once setLimit has been called, the plus button is disabled when the value reaches
 * limitValue. setFragmentManager must be called before the keyboard can open.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * viewgroup custom view load view tv_quantity.xml
 */
class TextViewQuantity : LinearLayout {
    private var quantityValue: TextView? = null
    private var quantityMinus: ImageView? = null
    private var quantityAdd: ImageView? = null

    /**
     * Set by setLimit. While it is false, limitValue is ignored.
     */
    var isUseLimit = false
    var limitValue = 0.0
    /**
     * Notified after each change made by the buttons or the keyboard, but not by setContent,
     * setTextValue or setLimit.
     */
    private var quantityListener: QuantityListener? = null
    private var fragmentManager: FragmentManager? = null

    //region listeners
    interface QuantityListener {
        fun onQuantityChanged(n: Double)
    }
    //endregion

    //region initialize objects, ui components, dependencies
    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Only the XML-inflation constructor exists, so this view is created from a layout.
        initView(context)
    }

    /**
     * Initialize data,ui components, ...
     *
     * @param context : context link
     */
    private fun initView(context: Context) {
        try {
            View.inflate(context, R.layout.tv_quantity, this)
            quantityValue = findViewById(R.id.tvValue)
            quantityMinus = findViewById(R.id.imgMinus)
            quantityAdd = findViewById(R.id.imgAdd)
            // These clicks skip the keyboard dialog and step the value by 1.
            quantityAdd?.setOnClickListener { increment() }
            quantityMinus?.setOnClickListener { decrement() }

            //set init state
            quantityMinus?.alpha = 0.3f
            //end

            quantityValue?.setOnClickListener {
                try {
                    val numericKeyboardDialog = NumericKeyboardDialog()
                    // The displayed text must parse as a Double. Otherwise the exception is logged
                    // below and no dialog opens.
                    numericKeyboardDialog.setInitialValue(quantityValue?.text.toString().toDouble())
                    numericKeyboardDialog.setTitle(ResourceUtils.getString(R.string.quantity))
                    numericKeyboardDialog.setInputMode(AmountType.QUANTITY)
                    // The first callback closes the dialog without changing the value; the second
                    // validates the entered number.
                    numericKeyboardDialog.setCallbacks(
                        { keyboard, _ ->
                            // Close the dialog
                            keyboard.dismiss()
                        },
                        { keyboard, number ->
                            try {
                                if (number > 0) {
                                    keyboard.dialog?.dismiss()
                                    //số lượng thay đổi, reset lại số lượng tối đa nếu useLimit
                                    if (isUseLimit && !(number < limitValue)) {
                                        // Limit rule for typed entries: with limit 5, entering 5
                                        // or 8 disables plus and entering 3 enables it. The typed
                                        // number itself is not clamped.
                                        quantityAdd?.isEnabled = false
                                        quantityAdd?.alpha = 0.3f
                                    } else {
                                        quantityAdd?.isEnabled = true
                                        quantityAdd?.alpha = 1.0f
                                    }
                                    //giá trị nhỏ nhất là 1
                                    if (number > 1) {
                                        // Minus is enabled only above 1, the minimum, so entering
                                        // 1 dims and disables it.
                                        quantityMinus?.isEnabled = true
                                        quantityMinus?.alpha = 1.0f
                                    } else {
                                        quantityMinus?.isEnabled = false
                                        quantityMinus?.alpha = 0.3f
                                    }

                                    // Update the displayed value
                                    quantityValue?.text = NumberFormatter.formatTrimmed(number)
                                    // Notify the listener about the quantity change
                                    quantityListener?.onQuantityChanged(number)
                                } else if (number <= 0) {
                                    // Zero or negative input only shows a warning toast. The
                                    // dialog stays open and the value is unchanged.
                                    this@TextViewQuantity.context?.let {
                                        CustomToast.show(
                                            it,
                                            AppResourceManager.getInstance()
                                                .getString(R.string.select_attribute_label_validate_quantity),
                                            MessageType.WARNING
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        })
                    // Without a fragment manager, the dialog is built but never shown.
                    fragmentManager?.let {
                        numericKeyboardDialog
                            .show(it, null)
                    }
                } catch (e: Exception) {
                    MISACommon.logException(e)
                }
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }
    //endregion

    /**
     * get value set button
     *
     * @return
     */
    val value: Double
        get() = try {
            // Returns 0.0 when the text does not parse.
            quantityValue?.text.toString().toDouble()
        } catch (e: Exception) {
            MISACommon.logException(e)
            0.0
        }

    //region impleted methods or override methods
    /**
     * decrement value each time click
     */
    fun decrement() {
        try {
            val value: Double = quantityValue?.text.toString().toDouble()
            // Floors at 1: from 2 the value becomes 1 and minus is dimmed; from 1 it stays 1, and
            // the listener is still notified.
            var newvalue = value - 1
            if (newvalue < 1) {
                newvalue = 1.0
            }
            // Going below the limit re-enables plus, which increment or the keyboard may have
            // disabled.
            if (isUseLimit && newvalue < limitValue) {
                quantityAdd?.isEnabled = true
                quantityAdd?.alpha = 1.0f
            }
            quantityValue?.text = NumberFormatter.formatTrimmed(newvalue)
            // Only the minus alpha is updated here, not its enabled state.
            if (newvalue > 1) quantityMinus?.alpha = 1.0f else quantityMinus?.alpha = 0.3f
            // Notify the listener about the quantity change
            quantityListener?.onQuantityChanged(newvalue)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * increase value each time click
     */
    fun increment() {
        try {
            var value: Double = quantityValue?.text.toString().toDouble()
            // The limit is checked before adding. With limit 3, value 2 becomes 3 while plus stays
            // enabled; the next click leaves 3, disables plus and still notifies the listener.
            if (isUseLimit && !(value < limitValue)) {
                quantityAdd?.isEnabled = false
                quantityAdd?.alpha = 0.3f
            } else {
                quantityAdd?.isEnabled = true
                quantityAdd?.alpha = 1.0f
                value = value + 1
            }
            quantityValue?.text = NumberFormatter.formatTrimmed(value)
            if (value > 1) quantityMinus?.alpha = 1.0f else quantityMinus?.alpha = 0.3f
            // Notify the listener about the quantity change
            quantityListener?.onQuantityChanged(value)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * set content each time click
     * @param content
     */
    fun setContent(content: Double) {
        try {
            // Updates only the text; button states and the listener are left as they are.
            quantityValue?.text = NumberFormatter.formatTrimmed(content)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * set event no click when enabled = false
     * @param enabled
     */
    override fun setEnabled(enabled: Boolean) {
        //  alpha when  no click
        if (enabled == false) {
            // Disabling dims all three parts to 0.4; enabling does not restore their alphas.
            quantityValue?.alpha = 0.4f
            quantityAdd?.alpha = 0.4f
            quantityMinus?.alpha = 0.4f
        }
        quantityValue?.isEnabled = enabled
        quantityAdd?.isEnabled = enabled
        quantityMinus?.isEnabled = enabled
    }

    /**
     * Needed by the value click handler to show the keyboard dialog.
     */
    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    fun setLimit(limitValue: Double) {
        try {
            this.isUseLimit = true
            this.limitValue = limitValue
            // Exact comparison: plus is disabled only when the current value equals the limit. For
            // example, limit 5 with value 5 disables it, while value 6 leaves it enabled.
            if (value == limitValue) {
                quantityAdd?.alpha = 0.3f
                quantityAdd?.isEnabled = false
            } else {
                quantityAdd?.alpha = 1.0f
                quantityAdd?.isEnabled = true
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    fun setQuantityListener(listener: QuantityListener?) {
        quantityListener = listener
    }

    fun setTextValue(value: Double) {
        try {
            // Unlike setContent, this formats with formatAmount. Like setContent, it leaves the
            // buttons and the listener untouched.
            quantityValue?.text = NumberFormatter.formatAmount(value)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }
    //endregion
}
