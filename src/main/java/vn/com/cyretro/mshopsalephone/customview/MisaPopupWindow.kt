package vn.com.cyretro.mshopsalephone.customview

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

/**
 * A popup shown against an anchor view: below it, or above it when asked or when the space below
 * is too short and the space above is larger.
 */
class MisaPopupWindow(contentView: View?, width: Int, height: Int) :
    PopupWindow(contentView, width, height) {

    /** Padding drawn around the content for a shadow background (devices without elevation). */
    private var shadowSize = 0

    /**
     * Pads the content by [size] pixels on every side, for a background drawable that draws its
     * shadow there, and shifts the popup so the content itself stays against the anchor.
     */
    fun setShadowSize(size: Int) {
        shadowSize = size
        contentView?.setPadding(size, size, size, size)
    }

    /**
     * Shows the popup against [anchor], aligned to its left edge. With [useSpace], the popup goes
     * above the anchor when it does not fit below and there is more room above; with [above], it
     * always goes above.
     */
    @JvmOverloads
    fun show(anchor: View, useSpace: Boolean = true, above: Boolean = false) {
        val content = contentView ?: return
        val anchorPos = IntArray(2)
        anchor.getLocationInWindow(anchorPos)
        val frame = Rect()
        anchor.getWindowVisibleDisplayFrame(frame)
        content.measure(
            View.MeasureSpec.makeMeasureSpec(frame.width(), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(frame.height(), View.MeasureSpec.AT_MOST)
        )
        val popupHeight = if (height > 0) height else content.measuredHeight
        val spaceBelow = frame.bottom - (anchorPos[1] + anchor.height)
        val spaceAbove = anchorPos[1] - frame.top
        val showAbove = above || (useSpace && popupHeight > spaceBelow && spaceAbove > spaceBelow)
        val x = anchorPos[0] - shadowSize
        val y = if (showAbove) {
            anchorPos[1] - popupHeight + shadowSize
        } else {
            anchorPos[1] + anchor.height - shadowSize
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, maxOf(frame.top, y))
    }
}
