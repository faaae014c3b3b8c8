/*
 * Reads, marks and saves notifications in the local database. Reading uses a stored procedure
 * keyed by the session's branch, and marking runs a direct SQL update. Saving writes a batch
 * through NotificationCache inside one transaction, then tells sync observers. All three calls
 * catch exceptions, log them and report failure as an empty list or false.
 */
package app.database.dl

import app.util.ExceptionLogger
import sync.observer.ObserverSyncHelper
import app.database.repository.NotificationCache
import app.db.base.DatabaseManager
import vn.com.cyretro.mshopsalephone.entities.base.NotificationBase
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class NotificationDL : BaseDL() {
    
    fun getNotifications(): List<Notification> {
        return try {
            val branchId = SessionCache.branchId
            baseDao.excuteDataTable(
                "dbo.Proc_GetListNotification",
                arrayListOf(branchId),
                Notification::class.java
            )
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            emptyList()
        }
    }
    
    fun markNotificationRead(notificationId: String?): Boolean {
        return try {
            baseDao.getDatabase().execSQL(
                "update Notification set IsRead = 1 where NotificationID = ?",
                arrayOf<Any?>(notificationId)
            )
            // True only means execSQL did not throw, so an ID that matches no row still returns
            // true.
            true
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
            false
        }
    }
    
    /** Saves all notifications in one transaction; it is committed only if every save succeeds. */
    fun saveNotifications(values: List<NotificationBase>): Boolean {
        // Starts false, so an empty values list never sets it: nothing is marked successful, false
        // is returned and observers are not told.
        var saved = false
        try {
            DatabaseManager.getInstance().database.beginTransaction()
            for (n in values) {
                saved = NotificationCache.getInstance()
                    .saveWithoutTimestamp(n)
                if (saved) {
                    continue
                }
                // Stopping at the first failed save leaves saved false, which keeps the
                // transaction from being marked successful.
                break
            }
            if (saved) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (ex: Exception) {
            saved = false
            ExceptionLogger.logException(ex)
        } finally {
            // Runs on every path, including after an exception, so the transaction begun above is
            // always ended.
            DatabaseManager.getInstance().database.endTransaction()
        }
        
        if (saved) {
            // Observers hear of the change only after the whole batch succeeded.
            ObserverSyncHelper.getInstance().notifyObservers(arrayListOf("Notification"))
        }
        return saved
    }
    
    companion object {
        private var INSTANCE: NotificationDL? = null
        
        val instance: NotificationDL
            get() {
                if (INSTANCE == null) {
                    INSTANCE = NotificationDL()
                }
                return INSTANCE as NotificationDL
            }
    }
}
