/*
 * Splits printable items across pages and draws them onto a print canvas. The layout pass takes a
 * LayoutRow or ColumnBlock, measures its views against the page, and returns what fits, the height
 * used and a remainder for the next page; on failure or cancellation it reports to the layout
 * callback and returns null. The draw pass then paints the fitted part, stacking views downward
 * and placing column rows left to right, and returns the bounds it covered. Drawing uses the sizes
 * measured during layout, so layout must run on the same views first. Header views appear on pages
 * after the first, and on the first page only when fullWidth is set.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

import android.graphics.Canvas
import android.graphics.Rect
import android.os.CancellationSignal
import android.print.PrintDocumentAdapter
import android.view.View
import app.util.ResourceUtils
import app.util.UiHelper
import vn.com.cyretro.mshopsalephone.R

object PrintLayouter {

    /**
     * Lays out each row in its own width slice and splits the block into the part that fits this
     * page and the rest; returns null if a header or view is too tall or layout is cancelled.
     */
    private fun layoutColumn(
        pageIndex: Int,
        block: ColumnBlock,
        availableWidth: Int,
        availableHeight: Int,
        totalAvailableWidth: Int,
        cancellationSignal: CancellationSignal?,
        callback: PrintDocumentAdapter.LayoutResultCallback?
    ): Triple<ColumnBlock, Int, ColumnBlock?>? {
        // Gaps fall only between rows: three rows with spacing 8 leave 16 pixels of gaps.
        val innerSpacingWidth = (block.items.size - 1) * block.spacing

        val firstRows = mutableListOf<LayoutRow>()
        val secondRows = mutableListOf<LayoutRow>()

        var maxUsedHeight = 0
        // Weights are summed as doubles and then narrowed; each row's share of the width is its
        // weight over this total.
        val totalWeight = block.items.sumOf { it.weight.toDouble() }.toFloat()

        // The common view is shown on every page except the first only when the flag is set
        val commonView = if (pageIndex != 0 || block.fullWidth) block.view else null
        if (commonView != null) {
            UiHelper.measureHeight(commonView, availableWidth)
            // A header taller than the page can never fit, so layout fails instead of deferring
            // it.
            if (commonView.measuredHeight > availableHeight) {
                callback?.onLayoutFailed(ResourceUtils.getString(R.string.coupon_msg_error))
                return null
            }
            maxUsedHeight += commonView.measuredHeight
        }

        val headerHeight = maxUsedHeight
        for (rowItem in block.items) {
            // Example: width 384, gaps 16 and weights 1, 1, 2 give the weight-2 row 368 × 2 / 4 =
            // 184 pixels, truncated toward zero.
            val physicalWidth = ((availableWidth - innerSpacingWidth) * rowItem.weight / totalWeight).toInt()

            // Each row's cumulative height budget is the fifth argument minus this block's header
            // height; a null result from any row aborts the whole column.
            val result = layoutRow(
                pageIndex,
                rowItem,
                physicalWidth,
                availableHeight,
                totalAvailableWidth - headerHeight,
                cancellationSignal,
                callback
            ) ?: return null

            val (row1, height1, row2) = result
            // Rows sit side by side, so the block is as tall as its header plus its tallest row,
            // not the sum of rows.
            maxUsedHeight = maxOf(maxUsedHeight, headerHeight + height1)

            // Rows without views still reserve their width when drawn
            if (!row1.hasContent()) {
                // drawColumn reads index as the width to skip over for an empty row.
                row1.index = physicalWidth
            }

            firstRows.add(row1)
            if (row2 != null) {
                secondRows.add(row2)
            } else {
                // An empty placeholder keeps the remainder aligned with the original row
                // positions, so each column keeps its slice on the next page.
                secondRows.add(
                    LayoutRow(
                        views = emptyList(),
                        weight = rowItem.weight,
                        view = rowItem.view
                    ).apply { index = physicalWidth }
                )
            }
        }

        // firstRows is empty only when the block had no rows, because each row adds exactly one
        // entry.
        val usedHeight = if (firstRows.isEmpty()) 0 else maxUsedHeight
        // Placeholders hold no views, so a remainder is created only when some row actually
        // overflowed.
        val hasRemaining = secondRows.sumOf { it.views.size } > 0

        val rem = if (hasRemaining) {
            // The remainder keeps the header view; on later pages pageIndex is nonzero, so it is
            // shown again.
            ColumnBlock(
                items = secondRows,
                spacing = block.spacing,
                view = block.view,
                fullWidth = block.fullWidth
            )
        } else null

        return Triple(
            ColumnBlock(
                items = firstRows,
                spacing = block.spacing,
                view = block.view,
                fullWidth = block.fullWidth
            ), usedHeight, rem
        )
    }

    /**
     * Stacks the row's views top to bottom under its optional header until the next view would
     * exceed totalAvailableHeight; that view and every view after it go to the remainder in their
     * original order.
     */
    private fun layoutRow(
        pageIndex: Int,
        row: LayoutRow,
        availableWidth: Int,
        availableHeight: Int,
        totalAvailableHeight: Int,
        cancellationSignal: CancellationSignal?,
        callback: PrintDocumentAdapter.LayoutResultCallback?
    ): Triple<LayoutRow, Int, LayoutRow?>? {
        val views = row.views
        val visibleViews = mutableListOf<View>()
        val remainingViews = mutableListOf<View>()

        var maxUsedHeight = 0
        val commonView = if (pageIndex != 0 || row.fullWidth) row.view else null
        if (commonView != null) {
            UiHelper.measureHeight(commonView, availableWidth)
            if (commonView.measuredHeight > availableHeight) {
                callback?.onLayoutFailed(ResourceUtils.getString(R.string.coupon_msg_error))
                return null
            }
            maxUsedHeight += commonView.measuredHeight
        }

        for ((vIndex, view) in views.withIndex()) {
            // Cancellation is checked before each view so a long row stops promptly; it is
            // reported through the callback and the method returns null.
            if (cancellationSignal?.isCanceled == true) {
                callback?.onLayoutCancelled()
                return null
            }

            // The width is fixed to the slice before measuring, and drawRow later relies on the
            // sizes measured here.
            view.layoutParams.width = availableWidth
            UiHelper.measureHeight(view, availableWidth)

            // A single view taller than availableHeight could never fit on any page, so layout
            // fails instead of deferring it.
            if (view.measuredHeight > availableHeight) {
                callback?.onLayoutFailed(ResourceUtils.getString(R.string.coupon_msg_error))
                return null
            }

            val newHeight = maxUsedHeight + view.measuredHeight

            // Example: header 30, views 50, 60 and 80, budget 150: the totals 80 and 140 fit, but
            // 220 does not, so the 80-pixel view moves to the remainder and 140 is used.
            if (newHeight > totalAvailableHeight) {
                remainingViews.addAll(views.subList(vIndex, views.size))
                break
            } else {
                visibleViews.add(view)
                maxUsedHeight = newHeight
            }
        }

        // With no visible view the header height is dropped and 0 is reported, so a header alone
        // consumes no space.
        val usedHeight = if (visibleViews.isNotEmpty()) maxUsedHeight else 0

        // The remainder is null when every view fitted.
        val rem = remainingViews.takeIf { it.isNotEmpty() }?.let {
            LayoutRow(
                views = it,
                weight = row.weight,
                view = row.view,
                fullWidth = row.fullWidth
            )
        }

        return Triple(
            LayoutRow(
                views = visibleViews,
                weight = row.weight,
                view = row.view,
                fullWidth = row.fullWidth
            ), usedHeight, rem
        )
    }

    /**
     * Draws the header at the top-left, then each row below it, advancing left by the row's drawn
     * width plus spacing, and returns the bounding rectangle.
     */
    private fun drawColumn(
        pageIndex: Int,
        block: ColumnBlock,
        canvas: Canvas,
        top: Float,
        left: Float,
        cancellationSignal: CancellationSignal?,
        callback: PrintDocumentAdapter.WriteResultCallback?
    ): Rect {
        var maxH = 0
        var sumW = 0
        var headerHeight = 0
        var maxW = 0

        val commonView = if (pageIndex != 0 || block.fullWidth) block.view else null
        commonView?.let { view ->
            val check = canvas.save()
            canvas.translate(left, top)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            canvas.restoreToCount(check)
            headerHeight = view.measuredHeight
            maxW = view.measuredWidth
        }

        block.items.forEachIndexed { rowIndex, rowItem ->
            val rowSpacing = if (rowIndex != block.items.lastIndex) block.spacing else 0
            // Empty rows draw nothing but still advance by the width stored in index during
            // layout.
            if (!rowItem.hasContent()) {
                sumW += (rowSpacing + rowItem.index)
                return@forEachIndexed
            }

            val rowDrawRect =
                drawRow(pageIndex, rowItem, canvas, top + headerHeight, left + sumW, cancellationSignal, callback)
            // drawRow returns an empty Rect after reporting cancellation, so the column stops as
            // well.
            if (cancellationSignal?.isCanceled == true && rowDrawRect.isEmpty) {
                return Rect()
            }
            sumW += (rowDrawRect.width() + rowSpacing)
            maxH = maxOf(maxH, rowDrawRect.height())
        }

        // The right edge is left plus the wider of the rows' total width and the header's measured
        // width.
        val totalWidth = (left + sumW.coerceAtLeast(maxW)).toInt()
        // The bottom is top plus the header plus the tallest row, because the rows sit side by
        // side.
        val totalHeight = (headerHeight + top + maxH).toInt()

        return Rect(left.toInt(), top.toInt(), totalWidth, totalHeight)
    }

    /**
     * Draws the optional header and then each view directly beneath the previous one, using sizes
     * from the layout pass; the Rect spans the widest view and the summed heights.
     */
    private fun drawRow(
        pageIndex: Int,
        row: LayoutRow,
        canvas: Canvas,
        top: Float,
        left: Float,
        cancellationSignal: CancellationSignal?,
        callback: PrintDocumentAdapter.WriteResultCallback?
    ): Rect {
        var sumH = 0
        var sumW = 0

        val commonView = if (pageIndex != 0 || row.fullWidth) row.view else null
        commonView?.let { view ->
            val check = canvas.save()
            canvas.translate(left, top)
            // layout sets the bounds from the measured size, and draw needs those bounds.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            canvas.restoreToCount(check)
            sumH += view.measuredHeight
            sumW = maxOf(sumW, view.measuredWidth)
        }

        for (view in row.views) {
            if (cancellationSignal?.isCanceled == true) {
                callback?.onWriteCancelled()
                return Rect()
            }

            // Saving and restoring confines the translation to this view, so the next view is
            // offset from the untouched canvas.
            val check = canvas.save()
            canvas.translate(left, top + sumH)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            canvas.restoreToCount(check)
            sumH += view.measuredHeight
            sumW = maxOf(sumW, view.measuredWidth)
        }

        return Rect(left.toInt(), top.toInt(), (left + sumW).toInt(), (top + sumH).toInt())
    }

    /**
     * Dispatches by type and returns the fitted part, the height it used, and the remainder or
     * null; types other than LayoutRow and ColumnBlock yield null, as do failure and cancellation.
     */
    fun layout(
        pageIndex: Int,
        item: PrintItem,
        width: Int,
        height: Int,
        physicalWidth: Int,
        signal: CancellationSignal?,
        callback: PrintDocumentAdapter.LayoutResultCallback?
    ): Triple<PrintItem, Int, PrintItem?>? {
        return when (item) {
            is LayoutRow -> layoutRow(pageIndex, item, width, height, physicalWidth, signal, callback)
            is ColumnBlock -> layoutColumn(pageIndex, item, width, height, physicalWidth, signal, callback)
            else -> null
        }
    }

    /**
     * Dispatches by type to the draw pass; other types draw nothing and return an empty Rect.
     */
    fun draw(
        pageIndex: Int,
        content: PrintItem,
        canvas: Canvas,
        top: Float,
        left: Float,
        cancellationSignal: CancellationSignal?,
        callback: PrintDocumentAdapter.WriteResultCallback?
    ): Rect {
        return when (content) {
            is LayoutRow -> drawRow(pageIndex, content, canvas, top, left, cancellationSignal, callback)
            is ColumnBlock -> drawColumn(
                pageIndex,
                content,
                canvas,
                top,
                left,
                cancellationSignal,
                callback
            )

            else -> Rect()
        }
    }
}
