/*
 * Saves a batch of receipt detail rows in one transaction, which is committed only when every row
 * saves.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.worker.database.repository.CAReceiptDetailDB
import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.CAReceiptDetailBase

class CAReceiptDetailDL : BaseDL() {
    fun saveCAReceiptDetails(receiptDetails: ArrayList<CAReceiptDetailBase>): Boolean {
        var result = false
        try {
            DatabaseManager.getInstance().database.beginTransaction()
            for (receiptDetail in receiptDetails) {
                // result takes each row's outcome, and the loop stops at the first false, so later
                // rows are not attempted.
                if (!CAReceiptDetailDB.getInstance()
                        .saveWithoutTimestamp(receiptDetail)
                        .also { result = it }
                ) {
                    break
                }
            }
            // An empty list leaves result false, so nothing is committed and false is returned.
            if (result) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (e: Exception) {
            result = false
            ExceptionLogger.logException(e)
        } finally {
            DatabaseManager.getInstance().database.endTransaction()
        }
        return result
    }
}
