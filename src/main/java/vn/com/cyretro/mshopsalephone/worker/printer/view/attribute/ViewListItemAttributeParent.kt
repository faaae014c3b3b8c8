/*
 * Stacks one ViewItemAttributeParent block per SaleItem and paints them itself, in the same way as
 * ViewListItemAttributeChild. setItems builds a private list of unattached blocks, onMeasure sums
 * their heights, and onDraw draws each block at the running vertical offset.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.view.attribute

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.SaleItem

class ViewListItemAttributeParent(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val rows: MutableList<ViewItemAttributeParent> = mutableListOf()

    fun setItems(printSetting: PrintSetting, data: List<SaleItem>) {
        rows.clear()

        // An empty list hides the whole view and leaves rows empty. A non-empty list does not set
        // visibility back to VISIBLE here.
        if (data.isEmpty()) {
            visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
            return
        }

        data.forEachIndexed { index, saleItem ->
            val row = ViewItemAttributeParent(context)
            row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Every block except the last gets its dashed bottom line.
            row.bind(printSetting, saleItem, index != data.lastIndex)
            rows.add(row)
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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Here super runs first, so the measuredHeight read below comes from this pass's default
        // measurement. That height then serves as the floor for the summed block heights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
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
