/*
 * Reads deposits and cash receipts for a shift record and saves receipts, either alone in their
 * own transaction or with detail rows under the caller's choice of transaction. Unlike most of
 * these classes, it has a public constructor and no shared instance.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.worker.database.repository.CAReceiptDetailDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.CAReceiptDB
import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.CAReceiptBase
import vn.com.cyretro.mshopsalephone.entities.base.CAReceiptDetailBase
import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt

class CAReceiptDL : BaseDL() {
    @Throws(Exception::class)
    fun getBADeposits(caBookGuid: String): List<BADeposit> {
        // caBookGuid is the only argument passed to the procedure, and query errors propagate to
        // the caller.
        return getBaseDao()
            .query(
                "dbo.Proc_GetAllBADepositByShiftRecord",
                arrayListOf(caBookGuid),
                BADeposit::class.java
            )
    }

    @Throws(Exception::class)
    fun getCAReceipts(shitRecordGuid: String): List<CAReceipt>? {
        // shitRecordGuid is passed as the single procedure argument, and errors propagate to the
        // caller.
        return getBaseDao()
            .query(
                "dbo.Proc_GetAllCAReceiptByShiftRecord",
                arrayListOf(shitRecordGuid),
                CAReceipt::class.java
            )
    }

    /**
     * Always opens and ends its own transaction and commits only when the save returns true. If
     * the save throws, result keeps its initial false and false is returned.
     */
    fun saveCAReceipt(caReceipt: CAReceiptBase): Boolean {
        var result = false
        try {
            DatabaseManager.getInstance().database.beginTransaction()
            result = CAReceiptDB.getInstance().saveWithoutTimestamp(caReceipt)
            if (result) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        } finally {
            DatabaseManager.getInstance().database.endTransaction()
        }
        return result
    }

    /**
     * Header first, then details only after a true header save. The transaction is opened,
     * committed and ended here only when the flag is true; otherwise the caller owns it.
     */
    fun saveCAReceiptWithDetails(
        caReceipt: CAReceiptBase,
        caReceiptDetails: ArrayList<CAReceiptDetailBase>,
        beginTransactionAndSetSuccessful: Boolean
    ): Boolean {
        var result = false
        try {
            // The transaction is only managed here when the caller asks for it
            if (beginTransactionAndSetSuccessful) {
                DatabaseManager.getInstance().database.beginTransaction()
            }
            if (CAReceiptDB.getInstance().saveWithoutTimestamp(caReceipt)
                    .also { result = it }
            ) {
                result = CAReceiptDetailDB.getInstance()
                    .saveAll(caReceiptDetails)
            }
            if (result && beginTransactionAndSetSuccessful) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (e: Exception) {
            // Logged only; the returned value is result as it stood before the failure.
            ExceptionLogger.logException(e)
        } finally {
            if (beginTransactionAndSetSuccessful) {
                DatabaseManager.getInstance().database.endTransaction()
            }
        }
        return result
    }
}
