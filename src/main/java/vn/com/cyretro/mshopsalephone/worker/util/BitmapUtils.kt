/*
 * Turns views and bitmaps into printable images. captureView measures and lays out a view at a
 * given width, then draws it into a new bitmap. toGrayscale rewrites a bitmap in place into pure
 * black and white.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup

object BitmapUtils {

    /**
     * Returns null only for a null view. A view that is already measured keeps its size, and
     * viewWidth is then ignored. Bitmap.createBitmap throws if the measured width or height is
     * zero.
     */
    fun captureView(view: View?, viewWidth: Int): Bitmap? {
        view ?: return null
        var height = view.measuredHeight
        if (height <= 0) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY)
            val heightSpec: Int
            // MATCH_PARENT and WRAP_CONTENT heights are measured UNSPECIFIED, so the view takes
            // its full content height. A fixed height is measured EXACTLY.
            if (view.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT ||
                view.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                heightSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(
                    view.layoutParams.height,
                    View.MeasureSpec.EXACTLY
                )
            }
            view.measure(widthSpec, heightSpec)
        }

        height = view.measuredHeight
        // RGB_565 stores no alpha channel, which keeps the capture at two bytes per pixel.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.layout(0, 0, view.measuredWidth, height)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Changes and returns the same bitmap, so it must be mutable for both the Canvas and setPixel
     * calls.
     */
    fun toGrayscale(bmpOriginal: Bitmap): Bitmap {
        val list = ArrayList<Bitmap>()
        list.add(bmpOriginal)
        val canvas = Canvas(bmpOriginal)
        val ma = ColorMatrix()
        ma.setSaturation(0f)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(ma)
        var h = 0
        for (bitmap in list) {
            canvas.drawBitmap(bitmap, 0f, h.toFloat(), paint)
            h += bitmap.height
        }
        var pixel: Int
        val width = bmpOriginal.width
        val height = bmpOriginal.height
        // get pixel array from source
        val pixels = IntArray(width * height)
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height)

        var depth: Int
        // Thresholds each pixel on its low (blue) byte after desaturation. For example, 0x7F
        // becomes black and 0x80 becomes white.
        for (y in 0 until height) {
            for (x in 0 until width) {
                // get current pixel value
                pixel = bmpOriginal.getPixel(x, y)
                // take the blue channel as intensity
                depth = pixel and 0xFF
                // set new pixel color to output bitmap
                bmpOriginal.setPixel(x, y, if (depth < 128) Color.BLACK else Color.WHITE)
            }
        }
        return bmpOriginal
    }
}
