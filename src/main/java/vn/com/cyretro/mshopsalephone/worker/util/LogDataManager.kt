/*
 * Keeps an on-device SQLite log of app actions, with one database file per company code, and can
 * send that log as an email attachment. Callers use one shared instance, and initLogData must run
 * first. On the first run it seeds the file from a bundled asset; on later runs it first checks
 * whether a backup is due. In both cases it then opens the file read-write into the db field.
 * addLog writes rows through that field only while it is open. The backup zips the file and
 * empties the table after a successful zip. sendFeedbackEmail zips the log directory, copies the
 * results into a temp folder on a background thread, and starts the mail on the main thread.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import android.app.Activity
import android.content.ContentValues
import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.entities.ELogDataAction
import vn.com.cyretro.mshopsalephone.entities.LogDataEntity
import vn.com.cyretro.mshopsalephone.enums.BuildEnvironment

class LogDataManager {

    // region singleton
    companion object {

        /** Shared by every caller; made when the class is first used. */
        @JvmField
        val instance: LogDataManager = LogDataManager()

        /**
         * Returns the same object as instance, for callers that need a static method.
         */
        @JvmStatic
        fun getInstance(): LogDataManager = instance
    }
    // endregion

    // region properties
    private var db: SQLiteDatabase? = null

    /**
     * Returns null until openDatabase succeeds, and still returns the handle after closeDatabase,
     * so callers check isOpen as insertLog and the backup callback do.
     */
    fun getDatabase(): SQLiteDatabase? {
        return this.db
    }

    /**
     * Reads the company code at call time, so the path follows the current session. With no code
     * the file is LogData.db; otherwise it is LogData_<code>.db. With a LOCAL service type,
     * "shop:8080" gives LogData_shop.db, keeping only the text before the first colon.
     */
    fun getDbPath(): String {
        val databasePath: String

        val sessionCache = SessionCache
        var corpName = sessionCache.companyCode

        var dbPath = this.logDataDirectory + "LogData.db"

        if (!corpName.isNullOrEmpty()) {
            if (sessionCache.serviceType == BuildEnvironment.LOCAL) {
                if (corpName.contains(":"))
                {
                    val corpNames = corpName.split(":")
                    if (corpNames.isNotEmpty()) {
                        corpName =
                            corpNames[0] // Build database name ko có port
                    }
                }
            }

            databasePath = this.logDataDirectory + "LogData_%s.db".format(corpName)
            dbPath = databasePath
        }

        return dbPath
    }

    /**
     * Both directory paths sit under the app's internal files directory and are rebuilt on every
     * access.
     */
    private val logDataDirectory: String
        get() {
            val directory = ContextWrapper(MyApplication.appContext).filesDir.absolutePath + "/LogData/"

            return directory
        }

    private val backupDirectory: String
        get() {
            val directory =
                ContextWrapper(MyApplication.appContext).filesDir.absolutePath + "/LogData/LogDataBackup/"

            return directory
        }

    private val zipPath: String
        get() {
            val zipPath = this.logDataDirectory + "LogData.zip"
            return zipPath
        }

    /**
     * Every call embeds the current time, to the second, in the archive name, so each backup gets
     * its own file unless two run in the same second.
     */
    private val backupFileName: String
        get() {
            val sessionCache = SessionCache
            val companyCode = sessionCache.companyCode ?: ""
            val fileName = this.backupDirectory + "LogData_%s_%s.zip".format(companyCode, DateFormatter.format(Date(), "yyyy-MM-dd HH:mm:ss"))

            return fileName
        }
    // endregion

    // region method
    private fun backupLogData() {
        // mkdir creates only the last folder, which works here because the log directory already
        // holds the database when checkBackup calls this.
        val directory = File(this.backupDirectory)
        directory.deleteOnExit()
        directory.mkdir()


        // Zips only the current company's database file into a timestamped archive in the backup
        // folder.
        ZipHelper.getInstance().zipFile(
            this.getDbPath(),
            this.backupFileName,
            object : ZipHelper.ZipCallback {
                // The backup date is recorded and the log table emptied only when the zip
                // succeeds. Rows are deleted only if the database is open when this callback runs.
                override fun onZipFinished(success: Boolean, zippedFile: File?) {
                    if (!success) return
                    MISACache.instance.setLastBackupDbDate(Date())
                    val db = getDatabase()
                    if (db != null && db.isOpen) {
                        db.execSQL("Delete From LogData")
                    }
                }
            }
        )
    }

    /**
     * With no stored backup date it only records now, so the first backup waits a full period.
     * Otherwise it compares start-of-day values. The cutoff is the day of the calendar from
     * getCalendar(false), moved back 4 days, or 3 when that day is before the shift's start day.
     * Example, taking that calendar as today: last backup on day 1 and today day 5 gives cutoff
     * day 1, so the backup runs; on day 4 the cutoff is day 0 and nothing happens.
     */
    private fun checkBackup() {
        val lastBackUpDate = MISACache.instance.getLastBackupDbDate()
        if (lastBackUpDate != null) {
            val lastBackUpDateToday = DateFormatter.getStartOfDay(lastBackUpDate)
            val nowMinus4 = DateFormatter.getCalendar(false)
            val now = Date()
            // With no current shift record the start day falls back to today, which is never later
            // than today, so the 4-day step is taken.
            val startDate =
                DateFormatter.getStartOfDay(AppSession.shiftRecord?.startTime ?: now)
            val nowMinus4Today = DateFormatter.getStartOfDay(nowMinus4.time)
            // Step back 3 days when the shift starts after today, otherwise 4 days
            if (nowMinus4Today < startDate) {
                nowMinus4.add(Calendar.DATE, -3)
            } else {
                nowMinus4.add(Calendar.DATE, -4)
            }

            val nowMinus4DayBegin = DateFormatter.getStartOfDay(nowMinus4.time)

            // On or after means a cutoff landing exactly on the last backup day already triggers a
            // backup.
            if (nowMinus4DayBegin >= lastBackUpDateToday) {
                this.backupLogData()
            }
        } else {
            MISACache.instance.setLastBackupDbDate(Date())
        }
    }

    /**
     * Copies in 1 KB chunks until read returns 0 or -1. Any I/O failure is logged and gives null,
     * so callers must check the result before using it.
     */
    private fun copyFileTo(source: File, destFileName: String): File? {
        try {
            FileInputStream(source).use { input ->
                FileOutputStream(destFileName).use { output ->
                    val buf = ByteArray(1024)
                    var len: Int = input.read(buf)
                    while (len > 0) {
                        output.write(buf, 0, len);
                        len = input.read(buf)
                    }

                    output.flush()
                }
            }

            return File(destFileName)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return null
    }

    /**
     * Seeds the log database from the bundled asset. On failure it deletes the partial file, so
     * the next initLogData finds no file and copies again. It then rethrows, and initLogData's
     * catch leaves db unopened.
     */
    private fun copyDatabaseFromAssets() {
        try {
            MyApplication.appContext.assets.open("LogData.db").use { input ->
                FileOutputStream(getDbPath()).use { output ->
                    val buf = ByteArray(1024)
                    var len: Int = input.read(buf)
                    while (len > 0) {
                        output.write(buf, 0, len);
                        len = input.read(buf)
                    }

                    output.flush()
                }
            }
        } catch (ex: Exception) {
            File(getDbPath()).delete()
            throw ex
        }
    }

    /**
     * Writes the ID, time, blank wifi name and state 1 onto the passed entity itself. While the
     * database is null or closed the entry is dropped without notice, and insert errors are only
     * logged.
     */
    private fun insertLog(logData: LogDataEntity) {
        try {
            val db = this.getDatabase()
            if (db != null && db.isOpen) {
                logData.connecttionLogID = UUID.randomUUID().toString()
                logData.logTime = Date()
                logData.wifiName = ""
                logData.connecttionState = 1

                val contentValues = ContentValues()
                contentValues.put("ConnecttionLogID", logData.connecttionLogID)
                contentValues.put("ConnecttionState", logData.connecttionState)
                contentValues.put("ActionType", logData.actionType)
                contentValues.put("LogMessage", logData.logMessage)
                contentValues.put("ResponseMessage", logData.responseMessage)
                // Stores the time as text in year-to-second order, so sorting the column as text
                // also sorts it by time.
                contentValues.put(
                    "LogTime", DateFormatter.format(
                        logData.logTime,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                )

                this.db?.insert("LogData", null, contentValues)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Throws when the file is missing or unreadable. initLogData catches that, and db keeps its
     * previous value, null on first use.
     */
    private fun openDatabase() {
        this.db = SQLiteDatabase.openDatabase(this.getDbPath(), null, SQLiteDatabase.OPEN_READWRITE)
    }

    /**
     * Close errors are logged, not thrown. A later initLogData replaces db with a freshly opened
     * handle.
     */
    fun closeDatabase() {
        try {
            this.db?.close()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The order matters: the directory is made before the asset copy, and the backup check runs
     * before openDatabase. The backup callback therefore clears rows only if the database is open
     * by the time the zip finishes.
     */
    fun initLogData() {
        try {
            val file = File(this.getDbPath())
            if (!file.exists()) {
                val dir = File(this.logDataDirectory)
                if (!dir.exists()) {
                    dir.mkdir()
                }

                this.copyDatabaseFromAssets()
            } else {
                this.checkBackup()
            }

            this.openDatabase()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Writes the action value to the debug log under the "devlog" tag, then inserts the row.
     * Insert failures never reach the caller.
     */
    fun addLog(action: ELogDataAction, logMessage: String, responseMessage: String) {
        Timber.tag("devlog").d(action.value)
        this.insertLog(LogDataEntity(action, logMessage, responseMessage))
    }

    fun sendFeedbackEmail(
        activity: Activity,
        name: String,
        phone: String,
        content: String,
        sendDatabase: Boolean
    ) {
        val subject = MyApplication.appContext.getString(R.string.feedback_subject)
        val deviceName = Build.BRAND + "-" + Build.DEVICE
        val deviceOs = "Android " + Build.VERSION.RELEASE
        val feVersion = AppVersion.buildVersion
        val corpName = SessionCache.companyCode
        val sender = "Name: $name <br> Phone: $phone"
        // Builds an HTML-style body with <br> line breaks: the user's text, then device, OS, build
        // and domain details, then the sender's name and phone.
        val body =
            "$content <br><br><br> ---<br>Device: $deviceName <br> " + "OS: $deviceOs <br> " + "FEVersion: $feVersion  <br> " + "VersionName: 45.1 <br> " + "Domain: $corpName <br> $sender"

        // Zip Folder
        var file = File(this.zipPath)
        file.deleteOnExit()

        file = File(this.logDataDirectory)
        // Zips the log directory as LogData.zip. The callback starts the copy work on the IO
        // dispatcher even when success is false. A null zippedFile is then skipped by copyFile.
        ZipHelper.getInstance().zipDirectory(
            file.absolutePath,
            "LogData.zip",
            object : ZipHelper.ZipCallback {
                override fun onZipFinished(success: Boolean, zippedFile: File?) {
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            // Deletes the temp folder's direct children first, so only this run's
                            // copies are attached. A subfolder that still holds files stays,
                            // because File.delete fails on non-empty directories.
                            val temp = MISACommon.getTempDirectory()
                            if (!temp.exists()) {
                                temp.mkdirs()
                            } else {
                                if (temp.isDirectory) {
                                    val children = temp.listFiles()

                                    if (children != null) {
                                        for (child in children) {
                                            child.delete()
                                        }
                                    }
                                }
                            }

                            val files = ArrayList<File>()
                            var pathTemp: String
                            var fileCopied: File?

                            fun copyFile(dbFile: File?) {
                                if (dbFile != null && dbFile.exists()) {
                                    pathTemp =
                                        temp.absolutePath + File.separator + dbFile.name
                                    fileCopied = this@LogDataManager.copyFileTo(dbFile, pathTemp)
                                    if (fileCopied != null && fileCopied!!.exists()) {
                                        files.add(fileCopied!!)
                                    }
                                }
                            }

                            copyFile(zippedFile)

                            // When requested, the main app database is copied and attached
                            // alongside the log archive.
                            if (sendDatabase) {

                                // Copy database to temp
                                val dbPath = DatabaseManager.getInstance().databasePath
                                copyFile(File(dbPath))
                            }

                            // Switches to the main thread because sending uses the activity.
                            // Recipients come from the emails_feed_back array, and errors there
                            // are logged separately from the copy work.
                            withContext(Dispatchers.Main) {
                                try {
                                    val emails =
                                        activity.resources.getStringArray(R.array.emails_feed_back)
                                    MISACommon.sendMail(activity, emails, files, subject, body)
                                } catch (ex: Exception) {
                                    ExceptionLogger.logException(ex)
                                }
                            }
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
            }
        )
    }
    // endregion
}
