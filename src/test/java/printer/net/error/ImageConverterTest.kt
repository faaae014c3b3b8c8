package printer.net.error

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A plain Application: the app's own one is not part of this build. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageConverterTest {

    @Test
    fun darkPixelsBecomeSetBitsRowByRow() {
        // 10 pixels wide: each row takes two bytes, the last six bits padding.
        val bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        bitmap.setPixel(0, 0, Color.BLACK)
        bitmap.setPixel(9, 1, Color.BLACK)
        bitmap.setPixel(3, 1, Color.DKGRAY)

        val bytes = ImageConverter.convert(bitmap)

        assertArrayEquals(byteArrayOf(0x80.toByte(), 0x00, 0x10, 0x40), bytes)
    }

    @Test
    fun transparentPixelsStayBlank() {
        val bitmap = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.TRANSPARENT)

        assertArrayEquals(byteArrayOf(0x00), ImageConverter.convert(bitmap))
    }
}
