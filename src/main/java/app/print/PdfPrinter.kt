/*
 * Turns Android views into PDF output and shares the result. savePdf empties the temp directory,
 * has renderPdf stack every bound RecyclerView item onto one page sized to fit them, and writes
 * that page to the named file. drawPages fills a multi-page document from a page-index map, adding
 * an optional repeated header, the items drawn by PrintLayouter and a numbered footer, and stops
 * on cancellation. shareFile hands a file URI to a send chooser with read access granted.
 */
package app.print

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.CancellationSignal
import android.print.PrintDocumentAdapter
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.invoice.preview.adapter.ShippingPartnerFeeAdapter
import app.util.ExceptionLogger
import app.util.UiHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfFooterView
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PdfPageDocument
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PrintItem
import vn.com.cyretro.mshopsalephone.worker.printer.binding.PrintLayouter
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

object PdfPrinter {

    /**
     * Renders a RecyclerView's items into a PDF file and saves to temp directory.
     */
    fun savePdf(fileName: String, view: RecyclerView, width: Int) : File {
        // Every file already in the temp directory is deleted, so only the newest PDF survives
        // between calls.
        val tmpDir = MISACommon.getTempDirectory()
        if (!tmpDir.exists()) {
            tmpDir.mkdirs()
        } else {
            if (tmpDir.isDirectory) {
                // Clear old temp files before rendering again
                val children = tmpDir.listFiles()
                if (children != null) {
                    for (child in children) {
                        child.delete()
                    }
                }
            }
        }
        // The returned File may not exist: nothing is written when renderPdf returns null, and the
        // file is removed again if writing fails.
        val pdfFile = File(tmpDir, "$fileName.pdf")
        pdfFile.delete()
        if (!pdfFile.exists()) {
            val document = renderPdf(view, width)
            if (document != null) {
                try {
                    // Create the file at the location
                    pdfFile.createNewFile()
                    FileOutputStream(pdfFile).use { stream ->
                        // Write rendering into file
                        document.writeTo(stream)
                    }
                } catch (e: IOException) {
                    // A failed write deletes the partial file, and the finally block still closes
                    // the document.
                    e.printStackTrace()
                    pdfFile.delete()
                } finally {
                    document.close()
                }
            }
        }
        return pdfFile
    }

    private fun renderPdf(view: RecyclerView, width: Int): PdfDocument? {
        // The cast lets createViewHolder and onBindViewHolder be called with a plain ViewHolder. A
        // missing adapter or zero items yields no document.
        @Suppress("UNCHECKED_CAST")
        val adapter = view.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        if (adapter == null || adapter.itemCount <= 0) return null
        // Items are measured at the view width minus horizontal padding, e.g. 576 - 16 - 16 = 544.
        val actualWidth = (width - view.paddingLeft - view.paddingRight)
        val pageDelegates = ArrayList<View>()
        val parent = LinearLayout(view.context)

        for (pos in 0 until adapter.itemCount) {
            val viewType = adapter.getItemViewType(pos)

            val holder = adapter.createViewHolder(parent, viewType)

            // Fee rows are left out of the PDF, so they add no height to the page.
            if (holder is ShippingPartnerFeeAdapter.FeeViewHolder) continue

            adapter.onBindViewHolder(holder, pos)
            val pageView = holder.itemView
            // Measure with the known layout width
            UiHelper.measureHeight(pageView, actualWidth)
            pageDelegates.add(pageView)
        }
        val document = PdfDocument()
        // The single page is exactly as tall as all measured items plus vertical padding, e.g.
        // items of 100 and 200 with 10 top and bottom give 320.
        var pageHeight = 0
        for (v in pageDelegates) {
            pageHeight += v.measuredHeight
        }
        pageHeight += view.paddingTop + view.paddingBottom

        val pageInfo = PdfDocument.PageInfo.Builder(width, pageHeight, 1).create()
        val page = document.startPage(pageInfo)
        val pageCanvas = page.canvas

        val startX = view.paddingLeft
        val startY = view.paddingTop

        val paint = Paint()
        paint.color = Color.WHITE
        // The whole page is painted white first, then the origin moves to the padding corner.
        pageCanvas.drawRect(0f, 0f, width.toFloat(), pageHeight.toFloat(), paint)
        pageCanvas.translate(startX.toFloat(), startY.toFloat())
        // Each view is laid out at its measured size and drawn at the current origin. The canvas
        // then shifts down by its height so the next item sits directly below it.
        for (page2 in pageDelegates) {
            // Layout the view so it knows about it's width
            page2.layout(0, 0, page2.measuredWidth, page2.measuredHeight)
            page2.draw(page.canvas)
            val translateX = 0f
            val translateY = page2.measuredHeight.toFloat()
            pageCanvas.translate(translateX, translateY)
        }
        document.finishPage(page)
        return document
    }

