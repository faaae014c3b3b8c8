package app.printer

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

import printer.net.error.PrinterException

/**
 * LAN printer reached over a raw TCP socket (the ESC/POS "raw" port, 9100 by default). The address
 * and port come from the print setting. A connected socket is what counts as connected.
 */
class SocketPrinter : EscPosPrinter() {

    private var socket: Socket? = null

    /**
     * Opens the connection to [ip] (an IP address or host name) on [port]. Blocks for at most
     * [CONNECT_TIMEOUT_MS], so call it off the main thread. An open connection blocks a second
     * one: disconnect first.
     */
    fun connect2(ip: String?, port: Int): Boolean {
        if (socket != null || ip.isNullOrBlank()) return false
        buffer = ByteArrayOutputStream()
        val newSocket = Socket()
        return try {
            newSocket.connect(InetSocketAddress(ip.trim(), if (port > 0) port else DEFAULT_PORT), CONNECT_TIMEOUT_MS)
            newSocket.soTimeout = WRITE_TIMEOUT_MS
            socket = newSocket
            true
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                newSocket.close()
            } catch (ignored: IOException) {
            }
            false
        }
    }

    /**
     * Closes the connection and drops the bytes still queued.
     */
    @Throws(PrinterException::class)
    fun disconnect(): Boolean {
        val current = socket ?: throw PrinterException("Socket is not connected")
        try {
            current.close()
            return true
        } catch (e: IOException) {
            throw PrinterException(e.message)
        } finally {
            socket = null
            buffer = ByteArrayOutputStream()
        }
    }

    val isConnected: Boolean
        get() = socket?.let { it.isConnected && !it.isClosed } ?: false

    /**
     * Sends the bitmaps [count] times, pausing after each copy so the printer can cut. A count of
     * 0 sends only the paper feed. Returns false when not connected or when a write fails.
     */
    override fun printBitmaps(bitmaps: List<Bitmap>, count: Int): Boolean {
        val current = socket ?: return false
        val data = buildBitmapData(bitmaps)
        return try {
            val output = current.getOutputStream()
            // The paper feed goes out first, on its own: buildBitmapData left the image in the
            // buffer, so start a fresh one for it.
            buffer = ByteArrayOutputStream()
            sendPaddingSequence()
            output.write(buffer.toByteArray())
            buffer = ByteArrayOutputStream()
            for (i in 0 until count) {
                output.write(data)
                output.flush()
                Thread.sleep(COPY_DELAY_MS)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    companion object {
        private const val DEFAULT_PORT = 9100
        private const val CONNECT_TIMEOUT_MS = 5000
        private const val WRITE_TIMEOUT_MS = 10000
        private const val COPY_DELAY_MS = 500L
    }
}
