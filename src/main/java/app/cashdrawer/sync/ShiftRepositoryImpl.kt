/*
 * Implements ShiftRepository by delegating each call to the singleton ShiftRecordDL, ShiftDL or
 * CashDrawerDL. Every read catches any exception, logs it through ExceptionLogger and returns
 * null, so a caller cannot tell a failure from an absent result. saveShiftRecord has no catch, so
 * its exceptions reach the caller.
 */
package app.cashdrawer.sync

import app.database.dl.CashDrawerDL
import app.database.dl.ShiftDL
import app.database.dl.ShiftRecordDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.ShiftBase
import vn.com.cyretro.mshopsalephone.entities.base.ShiftRecordBase
import vn.com.cyretro.mshopsalephone.entities.model.CashDrawer
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord

class ShiftRepositoryImpl : ShiftRepository
{
    override suspend fun getOpenShiftRecord(cashDrawerId: String): ShiftRecord? {
        try {
            // Only the drawer ID is supplied, and cashierId is passed as an empty string.
            return ShiftRecordDL.getInstance().getPreviousCashDrawerRecord(
                cashDrawerId = cashDrawerId,
                cashierId = ""
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return null
        }
    }

    override suspend fun getShifts(): java.util.ArrayList<ShiftBase>? {
        try {
            // The result is copied into a new ArrayList to match the declared return type. If the
            // lookup or the copy throws, the method returns null.
            return ArrayList(ShiftDL.getInstance().getAllShifts())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return null
        }
    }

    override suspend fun getCashDrawers(branchId: String): List<CashDrawer>? {
        try {
            return CashDrawerDL.getInstance().getCashDrawers(branchId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return null
        }
    }

    override suspend fun saveShiftRecord(shiftRecord: ShiftRecordBase): Boolean {
        // Returns the data layer's boolean unchanged, and any exception is left to the caller.
        return ShiftRecordDL.getInstance().saveShiftRecord(shiftRecord)
    }

    override suspend fun getShiftRecord(cashierId: String): ShiftRecord? {
        try {
            return ShiftRecordDL.getInstance().getLatestShiftRecordByCashier(cashierId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return null
        }
    }

}
