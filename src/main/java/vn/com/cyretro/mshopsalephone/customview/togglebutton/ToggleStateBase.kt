package vn.com.cyretro.mshopsalephone.customview.togglebutton

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of states of which one is chosen. [value] is the index of the chosen state; changing it
 * from the user's tap tells the [OnValueChangedListener].
 */
abstract class ToggleStateBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnValueChangedListener {
        fun onValueChanged(value: Int)
    }

    protected var listener: OnValueChangedListener? = null

    abstract var value: Int

    fun setOnValueChangedListener(listener: OnValueChangedListener?) {
        this.listener = listener
    }
}
