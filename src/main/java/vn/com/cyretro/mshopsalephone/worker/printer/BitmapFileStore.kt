/*
 * Saves, loads and deletes bitmaps as files named by the caller inside the app's private files
 * directory. Saving removes any existing file of that name and then writes a lossless PNG. Each
 * method catches and logs its own exceptions, and save and load report failure with a null result
 * instead of throwing.
 */
package vn.com.cyretro.mshopsalephone.worker.printer

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File
import java.io.FileOutputStream

import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.app.MyApplication

object BitmapFileStore {

    /**
     * Returns the written file, or null if opening or writing it threw.
     */
    fun saveBitmap(bitmap: Bitmap, fileName: String): File? {
        var file: File? = null

        deleteFile(fileName)

        try {
            val fileStore = File(MyApplication.getInstance().filesDir.absolutePath + File.separator + fileName)
            if (fileStore.exists()) {
                fileStore.delete()
            }

            file = File(MyApplication.getInstance().filesDir, fileName)
            FileOutputStream(file).use { fileOutputStream ->

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)

                fileOutputStream.flush()
                fileOutputStream.close()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            file = null
        }

        return file
    }

    /**
     * Returns null both when no file of that name exists and when decoding fails or throws.
     */
    fun loadBitmap(fileName: String): Bitmap? {
        var bitmap: Bitmap? = null

        try {
            val filePath = MyApplication.getInstance().filesDir.absolutePath + File.separator + fileName
            if (File(filePath).exists()) {
                bitmap = BitmapFactory.decodeFile(filePath)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

        return bitmap
    }

    fun deleteFile(fileName: String) {
        try {
            val fileStore = File(MyApplication.getInstance().filesDir.absolutePath + File.separator + fileName)
            if (fileStore.exists()) {
                fileStore.delete()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
