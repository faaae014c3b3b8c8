/*
 * Splits child SaleItems into ViewItemAttributeRow rows of five and paints them itself, one under
 * another. The private rows are never attached to the hierarchy: onMeasure measures and sums them,
 * and onDraw lays each out at its measured size and draws it at the running offset.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.view.attribute

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.SaleItem

class ViewListItemAttributeChild(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val rows: MutableList<ViewItemAttributeRow> = mutableListOf()

    fun setItems(printSetting: PrintSetting, data: List<SaleItem>) {
        rows.clear()

        // An empty list still yields one unbound row without a bottom line, so the grid keeps a
        // row's height instead of collapsing.
        if (data.isEmpty()) {
            val row = ViewItemAttributeRow(context)
            row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            row.bind(setting = printSetting, list = emptyList(), showBottomLine = false)
            rows.add(row)
            return
        }
        // Each row holds up to five attributes
        val size = if (data.size % 5 == 0) {
            data.size / 5
        } else {
            (data.size / 5) + 1
        }
        repeat(size) { i ->
            val row = ViewItemAttributeRow(context)
            row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rows.add(row)
            // Row i takes indexes from i*5 up to the smaller of (i+1)*5 and the size, so with 12
            // items the last row gets 10 and 11. Only the last row drops its bottom line.
            row.bind(
                    setting = printSetting,
                    list = ArrayList(
                            data.subList(
                                    fromIndex = i * 5,
                                    toIndex = if ((i + 1) * 5 > data.size) data.size else (i + 1) * 5
                            )
                    ),
                    showBottomLine = i != size - 1
            )
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (rows.isEmpty()) return

        // Rows are drawn stacked vertically
        canvas?.let {
            var totalHeight = 0
            rows.forEach { view ->
                val count = canvas.save()
                canvas.translate(0F, totalHeight.toFloat())
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                view.draw(canvas)
                canvas.restoreToCount(count)
                totalHeight += view.measuredHeight
            }
        }
    }

    /**
     * Rows get this view's width spec and an unbounded height. The summed height is not allowed to
     * fall below the height left from the previous measure. It is written into layoutParams, which
     * must already be set, and then passed to super as an AT_MOST bound.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (rows.isEmpty()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var totalHeight = 0
        rows.forEach { view ->
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            totalHeight += view.measuredHeight
        }
        totalHeight = totalHeight.coerceAtLeast(measuredHeight)
        layoutParams.height = totalHeight
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.AT_MOST))
    }

}
