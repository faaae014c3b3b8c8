/*
 * Reads and writes AutoIDBase rows. Both lookups run a stored procedure through baseDao and return
 * the first row, or null when there is none; they log any exception instead of throwing it.
 * saveAutoID writes the row through AutoIDCache inside a transaction on the shared DatabaseManager
 * database, then queues a sync upload record through SyncDataHelper.
 */
package app.database.dl

import app.database.repository.AutoIDCache
import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class AutoIDDL : BaseDL(){
    /**
     * The fixed ref type "550" is the only parameter. An empty result and a caught exception both
     * lead to null.
     */
    fun getAutoIDByRefType(): AutoIDBase? {
        try {
            val list =
                baseDao.excuteDataTable("dbo.Proc_GetAutoIDByRefType", arrayListOf("550"), AutoIDBase::class.java)
            if (list.size > 0) {
                return list[0]
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return null
    }

    /**
     * Defaults are VoucherType.SAINVOICE and the session user. The employee id is lowercased
     * before the query, and a null type or employee goes in as a null parameter.
     */
    fun getAutoIDByRefTypeAndEmployee(type:VoucherType? = VoucherType.SAINVOICE, employee:String? = SessionCache.userId): AutoIDBase?{
        var employeeBase : AutoIDBase? = null
        try {
            val list = baseDao.excuteDataTable("dbo.Proc_GetAutoIDByRefTypeAndEmployeeID", arrayListOf(type?.value?.toString(), employee?.lowercase()), AutoIDBase::class.java)
            if(list.isNotEmpty())
                employeeBase = list[0]

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return employeeBase
    }

    /**
     * The transaction is marked successful only when the cache save returns true, and
     * endTransaction in finally then ends it. The sync record is queued before endTransaction is
     * called.
     */
    fun saveAutoID(base: AutoIDBase): Boolean{
        var complete = false
        try {
            DatabaseManager.getInstance().database.beginTransaction()

            val repository = AutoIDCache.getInstance()
            complete = repository.saveWithoutTimestamp(base)

            if (complete) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }

            SyncDataHelper.getInstance().syncAutoID(base)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        } finally {
            DatabaseManager.getInstance().database.endTransaction()
        }
        return complete
    }
}
