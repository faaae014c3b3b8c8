/*
 * Reads and saves cashier shift records. Each lookup runs one stored procedure with string
 * parameters and returns the first row, or null when there is none. Exceptions from these lookups
 * are not caught. saveShiftRecord writes through ShiftRecordDB in a transaction and queues a sync
 * upload through SyncDataHelper, as the auto ID save does. getInstance hands out one shared
 * instance.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.worker.database.repository.ShiftRecordDB
import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord

class ShiftRecordDL : BaseDL() {

    fun getShiftRecordByID(id: String): ShiftRecord? {
        val param = ArrayList<String>()
        param.add(id)
        val shiftRecords =
            baseDao.excuteDataTable("dbo.Proc_GetShiftRecordByID", param, ShiftRecord::class.java)
        var record: ShiftRecord? = null
        if (shiftRecords.isNotEmpty()) {
            record = shiftRecords[0]
        }
        return record
    }

    /**
     * Both ids are lowercased before the query, while the other lookups pass ids unchanged.
     * toLowerCase uses the default locale.
     */
    fun getCurrentShiftRecord(cashierId: String, cashDrawerId: String): ShiftRecord? {
        val param = ArrayList<String>()
        param.add(cashierId.toLowerCase())
        param.add(cashDrawerId.toLowerCase())

        val shiftRecords =
            baseDao.excuteDataTable("dbo.Proc_GetCurrentShiftRecord", param, ShiftRecord::class.java)
        var record: ShiftRecord? = null
        if (shiftRecords.isNotEmpty()) {
            record = shiftRecords[0]
        }
        return record
    }

    /**
     * Parameters go in the order drawer id, then cashier id, which is the reverse of
     * getCurrentShiftRecord.
     */
    fun getPreviousCashDrawerRecord(cashDrawerId: String, cashierId: String): ShiftRecord? {
        val param = ArrayList<String>()
        param.add(cashDrawerId)
        param.add(cashierId)

        val shiftRecords = baseDao.excuteDataTable(
            "dbo.Proc_GetInformationPreviousCashDrawerByCashDrawerID",
            param,
            ShiftRecord::class.java
        )
        var record: ShiftRecord? = null
        if (shiftRecords.isNotEmpty()) {
            record = shiftRecords[0]
        }
        return record
    }

    /**
     * Only the first returned row is kept, so which record counts as latest depends on how the
     * procedure orders its rows.
     */
    fun getLatestShiftRecordByCashier(cashierId: String): ShiftRecord? {
        val param = ArrayList<String>()
        param.add(cashierId)

        val shiftRecords = baseDao.excuteDataTable(
            "dbo.Proc_GetLastestShiftRecordByCashierID",
            param,
            ShiftRecord::class.java
        )
        var record: ShiftRecord? = null
        if (shiftRecords.isNotEmpty()) {
            record = shiftRecords[0]
        }
        return record
    }

    /**
     * The transaction is marked successful only when the repository save returns true. The sync
     * record is created after that, before endTransaction runs in finally. A caught exception is
     * logged, and complete keeps its last value.
     */
    fun saveShiftRecord(base: ShiftRecordBase): Boolean {
        var complete = false
        try {
            DatabaseManager.getInstance().database.beginTransaction()

            val repository = ShiftRecordDB.getInstance()

            complete = repository.saveWithoutTimestamp(base)

            if (complete) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }

            SyncDataHelper.getInstance().syncShiftRecord(base)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        } finally {
            DatabaseManager.getInstance().database.endTransaction()
        }
        return complete
    }

    companion object {
        private var instance: ShiftRecordDL? = null

        fun getInstance(): ShiftRecordDL {
            if (instance == null) {
                instance = ShiftRecordDL()
            }
            return instance as ShiftRecordDL
        }
    }
}
