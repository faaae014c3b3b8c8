package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that shows a long text collapsed to [COLLAPSED_LINES] lines, ending in an ellipsis,
 * and a tap shows or hides the rest.
 */
class ExpandableTextview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var originalText: CharSequence? = null

    private var expanded = false

    init {
        ellipsize = android.text.TextUtils.TruncateAt.END
        maxLines = COLLAPSED_LINES
        setOnClickListener { toggle() }
    }

    /**
     * Shows the whole text when collapsed, and collapses it again when shown whole.
     */
    fun toggle() {
        expanded = !expanded
        maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        text = originalText ?: text
    }

    /**
     * Keeps the full text to show, and collapses the view again.
     */
    fun setOriginalText(text: CharSequence?) {
        originalText = text
        expanded = false
        maxLines = COLLAPSED_LINES
    }

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}
