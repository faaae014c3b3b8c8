package app.input.types

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.base.BaseDialogFragment
import app.util.ExceptionLogger
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import vn.com.cyretro.mshopsalephone.R

/**
 * On-screen number pad for entering a quantity, price, amount of money, percentage or whole
 * number. It opens showing the initial value; the first key typed replaces it. Cancel and Accept
 * hand the dialog and the value to the callbacks given by [setCallbacks]; closing is up to them
 * (an Accept callback that finds the value wrong leaves the dialog open and calls [showToast]).
 */
class NumericKeyboardDialog : BaseDialogFragment() {

    private var title: String? = null

    private var initialValue = 0.0

    private var inputMode = AmountType.MONEY

    private var minValue: Double? = null

    private var onCancel: ((NumericKeyboardDialog, Double) -> Unit)? = null

    private var onAccept: ((NumericKeyboardDialog, Double) -> Unit)? = null

    /** What has been typed, as digits with at most one '.'; empty until the first key. */
    private val input = StringBuilder()

    /** True until a key is typed: the value shown is still the initial one. */
    private var showingInitial = true

    fun setTitle(title: String?) {
        this.title = title
        view?.findViewById<TextView>(R.id.tvKeyboardTitle)?.text = title
    }

    fun setInitialValue(value: Double) {
        initialValue = value
    }

    /**
     * Sets what is entered: [AmountType.INTEGER] allows no decimals, [AmountType.PERCENTAGE] goes
     * no higher than 100.
     */
    fun setInputMode(mode: AmountType) {
        inputMode = mode
    }

    /** Accept raises a smaller value to [value]. */
    fun setMinValue(value: Double) {
        minValue = value
    }

    fun setCallbacks(
        onCancel: (NumericKeyboardDialog, Double) -> Unit,
        onAccept: (NumericKeyboardDialog, Double) -> Unit
    ) {
        this.onCancel = onCancel
        this.onAccept = onAccept
    }

    override fun getLayoutResId(): Int = R.layout.dialog_numeric_keyboard

    override fun initViews() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvKeyboardTitle).apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        bindKeys(root.findViewById(R.id.llKeyboardKeys))
        root.findViewById<View>(R.id.btnKeyboardBackspace).apply {
            setOnClickListener { onBackspace() }
            setOnLongClickListener {
                showingInitial = false
                input.setLength(0)
                showValue()
                true
            }
        }
        root.findViewById<View>(R.id.btnKeyboardCancel).setOnClickListener {
            try {
                onCancel?.invoke(this, currentValue())
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
        root.findViewById<View>(R.id.btnKeyboardAccept).setOnClickListener {
            try {
                var value = currentValue()
                minValue?.let { if (value < it) value = it }
                onAccept?.invoke(this, value)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
        showValue()
    }

    /** Every button under [group] whose tag is text types that text. */
    private fun bindKeys(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is ViewGroup) {
                bindKeys(child)
            } else if (child is Button && child.tag is String) {
                val key = child.tag as String
                if (key == "." && !allowsDecimals()) {
                    child.isEnabled = false
                }
                child.setOnClickListener { onKey(key) }
            }
        }
    }

    private fun allowsDecimals(): Boolean = inputMode != AmountType.INTEGER

    private fun onKey(key: String) {
        if (showingInitial) {
            showingInitial = false
            input.setLength(0)
        }
        if (key == ".") {
            if (!allowsDecimals() || input.contains('.')) return
            if (input.isEmpty()) input.append('0')
            input.append('.')
        } else {
            val candidate = StringBuilder(input).append(key).toString()
            val digits = candidate.count { it.isDigit() }
            if (digits > MAX_DIGITS) return
            val value = candidate.toBigDecimalOrNull() ?: return
            if (inputMode == AmountType.PERCENTAGE && value > BigDecimal(100)) return
            // No leading zeros: "0" followed by "5" is "5".
            if (input.toString() == "0") input.setLength(0)
            input.append(key)
            if (input.all { it == '0' }) {
                input.setLength(0)
                input.append('0')
            }
        }
        showValue()
    }

    private fun onBackspace() {
        if (showingInitial) {
            showingInitial = false
            input.setLength(0)
        } else if (input.isNotEmpty()) {
            input.setLength(input.length - 1)
        }
        showValue()
    }

    private fun currentValue(): Double =
        if (showingInitial) initialValue else input.toString().toDoubleOrNull() ?: 0.0

    /** Shows the value with thousands grouped; typed decimals are shown as typed. */
    private fun showValue() {
        val text = if (showingInitial) {
            formatter().format(initialValue)
        } else {
            val raw = input.toString()
            val whole = raw.substringBefore('.')
            val grouped = if (whole.isEmpty()) "0" else formatter().format(BigDecimal(whole))
            if (raw.contains('.')) grouped + "." + raw.substringAfter('.') else grouped
        }
        view?.findViewById<TextView>(R.id.tvKeyboardValue)?.text = text
    }

    private fun formatter(): DecimalFormat =
        DecimalFormat(if (allowsDecimals()) "#,##0.###" else "#,##0", DecimalFormatSymbols(Locale.US))

    companion object {
        /** Longest number, in digits, the pad takes. */
        private const val MAX_DIGITS = 15
    }
}
