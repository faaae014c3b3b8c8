/*
 * Saves bank deposit vouchers to the local database. saveBADeposit writes the header alone in its
 * own transaction. saveBADepositWithDetails writes the header and then its details, and lets the
 * caller choose whether this method opens a transaction. Both return whether the writes reported
 * success, and they log exceptions instead of throwing them.
 */
package app.database.dl

import app.database.repository.BADepositCache
import app.database.repository.BADepositDetailCache
import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.BADepositBase
import vn.com.cyretro.mshopsalephone.entities.base.BADepositDetailBase

class BADepositDL : BaseDL() {
    /**
     * Success is marked only when the header save returns true. Otherwise endTransaction in
     * finally ends the transaction without committing.
     */
    fun saveBADeposit(base: BADepositBase): Boolean {
        var complete = false
        try {
            DatabaseManager.getInstance().database.beginTransaction()

            // xử lý lưu tiền mặt
            val repository = BADepositCache.getInstance()
            complete = repository.saveWithoutTimestamp(base)

            if (complete) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        } finally {
            DatabaseManager.getInstance().database.endTransaction()
        }
        return complete
    }

    /**
     * Details are saved only after the header save returns true. With useTransaction false, no
     * transaction calls are made here and the caller owns begin, success and end. Example: the
     * header returns true and saveAll returns false, so the result is false and nothing is marked
     * successful.
     */
    fun saveBADepositWithDetails(base: BADepositBase, details: ArrayList<BADepositDetailBase>, useTransaction: Boolean): Boolean {
        var complete = false
        try {
            if (useTransaction) {
                DatabaseManager.getInstance().database.beginTransaction()
            }

            // xử lý lưu tiền mặt
            complete = BADepositCache.getInstance().saveWithoutTimestamp(base)

            if (complete) {
                complete =
                    BADepositDetailCache.getInstance().saveAll(details)
            }
            if (complete && useTransaction) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        } finally {
            if (useTransaction) {
                DatabaseManager.getInstance().database.endTransaction()
            }
        }
        return complete
    }

}
