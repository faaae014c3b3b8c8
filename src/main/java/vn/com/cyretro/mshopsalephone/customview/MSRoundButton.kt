package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * A round image button (the plus, minus and delete buttons): its background is an oval, dimmed
 * while the button is disabled.
 */
class MSRoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    init {
        val styledBackground = attrs?.getAttributeValue(ANDROID_NS, "background")
        if (styledBackground == null) {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(0x1F000000)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.4f
    }

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
