/*
 * Saves a cash payment header with its detail rows, optionally inside its own transaction, and
 * lists payments from a stored procedure. The shared instance is created on first use.
 */
package app.database.dl

import vn.com.cyretro.mshopsalephone.worker.database.repository.CAPaymentDetailDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.CAPaymentDB
import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.CAPaymentBase
import vn.com.cyretro.mshopsalephone.entities.base.CAPaymentDetailBase
import vn.com.cyretro.mshopsalephone.entities.model.CAPayment

class CAPaymentDL private constructor() : BaseDL() {
    val cAPayments: List<CAPayment>
        @Throws(Exception::class)
        get() = getBaseDao()
            .query(
                "dbo.Proc_SelectCAPayment", ArrayList<String>(), CAPayment::class.java
            )

    /**
     * When beginTransactionAndSetSuccessful is false, the caller must already hold a transaction
     * and must commit and end it itself, so several saves can share one.
     */
    fun saveCAPayment(
        caPayment: CAPaymentBase,
        paymentDetails: ArrayList<CAPaymentDetailBase>,
        beginTransactionAndSetSuccessful: Boolean
    ): Boolean {
        var result = false
        try {
            // The transaction is only managed here when the caller asks for it
            if (beginTransactionAndSetSuccessful) {
                DatabaseManager.getInstance().database.beginTransaction()
            }
            // Details are saved only when the header save returns true; a false header save leaves
            // result false and skips them.
            if (CAPaymentDB.getInstance().saveWithoutTimestamp(caPayment)
                    .also { result = it }
            ) {
                result = CAPaymentDetailDB.getInstance().saveAll(paymentDetails)
            }
            if (result && beginTransactionAndSetSuccessful) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
            }
        } catch (e: Exception) {
            // Exceptions are logged, not rethrown, and the method returns whatever result held
            // when the throw happened.
            ExceptionLogger.logException(e)
        } finally {
            if (beginTransactionAndSetSuccessful) {
                // Ending without setTransactionSuccessful discards the writes, so an unsuccessful
                // save is not kept.
                DatabaseManager.getInstance().database.endTransaction()
            }
        }
        return result
    }

    companion object {
        private var instance: CAPaymentDL? = null
        fun getInstance(): CAPaymentDL {
            if (instance == null) {
                instance = CAPaymentDL()
            }
            return instance!!
        }
    }
}
