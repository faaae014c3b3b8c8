/*
 * Turns a PrintDebtData into printable output by filling a list of row items, binding them through
 * a multi-type adapter, and drawing each row's view off-screen. setData must run first: it stores
 * the print setting, hands the adapter to the subclass's bindAdapter and replaces the rows. The
 * render methods then read from the adapter. renderPages returns one bitmap per row plus a white
 * spacer, drawToBitmap stacks those same captures into one image, and toPdf lays the views onto a
 * single PDF page tall enough for all of them.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.view.View
import android.widget.LinearLayout
import app.util.UiHelper
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.PrintDebtData
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.util.BitmapUtils

/*
    DebtRenderer: renders debt data items to bitmaps or to a single-page PDF document.
*/
abstract class DebtRenderer(private val context: Context) {
    /**
     * The adapter is built over this same list, so the rows that setData puts here are what every
     * render method counts and draws.
     */
    private val items: ItemList = ItemList()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter(items)
    /**
     * Read by the width calculations and by drawToBitmap's default argument; reading it before
     * setData has run throws UninitializedPropertyAccessException.
     */
    protected lateinit var printSetting: PrintSetting

    protected abstract fun bindAdapter(adapter: MultiTypeAdapter)
    /**
     * The default row list comes from DebtReceiptBuilder; a subclass can override this to change
     * the rows without changing the rendering.
     */
    protected open fun buildItems(data: PrintDebtData): List<Any> {
        return DebtReceiptBuilder.buildReceiptItems(data)
    }

    /**
     * Renders each item, followed by a blank 72px spacer, as separate bitmaps at the printer width.
     * Returns null when there is nothing to render.
     */
    open fun renderPages(): List<Bitmap>? {
        val itemCount = adapter.itemCount
        if (itemCount <= 0) return null

        val bitmaps = mutableListOf<Bitmap>()
        // Used only as the parent argument when creating view holders; it is never attached to a
        // window or drawn.
        val dummy = LinearLayout(context)

        // Printer width in pixels, derived from the resolution and paper size; every row and the
        // spacer are captured at this width.
        val width = PrintSettingManager.toPrintWidth(printSetting.resolution, PaperSize.fromValue(printSetting.pageType))
        for (i in 0 until itemCount) {
            // A fresh holder is created for every row, with no recycling, so each bitmap comes
            // from its own bound view.
            val holder = adapter.createViewHolder(dummy, adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            val itemView = holder.itemView

            val bitmap = BitmapUtils.captureView(itemView, width)
            // Rows whose capture returns null are dropped, so the result can be shorter than the
            // item count plus one.
            if (bitmap != null) {
                bitmaps.add(bitmap)
            }
        }

        // A 72-pixel white strip is appended after the last row, for example 384x72 at a 384-pixel
        // width.
        val spaceView = View(context).apply {
            setBackgroundColor(Color.WHITE)
            layoutParams = LinearLayout.LayoutParams(width, 72)
        }
        val spaceBitmap = BitmapUtils.captureView(spaceView, width)
        if (spaceBitmap != null) {
            bitmaps.add(spaceBitmap)
        }

        return bitmaps
    }

    /**
     * The default width is evaluated at the call, so calling without an argument needs setData
     * first, even when there are no items.
     */
    open fun drawToBitmap(width: Int = PrintSettingManager.toPrintWidth(printSetting.resolution, PaperSize.fromValue(printSetting.pageType))): Bitmap? {
        val itemCount = adapter.itemCount
        if (itemCount <= 0) return null

        val bitmaps = mutableListOf<Bitmap>()
        val dummy = LinearLayout(context)

        // Vẽ từng item trong adapter
        for (i in 0 until itemCount) {
            val holder = adapter.createViewHolder(dummy, adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            val itemView = holder.itemView

            val bitmap = BitmapUtils.captureView(itemView, width)
            if (bitmap != null) {
                bitmaps.add(bitmap)
            }
        }

        // Dòng trắng 72px cuối cùng
        val spaceView = View(context).apply {
            setBackgroundColor(Color.WHITE)
            layoutParams = LinearLayout.LayoutParams(width, 72)
        }
        val spaceBitmap = BitmapUtils.captureView(spaceView, width)
        if (spaceBitmap != null) {
            bitmaps.add(spaceBitmap)
        }

        // Worked example: rows 100 and 40 pixels high plus the 72-pixel spacer give 212, drawn at
        // tops 0, 100 and 140.
        val totalHeight = bitmaps.sumOf { it.height }
        // RGB_565 has no alpha channel, so the merged image is opaque.
        val mergedBitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.RGB_565)

        // Merge tất cả item + dòng trắng thành 1 bitmap
        val canvas = Canvas(mergedBitmap)
        var top = 0
        for (bitmap in bitmaps) {
            canvas.drawBitmap(bitmap, 0f, top.toFloat(), null)
            top += bitmap.height
            canvas.save()
            canvas.translate(0f, top.toFloat())
            canvas.restore()
        }

        return mergedBitmap
    }

    /**
     * Builds a one-page PDF whose height fits every row; the page is finished, but the document is
     * returned open, so writing and closing it are left to the caller.
     */
    fun toPdf(pageWidth: Int): PdfDocument? {
        val itemCount = adapter.itemCount
        if (itemCount <= 0) return null

        // render all item views into a list of Views and measure
        val viewsList = mutableListOf<View>()
        val dummy = LinearLayout(context)
        // Example: a pageWidth of 595 gives a content width of 563.
        val contentWidth = pageWidth - 32 // padding 16 left/right
        for (i in 0 until itemCount) {
            val holder = adapter.createViewHolder(dummy, adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            val itemView = holder.itemView
            // Views are only measured here; layout happens in the drawing loop, which uses these
            // measured sizes.
            UiHelper.measureHeight(itemView, contentWidth)
            viewsList.add(itemView)
        }

        val doc = PdfDocument()

        val totalContentHeight = viewsList.sumOf { it.measuredHeight }
        val marginPadding = 16
        // Example: rows measuring 300 and 200 give a page 532 high.
        val pageHeight = totalContentHeight + marginPadding*2

        // Page number 1, which is the only page started.
        val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
        val page = doc.startPage(pageInfo)
        val canvasPage = page.canvas
        val paint = Paint().apply { color = Color.WHITE }
        // Fills the whole page, margins included, before the margin translate is applied.
        canvasPage.drawRect(0f, 0f, pageWidth.toFloat(), pageHeight.toFloat(), paint)
        canvasPage.translate(marginPadding.toFloat(), marginPadding.toFloat())

        for (v in viewsList) {
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            v.draw(page.canvas)
            // Translations accumulate, so each view is drawn directly below the previous one
            // inside the margin.
            canvasPage.translate(0f, v.measuredHeight.toFloat())
        }
        doc.finishPage(page)
        return doc
    }

    /**
     * Order matters: printSetting is assigned before bindAdapter is called, so the protected field
     * is already initialized inside that hook. The old rows are cleared before the new ones are
     * added.
     */
    fun setData(data: PrintDebtData) {
        this.printSetting = data.printSetting
        this.bindAdapter(adapter)
        items.clear()
        items.addAll(buildItems(data))
    }
}
