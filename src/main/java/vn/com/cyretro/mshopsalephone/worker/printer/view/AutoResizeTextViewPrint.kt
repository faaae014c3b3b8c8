package vn.com.cyretro.mshopsalephone.worker.printer.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import vn.com.cyretro.mshopsalephone.customview.AutoResizeTextView

/**
 * The print form of [AutoResizeTextView]: like [TextViewPrint], its text is drawn in black with no
 * anti-aliasing, so it stays sharp on a thermal printer.
 */
class AutoResizeTextViewPrint @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoResizeTextView(context, attrs) {
    init {
        paint.flags = 0
        paint.isAntiAlias = false
        setTextColor(Color.BLACK)
    }
}
