package vn.com.cyretro.mshopsalephone.customview.swipemenu

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list in which one row at a time may have its action menu open. The rows draw their menus
 * themselves; the list brings the row whose menu opens into view and remembers it, so opening
 * another row's menu, or [closeMenu], closes it (the row is rebound).
 */
class SwipeMenuRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** Position of the row whose menu is open, or [NO_POSITION]. */
    var openPosition: Int = NO_POSITION
        private set

    fun openMenu(position: Int) {
        if (openPosition != position) closeMenu()
        openPosition = position
        smoothScrollToPosition(position)
    }

    fun closeMenu() {
        val closed = openPosition
        openPosition = NO_POSITION
        if (closed != NO_POSITION && closed < (adapter?.itemCount ?: 0)) {
            adapter?.notifyItemChanged(closed)
        }
    }
}
