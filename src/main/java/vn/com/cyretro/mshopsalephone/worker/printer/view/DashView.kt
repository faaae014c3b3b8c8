/*
 * Draws one dashed stroke along the top or left edge of the view, whichever side is longer. The
 * dash length, gap and colour come from XML attributes read while the view is built. Init loads
 * the attributes first and then fixes the paint colour and dash pattern from them. Each draw
 * rebuilds only the path.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import vn.com.cyretro.mshopsalephone.R.styleable as AppStyleables

/**
 * View vẽ dòng gạch dash
 */
class DashView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint()
    private val path = Path()
    var dashWidth = 6f
    var dashGap = 2f
    @ColorInt
    var dashColor = Color.BLACK
    /**
     * Built once in init, so the pattern uses dashWidth and dashGap only as they stood right after
     * loadAttributes.
     */
    private val pathEffect: PathEffect

    init {
        loadAttributes(attrs)
        paint.style = Paint.Style.STROKE
        paint.color = dashColor
        pathEffect = DashPathEffect(
            floatArrayOf(
                dashWidth,
                dashGap,
                dashWidth,
                dashGap
            ), 0f
        )
    }

    fun loadAttributes(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, AppStyleables.DashView, 0, 0)

        if (a.hasValue(AppStyleables.DashView_dashColor)) {
            dashColor = a.getColor(AppStyleables.DashView_dashColor, dashColor)
        }
        if (a.hasValue(AppStyleables.DashView_dashGap)) {
            // Dimension attributes become whole pixels here; when an attribute is absent, the
            // field defaults of 6 and 2 remain.
            dashGap = a.getDimensionPixelSize(
                AppStyleables.DashView_dashGap,
                2
            ).toFloat()
        }
        if (a.hasValue(AppStyleables.DashView_dashWidth)) {
            dashWidth = a.getDimensionPixelSize(
                AppStyleables.DashView_dashWidth,
                4
            ).toFloat()
        }
        a.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        paint.pathEffect = pathEffect
        path.reset()

        // A square or wide view, such as 100 by 2, gets a horizontal line along y = 0; a tall one,
        // such as 2 by 100, gets a vertical line along x = 0.
        if (measuredHeight <= measuredWidth) {
            paint.strokeWidth = measuredWidth.toFloat()
            path.moveTo(0f, 0f)
            path.lineTo(measuredWidth.toFloat(), 0f)
            canvas?.drawPath(path, paint)
        } else {
            paint.strokeWidth = measuredHeight.toFloat()
            path.moveTo(0f, 0f)
            path.lineTo(0f, measuredHeight.toFloat())
            canvas?.drawPath(path, paint)
        }
    }
}
