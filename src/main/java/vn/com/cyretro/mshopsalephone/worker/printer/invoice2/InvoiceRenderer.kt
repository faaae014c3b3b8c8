/*
 * Renders a PrintData invoice, with optional customer debt info, into printer bitmaps. It binds
 * built row items through a multi-type adapter and captures each row's view off-screen. setData
 * must be called first to store the print setting, pass the adapter to the subclass's bindAdapter
 * and replace the rows. drawInvoiceToBitmap stacks the captured rows and a 72-pixel white spacer
 * into one opaque image, while renderPages returns the same captures as separate bitmaps.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.other.PrintData
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.util.BitmapUtils

abstract class InvoiceRenderer(private val context: Context) {
    /**
     * Shared with the adapter, which reads its rows from this list.
     */
    private val items: ItemList = ItemList()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter(items)
    protected lateinit var printSetting: PrintSetting

    protected abstract fun bindAdapter(adapter: MultiTypeAdapter)
    /**
     * The debt info may be null and is passed through unchanged to InvoicePrintHelper.
     */
    protected open fun buildItems(data: PrintData, info: CustomerDebtInfo?): List<Any> { return InvoicePrintHelper.buildPrintItems(data, info) }

    /**
     * The default width reads printSetting at the call, before the empty check, so setData is
     * needed even for an empty render.
     */
    open fun drawInvoiceToBitmap(width: Int = PrintSettingManager.toPrintWidth(printSetting.resolution, PaperSize.fromValue(printSetting.pageType))): Bitmap? {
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

        // Height is the sum of the captured pieces, each drawn at the running top. For example,
        // rows of 120 and a 72-pixel spacer give 192, with the spacer drawn at 120.
        val totalHeight = bitmaps.sumOf { it.height }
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
     * Width is fixed to the print width. Rows whose capture fails are left out, and when there are
     * rows the spacer capture is attempted last.
     */
    open fun renderPages(): List<Bitmap>? {
        val itemCount = adapter.itemCount
        if (itemCount <= 0) return null

        val bitmaps = mutableListOf<Bitmap>()
        val dummy = LinearLayout(context)

        val width = PrintSettingManager.toPrintWidth(printSetting.resolution, PaperSize.fromValue(printSetting.pageType))
        for (i in 0 until itemCount) {
            val holder = adapter.createViewHolder(dummy, adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            val itemView = holder.itemView

            val bitmap = BitmapUtils.captureView(itemView, width)
            if (bitmap != null) {
                bitmaps.add(bitmap)
            }
        }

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
     * printSetting is set before bindAdapter runs, so the field is initialized inside that hook;
     * the old rows are cleared before the new list is added.
     */
    fun setData(data: PrintData, info: CustomerDebtInfo?) {
        this.printSetting = data.printSetting
        this.bindAdapter(adapter)
        items.clear()
        items.addAll(buildItems(data, info))
    }
}
