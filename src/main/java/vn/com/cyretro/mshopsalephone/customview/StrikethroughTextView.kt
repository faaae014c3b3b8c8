/*
 * Extends AppCompatTextView to draw a filled horizontal bar across the middle of the view, painted
 * after the normal text. The bar's color comes from the strikeLineColor attribute at construction
 * or from setColorLine later. The paint starts transparent, so no line shows until a color is set.
 */
package vn.com.cyretro.mshopsalephone.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import vn.com.cyretro.mshopsalephone.R.styleable as AppStyleables
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R

/**
 * StrikethroughTextView
 * Description: STriketrough TextView, support override color line
 *
 */
class StrikethroughTextView : AppCompatTextView {

    /**
     * init paint
     */
    private val linePaint = Paint().apply {
        // Transparent by default, so a view with no line color draws an invisible bar.
        color = Color.TRANSPARENT
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * on create view
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(attrs)
    }

    /**
     * apply attributes
     */
    private fun applyAttributes(attrs: AttributeSet) {
        // Any exception while reading attributes is logged and not rethrown, which leaves the
        // paint transparent.
        try {
            val styledAttrs =
                context.obtainStyledAttributes(attrs, AppStyleables.StrikethroughTextView, 0, 0)
            /// line color
            if (styledAttrs.hasValue(AppStyleables.StrikethroughTextView_strikeLineColor)) {
                linePaint.color = styledAttrs.getColor(AppStyleables.StrikethroughTextView_strikeLineColor, ResourceUtils.getColor(R.color.light_red))
            }
            styledAttrs.recycle()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    /**
     * on draw
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The bar spans the full width, starting at height / 2 (integer division, so a height of
        // 41 gives 20). It reaches down by the common_height_line dimension and is drawn over the
        // text.
        if (canvas != null) {
            /// draw the line
            canvas.drawRect(0f, (height / 2).toFloat(), width.toFloat(), (height / 2).toFloat() + context.resources.getDimension(R.dimen.common_height_line), linePaint)
        }
    }

    /**
     * set line color
     */
    fun setColorLine(@ColorInt bgColor: Int) {
        linePaint.color = bgColor
        // invalidate() schedules onDraw so the new color shows right away.
        invalidate()
    }
}
