/*
 * Prints a list of value blocks as a PDF through the Android print framework. onLayout turns each
 * block into views with the registered renderers and measures the header and footer. It then
 * splits the blocks across pages with PrintLayouter, keeping the page-to-items map and a fresh
 * PdfPageDocument. onWrite draws each page from that map, writes the document to the destination
 * and closes it. Renderers must be registered before onLayout, and onLayout must run before each
 * onWrite, because writing closes and clears the document.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.UiHelper
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import java.io.FileOutputStream

class PdfPrintAdapter(
    private val context: Context,
    private val printSetting: PrintSetting,
    private val blocks: List<ValueHolder>
) : PrintDocumentAdapter() {
    var pdfDocument: PdfPageDocument? = null
        private set
    /**
     * Pixel inset on every side: it is subtracted twice from the size given to paginate and added
     * to the drawing origin in onWrite.
     */
    var margin = 32
        private set

    /**
     * Dùng cho trường hợp in theo khổ giấy cố định
     */
    var horizontalOffset = 0      // dời theo chiều ngang
        private set
    var verticalOffset = 0        // dời theo chiều dọc
        private set

    /**
     * header in ở đầu trang
     */
    var headerView: View? = null
        private set

    /**
     * có in header cho tất cả các trang không
     */
    var repeatHeader = false
        private set
    /**
     * Its measured height is reserved on every page by paginate, but onWrite draws it only when
     * there is more than one page.
     */
    var footerView = PdfFooterView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
        private set
    var binderRegistry = ViewBinderRegistry()
        private set
    var pageItems: HashMap<Int, MutableList<PrintItem>> = HashMap()
        private set

    /** The laid-out pages ([pageItems]) in the form PdfPrinter.drawPages takes. */
    val pages: HashMap<Int, List<PrintItem>>
        get() = HashMap(pageItems)
    private var layoutItems: MutableList<PrintItem> = mutableListOf()

    /**
     * A throwaway LinearLayout serves only as the parent for createView; blocks that are neither
     * PrintRow nor ItemGroup are dropped.
     */
    private fun buildLayoutItems() {
        layoutItems.clear()
        val layout = LinearLayout(context)
        val blockItems = blocks.mapNotNull {
            when (it) {
                is PrintRow -> layoutRow(it, layout)
                is ItemGroup -> layoutSection(it, layout)
                else -> null
            }
        }
        layoutItems.addAll(blockItems)
    }

    /**
     * Blocks flow on one after another: each one starts on the current page with the height left,
     * and whatever PrintLayouter cannot fit is carried to the next page until nothing remains. A
     * null result means cancellation or a failed layout.
     */
    private fun paginate(
        width: Int, height: Int, blocks: List<PrintItem>,
        signal: CancellationSignal?, callback: LayoutResultCallback?
    ): HashMap<Int, MutableList<PrintItem>>? {
        headerView?.let { UiHelper.measureHeight(it, width) }
        UiHelper.measureHeight(footerView, width)
        // The header counts only when it repeats. For example, header 100, footer 50 and height
        // 1000 leave 850 per page for content, or 950 when the header does not repeat.
        val heightOffset = (headerView?.measuredHeight ?: 0).let { headerHeight ->
            if (repeatHeader) {
                headerHeight
            } else 0
        } + footerView.measuredHeight
        var currentHeight = heightOffset
        val result = hashMapOf<Int, MutableList<PrintItem>>()
        var pageIndex = 0
        blocks.filter { it.hasContent() }.forEach block@{ record ->
            var currentBlock = record
            while (true) {
                if (signal != null && signal.isCanceled) {
                    callback?.onLayoutCancelled()
                    return null
                }
                val restHeight = height - currentHeight
                // This returns the part that fits in restHeight, the height it used and the
                // remainder; null stops the whole pagination.
                val output = PrintLayouter.layout(
                    pageIndex, currentBlock, width, height, restHeight, signal, callback
                ) ?: return null
                val (currentRecord, recordHeight, restRecord) = output
                if (result[pageIndex] == null) {
                    result[pageIndex] = mutableListOf()
                }
                currentHeight += recordHeight
                // This check runs only when a header view is set. If a block with content added no
                // height to a page that holds only the reserved space, layout fails with the
                // coupon error message.
                if (record.hasContent() && headerView != null && currentHeight == heightOffset) {
                    callback?.onLayoutFailed(ResourceUtils.getString2(R.string.coupon_msg_error))
                    return null
                }
                if (currentRecord.hasContent()) {
                    result[pageIndex]?.add(currentRecord)
                }
                if (restRecord == null) {
                    // The block is fully placed; the next block continues on this same page with
                    // the height left.
                    return@block
                }
                // The remainder goes to a fresh page with the full space again; pageIndex is never
                // reset between blocks.
                pageIndex++
                currentHeight = heightOffset
                currentBlock = restRecord
            }
        }

        return result
    }

    /**
     * Tạo layout cho 1 khối
     *
     * @param group Khối
     */
    private fun layoutSection(group: ItemGroup, parent: ViewGroup): ColumnBlock {
        val rows = group.items.map {
            layoutRow(it, parent)
        }
        // The optional group value becomes the section title. A value without a registered
        // renderer makes findBinder throw, and onLayout reports that as a failed layout.
        val title = group.value?.let {
            val binder = binderRegistry.findBinder(it)
            val view = binder.createView(parent)
            binder.bindView(view, it)
            view
        }
        return ColumnBlock(rows, group.spacing, title, group.flag)
    }

    /**
     * Tạo layout cho 1 hàng hoặc cột dòng
     *
     * @param item Dòng
     */
    private fun layoutRow(item: PrintRow, parent: ViewGroup): LayoutRow {
        // Each cell uses the renderer registered for its exact runtime class; the views keep the
        // cell order.
        val views = item.cells.map {
            val binder = binderRegistry.findBinder(it)
            val view = binder.createView(parent)
            binder.bindView(view, it)
            view
        }
        val title = item.value?.let {
            val binder = binderRegistry.findBinder(it)
            val view = binder.createView(parent)
            binder.bindView(view, it)
            view
        }
        return LayoutRow(views, item.weight, title, item.flag)
    }

    /**
     * This adds or replaces the renderer for exactly this class, so subclasses need their own
     * registration. Call it before onLayout.
     */
    fun <T> registerBinder(cls: Class<T>, binder: ItemRenderer<T>) {
        binderRegistry.registerBinder(cls, binder)
    }

    override fun onLayout(
        oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback?, extras: Bundle?
    ) {
        try {
            buildLayoutItems()
            val newDocument = PdfPageDocument(newAttributes!!, printSetting.resolution)
            pageItems.clear()
            val attrs = printSetting.toPrintAttributes()
            val mediaSize = attrs.mediaSize
            var pageWidth = newDocument.pageWidth
            var pageHeight = newDocument.pageHeight

            // With a fixed paper size, content is laid out for the configured media, and offsets
            // place it inside the selected page. Portrait centres it horizontally, e.g. (2550 -
            // 1800) / 2 = 375; landscape centres it vertically and shifts it right by the full
            // width difference.
            if (printSetting.isFixSize && mediaSize != null) {
                pageWidth = (mediaSize.widthMils / 1000f * printSetting.resolution).toInt()
                pageHeight = (mediaSize.heightMils / 1000f * printSetting.resolution).toInt()
                if (mediaSize.isPortrait) {
                    horizontalOffset = (newDocument.pageWidth - pageWidth) / 2
                    verticalOffset = 0
                } else {
                    verticalOffset = (newDocument.pageHeight - pageHeight) / 2
                    horizontalOffset = newDocument.pageWidth - pageWidth
                }
            }

            // On null the new document is closed and the method returns without calling the
            // callback here.
            pageItems = paginate(
                pageWidth - margin * 2, pageHeight - margin * 2,
                layoutItems, cancellationSignal, callback
            ) ?: run {
                newDocument.close()
                return
            }
            pdfDocument?.close()
            pdfDocument = newDocument

            // A cancel arriving after pagination discards the pages but keeps the new document.
            if (cancellationSignal != null && cancellationSignal.isCanceled) {
                pageItems.clear()
                callback?.onLayoutCancelled()
                return
            }

            val info = PrintDocumentInfo.Builder("print_output.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            callback?.onLayoutFinished(info.build(), true)
        } catch (e: java.lang.Exception) {
            ExceptionLogger.logException(e)
            callback?.onLayoutFailed(e.toString())
        }
    }

    override fun onWrite(
        pages: Array<out PageRange>?, destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback?
    ) {
        try {
            // Every laid-out page is written, whatever ranges were requested; nothing is drawn
            // when no document exists.
            pdfDocument?.apply {
                pageItems.keys.forEach { pageIndex ->
                    val newPage = newPage(pageIndex)
                    var x = margin + horizontalOffset.toFloat()
                    var y = margin + verticalOffset.toFloat()
                    // The header is skipped only on the first page when repeatHeader is false;
                    // elsewhere it pushes content down by its height.
                    headerView?.let {
                        if (pageIndex == 0 && !repeatHeader) {
                            return@let
                        }
                        val count = newPage.canvas.save()
                        newPage.canvas.translate(x, y)
                        it.layout(0, 0, it.measuredWidth, it.measuredHeight)
                        it.draw(newPage.canvas)
                        newPage.canvas.restoreToCount(count)
                        y += it.measuredHeight
                    }
                    pageItems[pageIndex]?.forEach { info ->
                        if (cancellationSignal != null && cancellationSignal.isCanceled) {
                            callback?.onWriteCancelled()
                            // close() in finally throws while a page is still open.
                            finishPage(newPage)
                            return
                        }
                        val bounds = PrintLayouter.draw(
                            pageIndex, info, newPage.canvas, y, x, cancellationSignal, callback
                        )
                        // A block cut short by a cancel has already told the callback.
                        if (cancellationSignal?.isCanceled == true && bounds.isEmpty) {
                            finishPage(newPage)
                            return
                        }
                        y += bounds.height()
                    }

                    // By default the footer sits at the bottom of the canvas. With a fixed paper
                    // size it sits at the bottom of that area instead: height 3300 and offset 100
                    // with a 60-pixel footer give y = 3340.
                    if (pageItems.keys.size > 1) {
                        var yFooter = (newPage.canvas.height - footerView.measuredHeight).toFloat()
                        if (printSetting.isFixSize) {
                            val mediaSize = printSetting.toPrintAttributes().mediaSize
                            if (mediaSize != null) {
                                val pageHeight =
                                    (mediaSize.heightMils / 1000f * printSetting.resolution).toInt()
                                yFooter = pageHeight + verticalOffset - footerView.measuredHeight.toFloat()
                            }
                        }

                        // Pages are numbered from one, so index 0 of 3 reads as page 1 of 3.
                        footerView.setPageNumber(pageIndex + 1, pageItems.keys.size)
                        val count = newPage.canvas.save()
                        newPage.canvas.translate(x, yFooter)
                        footerView.layout(0, 0, footerView.measuredWidth, footerView.measuredHeight)
                        footerView.draw(newPage.canvas)
                        newPage.canvas.restoreToCount(count)
                        footerView.measuredHeight
                    }

                    finishPage(newPage)
                }

                writeTo(FileOutputStream(destination.fileDescriptor))
            }
        } catch (e: java.lang.Exception) {
            ExceptionLogger.logException(e)
            callback?.onWriteFailed(e.toString())
            return
        } finally {
            pdfDocument?.close()
            pdfDocument = null
        }
        // Completion is reported only when no exception was caught, since the catch returns; a
        // failing callback is only logged.
        try {
            callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: java.lang.Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
