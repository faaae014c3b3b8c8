/*
 * A PdfDocument that sizes every page from print attributes converted to pixels at a given
 * resolution. All pages it opens share one content rectangle, inset by the minimum margins. Each
 * newPage must be followed by finishPage before another page starts, as PdfDocument requires.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.print.PrintAttributes
import androidx.annotation.IntRange

class PdfPageDocument(printAttrs: PrintAttributes, resolution: Int) : PdfDocument() {
    private val contentRect: Rect
    @get:IntRange(from = 0)
    var pageWidth: Int = 0
        private set
    @get:IntRange(from = 0)
    var pageHeight: Int = 0
        private set

    init {
        printAttrs.mediaSize?.apply {
            // Mils are thousandths of an inch, so 8500 mils at resolution 300 gives 2550 pixels;
            // without a media size the dimension stays 0.
            pageWidth = (widthMils / 1000f * resolution).toInt()
        }
        printAttrs.mediaSize?.apply {
            pageHeight = (heightMils / 1000f * resolution).toInt()
        }
        val minMargin = printAttrs.minMargins ?: PrintAttributes.Margins.NO_MARGINS
        val marginLeft = (minMargin.leftMils / 1000f * resolution).toInt()
        val marginTop = (minMargin.topMils / 1000f * resolution).toInt()
        val marginRight = (minMargin.rightMils / 1000f * resolution).toInt()
        val marginBottom = (minMargin.bottomMils / 1000f * resolution).toInt()
        contentRect = Rect(
            marginLeft, marginTop,
            pageWidth - marginRight, pageHeight - marginBottom
        )
    }

    fun newPage(@IntRange(from = 0) pageNumber: Int): Page {
        val info = PageInfo.Builder(pageWidth, pageHeight, pageNumber).apply {
            setContentRect(contentRect)
        }.create()
        return startPage(info)
    }
}
