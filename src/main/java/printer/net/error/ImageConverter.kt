package printer.net.error

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Turns a bitmap into the bits of an ESC/POS raster image (GS v 0).
 */
object ImageConverter {

    /**
     * Luminance below which a pixel prints as a dot (0 black .. 255 white).
     */
    private const val THRESHOLD = 128

    /**
     * One bit a pixel, the leftmost pixel in the highest bit, rows padded to whole bytes: each row
     * takes (width + 7) / 8 bytes and the rows follow each other top to bottom, as EscPosPrinter
     * slices them. A dark pixel is 1 (printed); a transparent one counts as the white paper.
     */
    @JvmStatic
    fun convert(bitmap: Bitmap): ByteArray {
        val width = bitmap.width
        val height = bitmap.height
        val bytesPerRow = (width + 7) / 8
        val data = ByteArray(bytesPerRow * height)
        val pixels = IntArray(width)
        for (y in 0 until height) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1)
            val rowStart = y * bytesPerRow
            for (x in 0 until width) {
                if (isDark(pixels[x])) {
                    val index = rowStart + (x shr 3)
                    data[index] = (data[index].toInt() or (0x80 shr (x and 7))).toByte()
                }
            }
        }
        return data
    }

    private fun isDark(pixel: Int): Boolean {
        val alpha = Color.alpha(pixel)
        if (alpha < THRESHOLD) return false
        // ITU-R BT.601 luma weights, in integers.
        val luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000
        return luminance < THRESHOLD
    }
}
