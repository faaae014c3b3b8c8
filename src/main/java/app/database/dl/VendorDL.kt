/*
 * Reads vendors (partners for the session branch, personal shippers, one by id and several by
 * phone) and saves a vendor, handing it to SyncDataHelper after a successful save. Every read logs
 * a failing query and returns an empty list or null instead of throwing. A single instance is
 * created on first call and reused.
 */
package app.database.dl

import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.base.VendorBase
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.enums.CustomerType
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class VendorDL private constructor() : BaseDL() {
    val partnerVendors: List<Vendor>
        get() {
            try {
                // The branch id is read from SessionCache on each access, so the list follows the
                // current session's branch.
                return getBaseDao()
                    .query(
                        "dbo.Proc_GetAllVendorIsPartner",
                        arrayListOf(SessionCache.getBranchId()),
                        Vendor::class.java
                    )
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
            return emptyList()
        }

    /**
     * The active personal shippers (VendorType PERSONAL), by name; a failed query is logged and
     * gives an empty list.
     */
    val personalVendors: List<Vendor>
        get() {
            try {
                return getBaseDao().query(
                    "dbo.Proc_GetAllVendorPersonal",
                    arrayListOf(CustomerType.PERSONAL.value.toString()),
                    Vendor::class.java
                )
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
            return emptyList()
        }

    fun getVendorById(vendorId: String?): Vendor? {
        try {
            // Only the first matching row is returned. No row and a failed query both give null,
            // so callers cannot tell them apart.
            return getBaseDao()
                .query(
                    "dbo.Proc_SelectVendor_ByID",
                    arrayListOf(vendorId),
                    Vendor::class.java
                )
                .firstOrNull()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return null
    }

    fun getVendorsByPhone(phoneNumber: String?): List<Vendor> {
        try {
            // All matching rows are returned, and a null number is passed as a null element.
            return getBaseDao()
                .query(
                    "dbo.Proc_GetVendorPersonalByPhoneNumber",
                    arrayListOf(phoneNumber),
                    Vendor::class.java
                )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return emptyList()
    }

    fun saveVendor(vendor: VendorBase): Boolean {
        var result = false
        try {
            // Opens its own transaction, and the save is committed only when it returns true.
            DatabaseManager.getInstance().database.beginTransaction()
            // If the sync call below throws, the exception is only logged and true is still
            // returned, because result was already set by this save.
            if (getBaseDao().save(vendor).also { result = it }) {
                DatabaseManager.getInstance().database.setTransactionSuccessful()
                // Runs after setTransactionSuccessful but before endTransaction in finally, so the
                // transaction is still open while syncing.
                SyncDataHelper.syncVendor(vendor)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        } finally {
            DatabaseManager.getInstance().database.endTransaction()
        }
        return result
    }

    companion object {
        private var instance: VendorDL? = null
        fun getInstance(): VendorDL {
            if (instance == null) {
                instance = VendorDL()
            }
            return instance!!
        }
    }
}
