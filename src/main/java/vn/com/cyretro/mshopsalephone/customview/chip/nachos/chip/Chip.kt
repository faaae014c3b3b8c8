package vn.com.cyretro.mshopsalephone.customview.chip.nachos.chip

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.ChipsEditor

/**
 * One chip in a chips editor: a span drawn over its markup text as a rounded box holding the
 * chip's text and, at its right end, a close mark. [data] is whatever the caller tied to the chip.
 */
open class Chip(val text: CharSequence, val data: Any?) : ReplacementSpan() {

    /** Set by the chip factory once the chip belongs to an editor. */
    var editor: ChipsEditor? = null

    /** Left edge of the chip as last drawn, in the editor's text coordinates. */
    private var drawnLeft = 0f

    private var drawnWidth = 0f

    /** Left edge of the close mark as last drawn, in the editor's text coordinates. */
    private var drawnCloseLeft = 0f

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val height = chipHeight(paint)
        if (fm != null) {
            val metrics = paint.fontMetricsInt
            val textHeight = metrics.descent - metrics.ascent
            val extra = ((height - textHeight) / 2).coerceAtLeast(0)
            fm.ascent = metrics.ascent - extra
            fm.descent = metrics.descent + extra
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return (paddingOf(paint) * 3 + paint.measureText(this.text, 0, this.text.length) + closeSize(paint)).toInt() +
            MARGIN * 2
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val padding = paddingOf(paint)
        val width = getSize(paint, text, start, end, null) - MARGIN * 2f
        drawnLeft = x + MARGIN
        drawnWidth = width
        val color = paint.color
        val style = paint.style
        paint.style = Paint.Style.FILL
        paint.color = BACKGROUND
        val box = RectF(drawnLeft, top.toFloat(), drawnLeft + width, bottom.toFloat())
        canvas.drawRoundRect(box, box.height() / 2, box.height() / 2, paint)
        paint.color = color
        canvas.drawText(this.text, 0, this.text.length, drawnLeft + padding, y.toFloat(), paint)
        paint.color = CLOSE_MARK
        val closeLeft = drawnLeft + width - padding - closeSize(paint)
        drawnCloseLeft = closeLeft
        canvas.drawText(CLOSE, closeLeft, y.toFloat(), paint)
        paint.color = color
        paint.style = style
    }

    /**
     * Whether [x], in the editor's text coordinates, falls on the close mark of this chip as
     * last drawn.
     */
    fun isOnCloseIcon(x: Float): Boolean =
        drawnWidth > 0 && x >= drawnCloseLeft && x <= drawnLeft + drawnWidth

    private fun chipHeight(paint: Paint): Int =
        editor?.getChipHeight() ?: (paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent)

    private fun paddingOf(paint: Paint): Float = paint.textSize / 2

    private fun closeSize(paint: Paint): Float = paint.measureText(CLOSE)

    companion object {
        private const val CLOSE = "\u00D7"
        private const val MARGIN = 4
        private val BACKGROUND = Color.rgb(0xE0, 0xE0, 0xE0)
        private val CLOSE_MARK = Color.rgb(0x75, 0x75, 0x75)
    }
}
