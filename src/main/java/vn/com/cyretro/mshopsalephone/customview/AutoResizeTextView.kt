package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that shrinks its text, down to [minTextSize], until each line of it fits the width.
 * The size set through [setTextSize] (or the layout) is the largest it uses.
 */
open class AutoResizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Smallest text size in pixels. */
    private val minTextSize: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6f, resources.displayMetrics)

    /** The size the text is shown at when it fits, in pixels. */
    private var maxTextSize: Float = textSize

    private var resizing = false

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        if (!resizing) {
            maxTextSize = textSize
            requestLayout()
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingLeft - compoundPaddingRight
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            fitText(width)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Picks the largest size, from [maxTextSize] down, at which the widest line of the text fits
     * [width] pixels.
     */
    private fun fitText(width: Int) {
        val lines = (text ?: "").toString().split('\n')
        val paint = TextPaint(paint)
        var size = maxTextSize
        paint.textSize = size
        while (size > minTextSize && lines.any { paint.measureText(it) > width }) {
            size -= 1f
            paint.textSize = size
        }
        resizing = true
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.coerceAtLeast(minTextSize))
        resizing = false
    }
}
