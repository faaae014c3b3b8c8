/*
 * Reads a text asset bundled with the app into one String through the application's AssetManager;
 * readStream joins lines without their line breaks.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import app.util.ExceptionLogger.logException
import vn.com.cyretro.mshopsalephone.app.MyApplication
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object AssetFiles {
    /**
     * Logs and returns null when the asset cannot be opened or read; use closes the stream either
     * way.
     */
    fun readAssetFile(fileName: String): String? {
        return try {
            val input = MyApplication.getInstance().assets.open(fileName)
            input.use { readStream(it) }
        } catch (e: Exception) {
            logException(e)
            null
        }
    }

    @Throws(Exception::class)
    fun readStream(stream: InputStream): String {
        val br = BufferedReader(InputStreamReader(stream))
        val sb = java.lang.StringBuilder()
        while (true) {
            // readLine drops terminators, so lines "a" and "b" come back as "ab".
            val line = br.readLine() ?: break
            sb.append(line)
        }
        return sb.toString()
    }
}
