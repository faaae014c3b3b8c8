/*
 * Renders a list of arbitrary items inside one plain View and paints them stacked top to bottom.
 * Binders must be registered before populate, which builds and binds a detached child view for
 * each item. onMeasure sizes each child against this view's width and takes their summed height.
 * onDraw then lays out and draws each child at its running vertical offset.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.util.UiHelper
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ViewBinderRegistry

/**
 * View vẽ danh sách các item theo chiều dọc
 */
open class MISAPrintListView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val viewBinderRegistry = ViewBinderRegistry()
    val items = mutableListOf<Any>()
    private val childViews = mutableListOf<View>()

    /**
     * Bind item
     */
    @Suppress("UNCHECKED_CAST")
    fun populate(data: List<Any>) {
        items.clear()
        items.addAll(data)
        childViews.clear()

        // This layout is only passed to createView as a parent; the children are never added to it
        // or to this view.
        val parentLayout = LinearLayout(context)

        items.forEach {
            val registry = viewBinderRegistry.findBinder(it)
            val childView = registry.createView(parentLayout)
            registry.bindView(childView, it)
            childViews.add(childView)
        }
    }

    fun <T> registerBinder(itemClass: Class<T>, binder: ItemRenderer<T>) {
        viewBinderRegistry.registerBinder(itemClass, binder)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (childViews.isEmpty()) {
            return
        }

        var y = 0
        childViews.forEach {
            canvas?.run {
                val count = save()
                translate(0F, y.toFloat())

                // Each child is laid out at the origin because the canvas translation already
                // supplies its vertical offset.
                it.layout(0, 0, it.measuredWidth, it.measuredHeight)
                it.draw(canvas)

                restoreToCount(count)
                y += it.measuredHeight
            }
        }

    }

    /**
     * set chiều dài & rộng
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (childViews.isEmpty()) {
            return
        }

        var totalHeight = 0
        childViews.forEach {
            UiHelper.measureHeight(it, measuredWidth)
            totalHeight += it.measuredHeight
        }

        // Measures again with an exact height equal to the children's sum; for example, children
        // of 40 and 60 give 100.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY)
        )
    }


}
