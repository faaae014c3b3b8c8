/*
 * Keeps its own copy of the threshold, since the framework raises any value below one to one, and
 * answers getThreshold from that copy.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/**
 * An auto-complete field that may show its suggestions with no text typed (threshold 0).
 */
class MSAutocompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    private var threshold = 0

    override fun setThreshold(threshold: Int) {
        super.setThreshold(threshold)
        this.threshold = threshold
    }

    override fun getThreshold(): Int = threshold

    /**
     * At zero or below, filtering starts even on empty text; otherwise the framework's length
     * check decides.
     */
    override fun enoughToFilter(): Boolean = threshold <= 0 || super.enoughToFilter()
}
