/*
 * Builds document reference numbers from an auto-number record kept in the database, and advances
 * that record once numbers are used. generateAutoNumber reads the record, tied to the current
 * employee if one exists and otherwise matched by ref type. It then builds a key from an optional
 * branch prefix, the two-digit year, the month and the book number, and appends a zero-padded
 * counter. When the key differs from the stored prefix, it resets the stored counter to zero and
 * saves it. Apart from that reset, the counter only moves in updateAutoID, which saves the record
 * and notifies sync observers on success.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.AutoIDDL
import app.database.dl.DBOptionDL
import app.util.ExceptionLogger
import sync.observer.ObserverSyncHelper
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.base.AutoIDBase
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AutoIDBL {

    companion object {
        private var instance : AutoIDBL? = null

        /**
         * Creates one shared instance on the first call and returns that same instance afterwards.
         */
        fun getInstance() : AutoIDBL {
            if (instance == null) {
                instance = AutoIDBL()
            }

            return instance as AutoIDBL
        }
    }

    /**
     * get branch refno prefix
     */
    private fun getBranchRefNoPrefix(): String? {
        // Reads the BranchRefNoPrefix option for the session branch, using an empty id when there
        // is no branch, and takes the first row's value; the result is null when no row exists.
        return DBOptionDL.getInstance().getDBOptionsByListOptionID(
            "BranchRefNoPrefix",
            SessionCache.branchId ?: ""
        )
            .firstOrNull()
            ?.optionValue
    }

    /**
     * check chi nhanh co dung BranchRefNoPrefix
     */
    private fun isUseBranchRefNoPrefix(): Boolean? {
        val value = DBOptionDL.getInstance().getDBOptionsByListOptionID(
            "IsUseBranchRefNoPrefix",
            SessionCache.branchId ?: ""
        )
            .firstOrNull()
            ?.optionValue ?: ""

        // Only "true" or "1", in any case, count as enabled; a missing option becomes "" and so
        // gives false.
        return value.equals("true", ignoreCase = true) || value.equals("1", ignoreCase = true)
    }

    /**
     * get autonumber from db
     */
    fun getAutoIDBase(): AutoIDBase? {
        // Prefers the employee-specific record and falls back to the ref-type record; the result
        // is null if neither exists.
        return AutoIDDL().getAutoIDByRefTypeAndEmployee()
            ?: AutoIDDL().getAutoIDByRefType()
    }

    /**
     * generator autonumber
     */
    fun generateAutoNumber(value: Int = 0): String {
        try {
            // Without an auto-number record, "" is returned and nothing is saved.
            val autoID = getAutoIDBase() ?: return ""

            val stringBuilder = StringBuilder("")
            for (i in 0 until autoID.lengthOfValue) {
                stringBuilder.append("0")
            }

            // Turns lengthOfValue into a padded width format; for example, 5 gives "%05d", so 7 is
            // rendered as "00007".
            val numberFormat = "%" + String.format(
                Locale.US,
                "%02d",
                stringBuilder.length
            ) + "d"
            var indexGen: String

            // nam hien thi
            var year = Calendar.getInstance().get(Calendar.YEAR)
                .toString()
            // Keeps the last two digits of the year, so 2024 becomes "24".
            if (year.length >= 2) {
                year = year[year.length - 2].toString() + year[year.length - 1]
            }
            // thang
            var displayMonth : String

            // kiem tra co dung brachRefNoPrefix
            if (isUseBranchRefNoPrefix() == true) {
                val prefix = getBranchRefNoPrefix() ?: ""
                displayMonth = String.format(
                    Locale.US,
                    "%02d",
                    Calendar.getInstance()
                        .get(Calendar.MONTH) + 1
                )
                val bookNo = String.format(Locale.US, "%02d", autoID.bookNumber)

                // With prefix "HN", year 24, March and book 3, this gives "HN-240303".
                indexGen = "$prefix-$year" + displayMonth + bookNo
            } else {
                displayMonth = String.format(
                    Locale.US,
                    "%02d",
                    Calendar.getInstance()
                        .get(Calendar.MONTH) + 1
                )
                val bookNo = String.format(Locale.US, "%02d", autoID.bookNumber)

                // Without a branch prefix, the same values give "240303".
                indexGen = year + displayMonth + bookNo
            }

            val lowerIndexGen = indexGen.toLowerCase(Locale.US)

            // A case-insensitive match means the period and book are unchanged, so the counter is
            // stored value plus offset plus one; for example, value 41, offset 0 and width 5 give
            // "24030300042".
            if (lowerIndexGen == autoID.prefix?.toLowerCase(Locale.US))
            {
                indexGen += String.format(Locale.US, numberFormat, value + autoID.value + 1)
            } else {
                // A new month, year, book or prefix starts a fresh sequence: the key is stored,
                // the counter is reset to 0 and saved, and the number ends in 1 without adding the
                // offset.
                autoID.prefix = indexGen
                autoID.value = 0
                autoID.editMode = EditMode.EDIT.value
                autoID.modifiedBy = MISACache.getInstance().loginObject?.fullName
                autoID.modifiedDate = Date()
                saveAutoID(autoID)
                indexGen += String.format(Locale.US, numberFormat, 1)
            }

            return indexGen
        } catch (ex: Exception) {
            // Any failure is logged and "" is returned.
            ExceptionLogger.logException(ex)
        }

        return ""
    }

    /**
     * save autoID to db
     */
    fun saveAutoID(autoID: AutoIDBase): Boolean {
        return AutoIDDL().saveAutoID(autoID)
    }

    /**
     * update autoID to db then notify sync
     */
    fun updateAutoID(autonumber: String, quantity: Int = 1) {
        // Re-reads the record with the same lookup that generation uses, then adds the used
        // quantity to its counter.
        val autoID = getAutoIDBase() ?: return

        autoID.value += quantity
        autoID.modifiedDate = Date()
        autoID.modifiedBy = MISACache.getInstance().loginObject?.fullName

        // When book numbers are not kept per device, the record is also stamped with the current
        // user's name and id.
        if (!AppSession.dbOptionValue.bookNumberByDevice) {
            autoID.lastUserName = MISACache.getInstance().loginObject?.fullName
            autoID.employeeID = MISACache.getInstance().loginObject?.userId
        }
        autoID.editMode = EditMode.EDIT.value
        // Sync observers hear about "AutoID" only when the save reports success.
        if (saveAutoID(autoID)) {
            ObserverSyncHelper.getInstance().notifyObservers(arrayListOf("AutoID"))
        }
    }
}
