/*
 * Reads and writes bank withdrawal vouchers. getAllBAWithdraws runs a stored procedure with no
 * parameters. saveBAWithdraw writes the header through BAWithdrawCache and then the details
 * through BAWithdrawDetailDB, and only opens a transaction when asked. getInstance creates a
 * shared instance on first use and returns it.
 */
package app.database.dl

import app.database.repository.BAWithdrawCache
import vn.com.cyretro.mshopsalephone.worker.database.repository.BAWithdrawDetailDB
import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.BAWithdrawBase
import vn.com.cyretro.mshopsalephone.entities.base.BAWithdrawDetailBase
import vn.com.cyretro.mshopsalephone.entities.model.BAWithdraw

class BAWithdrawDL : BaseDL() {
    /**
     * Exceptions from baseDao are not caught here, so they reach the caller.
     */
    fun getAllBAWithdraws(): List<BAWithdraw> {
        return baseDao.excuteDataTable("dbo.Proc_SelectBAWithdraw", ArrayList(), BAWithdraw::class.java)
    }

    /**
     * Details are written only if the header save returns true. Success is marked only when both
     * saves succeed and useTransaction is true; otherwise the caller manages the transaction. A
     * caught exception is logged, and complete keeps its last value.
     */
    fun saveBAWithdraw(
        base: BAWithdrawBase,
        list: ArrayList<BAWithdrawDetailBase>,
        useTransaction: Boolean
    ): Boolean {
        var complete = false
        try {
            if (useTransaction) {
                DatabaseManager.getInstance().database.beginTransaction()
            }

            // xử lý lưu tiền mặt
            complete = BAWithdrawCache.getInstance().saveWithoutTimestamp(base)

            if (complete) {
                complete =
                    BAWithdrawDetailDB.getInstance()
                        .saveAll(list)
            }
            if (complete) {
                if (useTransaction) {
                    DatabaseManager.getInstance().database.setTransactionSuccessful()
                }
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

    companion object {
        private var instance: BAWithdrawDL? = null

        /**
         * The first call creates the instance, and later calls return that same one.
         */
        fun getInstance(): BAWithdrawDL {
            if (instance == null) {
                instance = BAWithdrawDL()
            }
            return instance as BAWithdrawDL
        }
    }

}
