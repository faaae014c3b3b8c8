/*
 * Tests SocketPrinter against a server socket on the loopback address. A background thread accepts
 * one client and gathers every byte until that client closes. The first test connects, prints a
 * black bitmap and disconnects, then searches the captured bytes for the reset and raster
 * commands. The second test checks that printing is refused when no connection was made.
 */
package app.printer

import android.graphics.Bitmap
import android.graphics.Color
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A plain Application: the app's own one is not part of this build. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SocketPrinterTest {

    @Test
    fun sendsTheRasterImageToTheLanPrinter() {
        val loopback = InetAddress.getLoopbackAddress()
        // Port 0 takes any free port, the backlog is one, and only loopback is bound.
        ServerSocket(0, 1, loopback).use { server ->
            val received = Executors.newSingleThreadExecutor().submit<ByteArray> {
                server.accept().use { client ->
                    val out = ByteArrayOutputStream()
                    // copyTo reads until end of stream, so the result is ready only after
                    // disconnect closes the socket.
                    client.getInputStream().copyTo(out)
                    out.toByteArray()
                }
            }
            val printer = SocketPrinter()
            assertTrue(printer.connect2(loopback.hostAddress, server.localPort))
            assertTrue(printer.isConnected)

            // At one bit per dot, 16 dots make 2 bytes a row, over 2 rows.
            val bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.BLACK)
            assertTrue(printer.printBitmaps(listOf(bitmap), 1))
            printer.disconnect()
            assertFalse(printer.isConnected)

            // A stalled send fails after ten seconds instead of blocking the test run.
            val bytes = received.get(10, TimeUnit.SECONDS)
            // GS v 0, 2 bytes a row, 2 rows, then the two all-black rows.
            val header = byteArrayOf(29, 118, 48, 0, 2, 0, 2, 0, -1, -1, -1, -1)
            // Each -1 is 0xFF as a signed byte, so all eight dots in it print black; width and
            // height go low byte first.
            assertTrue(indexOf(bytes, header) >= 0)
            // The printer is reset (ESC @) before the image.
            assertTrue(indexOf(bytes, byteArrayOf(27, '@'.code.toByte())) >= 0)
        }
    }

    @Test
    fun refusesToPrintWithoutAConnection() {
        // No connect call was made, so this is expected to be refused even for an empty list.
        assertFalse(SocketPrinter().printBitmaps(emptyList(), 1))
    }

    private fun indexOf(data: ByteArray, part: ByteArray): Int {
        // If part is longer than data the range is empty and -1 is returned.
        outer@ for (i in 0..data.size - part.size) {
            for (j in part.indices) {
                // The labeled continue moves on to the next start offset at the first mismatch.
                if (data[i + j] != part[j]) continue@outer
            }
            return i
        }
        return -1
    }
}