    /**
     * Draw multi-page print content onto PDF document pages.
     */
    fun drawPages(
        document: PdfPageDocument,
        setting: PrintSetting,
        row: Int,
        startY: Int,
        startX: Int,
        headerView: View?,
        isFirstPageHeader: Boolean,
        cancelSignal: CancellationSignal?,
        callback: PrintDocumentAdapter.WriteResultCallback?,
        footerView: PdfFooterView,
        drawerMap: HashMap<Int, List<PrintItem>>
    ): PdfPageDocument? {
        // Pages are visited in the map's key iteration order, and each key is passed to newPage as
        // the page index.
        val iterator: Iterator<*> = drawerMap.keys.iterator()
        while (iterator.hasNext()) {
            val pageIndex = iterator.next() as Int
            val items = drawerMap[pageIndex]
            val page = document.newPage(pageIndex)
            // row is added to both offsets, so it acts as an extra margin on the left and top.
            val baseX = (row + startX).toFloat()
            var currentY = (row + startY).toFloat()

            // Draw repeated header on continuation pages (or always if isFirstPageHeader)
            if (headerView != null && (pageIndex != 0 || isFirstPageHeader)) {
                val saved = page.canvas.save()
                page.canvas.translate(baseX, currentY)
                headerView.layout(
                    0, 0,
                    headerView.measuredWidth,
                    headerView.measuredHeight
                )
                headerView.draw(page.canvas)
                page.canvas.restoreToCount(saved)
                currentY += headerView.measuredHeight.toFloat()
            }

            // Draw items on this page
            if (items != null) {
                for (item in items) {
                    // Cancellation is checked before each item; it reports onWriteCancelled and
                    // returns null without finishing the current page.
                    if (cancelSignal != null && cancelSignal.isCanceled) {
                        callback?.onWriteCancelled()
                        return null
                    }
                    val result = PrintLayouter.draw(
                        pageIndex, item, page.canvas,
                        currentY, baseX, cancelSignal, callback
                    )
                    // Each item starts where the height returned for the previous one ends.
                    currentY += result.height()
                }
            }

            // Draw page footer (only if multi-page)
            if (drawerMap.keys.size > 1) {
                val pageHeight = page.canvas.height
                var footerY = (pageHeight - footerView.measuredHeight).toFloat()
                if (setting.isFixSize) {
                    val pa = setting.toPrintAttributes()
                    val ms = pa.mediaSize
                    if (ms != null) {
                        // For fixed-size paper the footer is placed from the media height instead
                        // of the canvas bottom. heightMils are thousandths of an inch, so 11690
                        // mils at resolution 203 gives 11.69 * 203 ≈ 2373. With startY 20 and a
                        // 50-high footer, the footer then starts at 2343.
                        val pageH = (ms.heightMils.toFloat() / 1000 * setting.resolution).toInt()
                        footerY = (pageH + startY - footerView.measuredHeight).toFloat()
                    }
                }
                footerView.setPageNumber(pageIndex + 1, drawerMap.keys.size)
                val saved2 = page.canvas.save()
                page.canvas.translate(baseX, footerY)
                footerView.layout(
                    0, 0,
                    footerView.measuredWidth,
                    footerView.measuredHeight
                )
                footerView.draw(page.canvas)
                page.canvas.restoreToCount(saved2)
                footerY += footerView.measuredHeight
            }

            document.finishPage(page)
        }
        return document
    }

    fun shareFile(activity: Activity?, fileUri: Uri, chooserTitle: String, subject: String = "", text: String = "") {
        // A null activity makes the call a silent no-op.
        if (activity == null) return
        try {
            // The block runs on the UI thread. The inner catch logs failures while building or
            // launching the intent, and the outer one logs failures of the runOnUiThread call
            // itself.
            activity.runOnUiThread {
                try {
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.type = "application/pdf"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text)
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    // Checking permission access for the selected sharing application
                    val info = shareIntent.resolveActivityInfo(MyApplication.instance.packageManager, shareIntent.getFlags())
                    val vcard = Intent.createChooser(shareIntent, chooserTitle)
                    val resInfo = MyApplication.instance.packageManager.queryIntentActivities(vcard, PackageManager.MATCH_DEFAULT_ONLY)
                    // Read permission on the URI is granted to each package whose activity
                    // resolves the chooser intent, in addition to the flag set on the share
                    // intent.
                    for (info1 in resInfo) {
                        val packageName = info1.activityInfo.packageName
                        activity.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // The chooser is shown only when the share intent resolves to an exported
                    // activity; otherwise the call ends without showing or logging anything.
                    if (info != null && info.exported) {
                        activity.startActivity(vcard)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
