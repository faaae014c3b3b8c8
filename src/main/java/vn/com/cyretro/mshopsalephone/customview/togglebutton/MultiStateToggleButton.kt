package vn.com.cyretro.mshopsalephone.customview.togglebutton

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import vn.com.cyretro.mshopsalephone.R

/**
 * A segmented toggle: one button per element, side by side, the chosen one shown selected.
 * [setupWithViewPager] takes the pager's page titles as the elements and keeps the chosen state
 * and the current page in step.
 */
class MultiStateToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ToggleStateBase(context, attrs) {

    private val buttons = ArrayList<TextView>()

    private var current = -1

    private var pager: ViewPager? = null

    init {
        orientation = HORIZONTAL
        // The states a layout lists through android:entries.
        val styled = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries))
        styled.getTextArray(0)?.let { setElements(it.toList()) }
        styled.recycle()
    }

    /**
     * Replaces the states with one button per element; none is chosen until [value] is set.
     */
    fun setElements(elements: List<CharSequence?>) {
        removeAllViews()
        buttons.clear()
        current = -1
        elements.forEachIndexed { index, element ->
            val button = AppCompatTextView(context).apply {
                text = element
                gravity = Gravity.CENTER
                // The chosen state is filled, the others outlined.
                setBackgroundResource(R.drawable.selector_toggle_state)
                setTextColor(ContextCompat.getColorStateList(context, R.color.selector_toggle_state_text))
                setOnClickListener { select(index, true) }
            }
            buttons.add(button)
            addView(button, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    /** The chosen state's index, or -1 with none. Setting it does not tell the listener. */
    override var value: Int
        get() = current
        set(value) = select(value, false)

    private fun select(index: Int, fromUser: Boolean) {
        if (index !in buttons.indices) return
        val changed = index != current
        current = index
        buttons.forEachIndexed { i, button -> button.isSelected = i == index }
        pager?.let { if (it.currentItem != index) it.currentItem = index }
        if (fromUser && changed) listener?.onValueChanged(index)
    }

    /**
     * Shows one state per page of [viewPager] (its page titles), and moves the pager and the
     * toggle together.
     */
    fun setupWithViewPager(viewPager: ViewPager?) {
        pager = viewPager ?: return
        val adapter = viewPager.adapter ?: return
        setElements((0 until adapter.count).map { adapter.getPageTitle(it) })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position, true)
            }
        })
        select(viewPager.currentItem, false)
    }
}
