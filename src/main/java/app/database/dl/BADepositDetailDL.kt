/*
 * Saves deposit detail rows one at a time in a single transaction and commits only if each row
 * saves.
 */
package app.database.dl

import app.database.repository.BADepositDetailCache
import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.BADepositDetailBase

class BADepositDetailDL {
    /**
     * The loop stops at the first row whose save returns false, and that transaction is not
     * committed. An empty list leaves complete false, so false is returned. Any exception also
     * forces false.
     */
    fun saveBADepositDetails(list: ArrayList<BADepositDetailBase>): Boolean {
        var complete = false
        try {
            DatabaseManager.getInstance().database.beginTransaction()

            for (base in list) {
                complete = BADepositDetailCache.getInstance().saveWithoutTimestamp(base)
                if (!complete) {
                    break
                }
            }

            if (complete) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (ex: Exception) {
            complete = false
            ExceptionLogger.logException(ex)
        } finally {
            DatabaseManager.getInstance().database.endTransaction()
        }
        return complete
    }
}
