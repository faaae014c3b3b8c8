/*
 * Compresses either a directory tree or a single file into a zip archive on a newly started
 * thread, and reports the outcome through ZipCallback from that thread. zipDirectory sets
 * basePath, has collectZipEntries gather relative paths into the companion's shared fileList,
 * streams each file into its own entry, and clears the list at the end. It holds the companion's
 * lock the whole time, so directory zips run one at a time. zipFile uses no shared state and
 * writes one entry named after the file. Success is reported only when the output exists and is
 * non-empty.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.util.Log
import app.util.ExceptionLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipHelper {

    /**
     * Size in bytes of the copy buffer; each read moves at most this many bytes.
     */
    private val bufferSize = 5500

    /**
     * Receives true with the archive file on success, or false with null.
     */
    interface ZipCallback {
        fun onZipFinished(result: Boolean, file: File?)
    }

    /**
     * The archive is written inside the directory being zipped: dir "/s/logs" with zipDirName
     * "logs.zip" gives "/s/logs/logs.zip". The scan skips that path when it ends in .zip.
     */
    fun zipDirectory(dir: String, zipDirName: String, callback: ZipCallback){
        try {
            val thread = object : Thread() {
                override fun run() {
                    // Locking on the companion serializes access to basePath and fileList, which
                    // every zipDirectory call shares.
                    synchronized(ZipHelper) {
                    basePath = dir
                    val buffer = ByteArray(bufferSize) // Create a buffer for copying
                    val zipDir = dir + File.separator + zipDirName
                    println("Output to Zip : $zipDir")
                    // The returned list is the companion's fileList itself, so it must be cleared
                    // before the next scan.
                    val fileList = collectZipEntries(File(dir), zipDir)

                    val file: File?
                    if (fileList.isNotEmpty()) {
                        try {
                            val fos = FileOutputStream(zipDir)
                            val zos = ZipOutputStream(fos)
                            try {
                            for (filePath in fileList) {
                                println("File Added : $filePath")
                                // putNextEntry closes any open entry, so the single closeEntry
                                // after the loop only closes the last one.
                                zos.putNextEntry(ZipEntry(filePath))
                                // read the file and write to ZipOutputStream
                                val `in` = FileInputStream(dir + File.separator + filePath)
                                try {
                                // The loop ends when read returns -1 at end of file; the inner
                                // finally closes the input even if a write fails.
                                var len: Int = `in`.read(buffer)
                                while (len > 0) {
                                    zos.write(buffer, 0, len)
                                    len = `in`.read(buffer)
                                }
                                } finally {
                                `in`.close()
                                }
                            }
                            zos.closeEntry()
                            } finally {

                            // Closing writes the zip's central directory and closes fos, and must
                            // come before the size check below.
                            zos.close()
                            }

                            file = File(zipDir)
                            if(file.exists() && file.length() > 0){
                                callback.onZipFinished(true, file)
                            }else{
                                callback.onZipFinished(false, null)
                            }
                        } catch (ex: FileNotFoundException) {
                            callback.onZipFinished(false, null)
                        } catch (e: IOException) {
                            callback.onZipFinished(false, null)
                        }
                    } else {
                        callback.onZipFinished(false, null)
                    }
                    // Clearing inside the lock leaves the shared list empty for the next caller.
                    ZipHelper.fileList.clear()
                    }
                }
            }
            thread.start()
        }catch (e: Exception){
            // Only failures to create or start the thread land here; errors during zipping are
            // handled inside run.
            e.printStackTrace()
        }
    }

    /**
     * zipFileName is used directly as the output path, and the single entry carries only the file
     * name: "/a/b/log.txt" zipped to "/a/out.zip" yields one entry "log.txt".
     */
    fun zipFile(pathFile: String, zipFileName: String, callback: ZipCallback){
        try {
            val thread = object : Thread() {
                override fun run() {
                    try {
                        val buffer = ByteArray(bufferSize) // Create a buffer for copying
                        println("Output to Zip : $zipFileName")

                        //Create output stream instance with the zip file
                        val file = File(pathFile)
                        // A missing source reports false without creating any output file.
                        if(file.exists()){
                            val zipFile = FileOutputStream(zipFileName)
                            val out = ZipOutputStream(zipFile)
                            try {

                            println("File Added : $pathFile")
                            val ze = ZipEntry(file.name)
                            out.putNextEntry(ze)

                            val `in` = FileInputStream(pathFile)
                            try {

                            var len: Int = `in`.read(buffer)
                            while (len > 0) {
                                out.write(buffer, 0, len)
                                len = `in`.read(buffer)
                            }
                            } finally {
                            `in`.close()
                            }

                            out.closeEntry()
                            } finally {
                            out.close()
                            }

                            val zipF = File(zipFileName)
                            if(zipF.exists() && zipF.length() > 0){
                                callback.onZipFinished(true, zipF)
                            }else{
                                callback.onZipFinished(false, null)
                            }
                        }else{
                            callback.onZipFinished(false, null)
                        }
                    } catch (e: Exception) {
                        // Any failure, including an I/O error while copying, is logged and then
                        // reported as false.
                        ExceptionLogger.logException(e)
                        callback.onZipFinished(false, null)
                    }
                }
            }
            thread.start()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    companion object{

        /**
         * Created on the first getInstance call and returned unchanged afterwards.
         */
        private var instance: ZipHelper? = null
        /**
         * Set by zipDirectory just before scanning; toRelativePath depends on it being non-null.
         */
        private var basePath: String? = null
        private val fileList = ArrayList<String>()

        /**
         * Lazily builds the single shared instance.
         */
        fun getInstance(): ZipHelper {
            if (instance == null) {
                instance = ZipHelper()
            }
            return instance!!
        }

        /**
         * Assumes the path begins with basePath plus one separator: basePath "/data/x" (length 7)
         * and path "/data/x/a/b.txt" give substring(8), which is "a/b.txt".
         */
        private fun toRelativePath(path: String): String {
            return path.substring(basePath!!.length + 1, path.length)
        }

        /**
         * Collect the relative paths of all files to add to the zip file
         * @param file file or directory to scan
         * @param outputFilePath path of the zip file being created
         */
        private fun collectZipEntries(file: File, outputFilePath: String): List<String> {
            // Recurses through the directory, adding each file's relative path to the shared
            // fileList, and returns that list.
            try {
                if (file.isFile) {
                    val path = file.absoluteFile.toString()
                    val indexFile = path.lastIndexOf(".")
                    // Takes everything from the last dot of the full path, lowercased:
                    // "/d/OUT.ZIP" gives ".zip", and a path with no dot gives "".
                    val extensionFile = if (indexFile >= 0) path.substring(indexFile, path.length).lowercase(Locale.getDefault()) else ""
                    // A file is left out only when its path contains the output path and it ends
                    // in .zip; other .zip files in the tree are still included.
                    if (!file.absolutePath.contains(outputFilePath)
                                || !extensionFile.equals(".zip", ignoreCase = true)) {
                        fileList.add(toRelativePath(path))
                    }
                    Log.d("ZipHelper", extensionFile)
                }
                if (file.isDirectory) { // directory
                    // list() returns null for an unreadable directory, which is then skipped
                    // silently.
                    val child = file.list()
                    if (child != null) {
                        // loop xuống từng folder, file con
                        for (i in child.indices) {
                            collectZipEntries(File(file, child[i]), outputFilePath)
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception during the scan is printed, and the paths gathered so far are still
                // returned and zipped.
                e.printStackTrace()
            }
            return fileList
        }
    }

}
