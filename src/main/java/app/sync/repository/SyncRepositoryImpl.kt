/*
 * Implements the sync storage contract along two paths: stored-procedure queries and saves through
 * dbClient for sync bookkeeping, and direct work on the local database through the DatabaseManager
 * singleton for downloaded table data. downloadSyncData is the main flow. It resolves a per-table
 * repository with getTableEntry, removes deleted rows via getPrimaryKeyColumn and
 * deleteRecordsByIds, then parses the decompressed JSON and saves it, all inside one transaction.
 * The public methods catch exceptions from their main work, log or print them, and fall back to a
 * default such as true, false, an empty list, null or an empty string. The class itself keeps no
 * mutable state; the open database lives in DatabaseManager.
 */
package app.sync.repository

import app.data.procedure.DbOperations
import app.database.repository.AccessTimeCache
import app.database.repository.AspNetUsersCache
import app.database.repository.AutoIDCache
import app.database.repository.BADepositCache
import app.database.repository.BADepositDetailCache
import app.database.repository.BAWithdrawCache
import vn.com.cyretro.mshopsalephone.worker.database.repository.BAWithdrawDetailDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.BranchDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.CAPaymentDetailDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.CAPaymentDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.CAReceiptDetailDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.CAReceiptDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.CardDB
import app.database.repository.CashDrawerRepository
import app.database.repository.CommonPickListRepository
import app.database.repository.CustomerCategoryRepository
import app.database.repository.CustomerRepository
import app.database.repository.DBOptionRepository
import app.database.repository.EInvoiceRepository
import app.database.repository.EcomMappingRepository
import app.database.repository.EmployeeRepository
import app.database.repository.EmployeeRoleRepository
import app.database.repository.FileResourceRepository
import app.database.repository.ForceSynchronizeTableRepository
import app.database.repository.InventoryItemCache
import app.database.repository.InventoryItemCategoryRepository
import app.database.repository.InventoryItemClosingRepository
import app.database.repository.InventoryItemDetailCache
import app.database.repository.LocationCache
import app.database.repository.LotCache
import app.database.repository.LotDetailCache
import app.database.repository.MemberLevelCache
import app.database.repository.NotificationCache
import vn.com.cyretro.mshopsalephone.worker.database.repository.PricePolicyBranchApplyDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.PricePolicyDetailDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.PricePolicyDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.PrintInvoiceOptionDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.PrintStampDetailDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.PrintStampDB
import app.database.repository.PromotionBranchApplyRepository
import app.database.repository.PromotionDetailRepository
import app.database.repository.PromotionQuantityConditionRepository
import app.database.repository.PromotionRepository
import app.database.repository.PromotionValueConditionRepository
import app.database.repository.RefTypeRepository
import app.database.repository.RoleRepository
import app.database.repository.SAInvoiceCouponRepository
import app.database.repository.SAInvoiceDetailRepository
import app.database.repository.SAInvoicePaymentRepository
import app.database.repository.SAInvoiceReceiptReferenceRepository
import app.database.repository.SAInvoiceRepository
import app.database.repository.SAOrderCache
import app.database.repository.SAOrderCouponRepository
import app.database.repository.SAOrderDetailCache
import app.database.repository.SaleChannelCache
import app.database.repository.SerialCache
import app.database.repository.SerialDetailCache
import app.database.repository.ShiftCache
import vn.com.cyretro.mshopsalephone.worker.database.repository.ShiftRecordDetailDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.ShiftRecordDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.ShippingBillDetailDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.ShippingBillDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.ShippingPartnerAccountDB
import vn.com.cyretro.mshopsalephone.worker.database.repository.StockDB
import app.database.repository.SyncDownloadErrorRepository
import app.database.repository.SyncDownloadGroupLastSyncDateRepository
import app.database.repository.SyncUploadArchiveRepository
import app.database.repository.SyncUploadConfigRepository
import app.database.repository.SyncUploadDataRepository
import app.database.repository.TransferOrderDetailRepository
import app.database.repository.TransferOrderRepository
import app.database.repository.UnitConvertRepository
import app.database.repository.UnitRepository
import app.database.repository.VendorCategoryRepository
import app.database.repository.VendorRepository
import app.database.repository.VoucherRepository
import app.db.base.DatabaseManager
import app.db.base.Repository
import app.util.ExceptionLogger
import app.util.StringUtils
import java.util.Locale
import vn.com.cyretro.mshopsalephone.entities.base.CustomerBase
import vn.com.cyretro.mshopsalephone.entities.base.SyncDownloadGroupLastSyncDateBase
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadConfigBase
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadDataBase
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ForceSynchronizeTable
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.EnumEditMode
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.SyncDownloadData
import vn.com.cyretro.mshopsalephone.worker.util.AppConstants
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class SyncRepositoryImpl(private val dbClient: DbOperations) : SyncRepository {

    /**
     * Names matched case-insensitively by isTableSyncable; downloaded rows for these tables are
     * saved with saveAll, which ignores the force-download flag.
     */
    private val excludedTables = arrayOf("DBOption")

    /**
     * Checks only the exclusion list, not whether the table is synchronized at all: "dboption"
     * gives false, "Customer" gives true.
     */
    private fun isTableSyncable(tableName: String): Boolean {
        return !excludedTables.any { it.equals(tableName, ignoreCase = true) }
    }

    // Returns the repository for a synchronized table, or null if the table is not synchronized.
    private fun <T> getTableEntry(tableName: String): Repository<T>? {
        // The membership check is exact and case-sensitive and runs first, so a name handled in
        // the when below but absent from syncTableNames still yields null. A listed name with no
        // branch falls to else and also yields null.
        if (!AppConstants.syncTableNames.contains(tableName)) {
            return null
        }
        // Because T is erased, `as?` can only check that the singleton is a Repository, so T is
        // whatever the caller supplies; downloaded records are typed by the entry's own
        // getArrayType instead.
        @Suppress("UNCHECKED_CAST")
        return when (tableName) {
            "SAInvoice" -> SAInvoiceRepository.getInstance() as? Repository<T>
            "Vendor" -> VendorRepository.getInstance() as? Repository<T>
            "Customer" -> CustomerRepository.instance as? Repository<T>
            "Unit" -> UnitRepository.getInstance() as? Repository<T>
            "DBOption" -> DBOptionRepository.instance as? Repository<T>
            "EInvoice" -> EInvoiceRepository.getInstance() as? Repository<T>
            "CashDrawer" -> CashDrawerRepository.instance as? Repository<T>
            "CAPayment" -> CAPaymentDB.getInstance() as? Repository<T>
            "CAPaymentDetail" -> CAPaymentDetailDB.getInstance() as? Repository<T>
            "ShippingBill" -> ShippingBillDB.getInstance() as? Repository<T>
            "ShippingBillDetail" -> ShippingBillDetailDB.getInstance() as? Repository<T>
            "Promotion" -> PromotionRepository.instance as? Repository<T>
            "PromotionValueCondition" -> PromotionValueConditionRepository.instance as? Repository<T>
            "PromotionQuantityCondition" -> PromotionQuantityConditionRepository.instance as? Repository<T>
            "PromotionDetail" -> PromotionDetailRepository.instance as? Repository<T>
            "PromotionBranchApply" -> PromotionBranchApplyRepository.instance as? Repository<T>
            "BADeposit" -> BADepositCache.getInstance() as? Repository<T>
            "BADepositDetail" -> BADepositDetailCache.getInstance() as? Repository<T>
            "BAWithdraw" -> BAWithdrawCache.getInstance() as? Repository<T>
            "BAWithdrawDetail" -> BAWithdrawDetailDB.getInstance() as? Repository<T>
            "CustomerCategory" -> CustomerCategoryRepository.instance as? Repository<T>
            "EcomMapping" -> EcomMappingRepository.instance as? Repository<T>
            "Employee" -> EmployeeRepository.getInstance() as? Repository<T>
            "EmployeeRole" -> EmployeeRoleRepository.getInstance() as? Repository<T>
            "Notification" -> NotificationCache.getInstance() as? Repository<T>
            "PricePolicy" -> PricePolicyDB.getInstance() as? Repository<T>
            "PricePolicyBranchApply" -> PricePolicyBranchApplyDB.getInstance() as? Repository<T>
            "PricePolicyDetail" -> PricePolicyDetailDB.getInstance() as? Repository<T>
            "PrintStampDetail" -> PrintStampDetailDB.getInstance() as? Repository<T>
            "PrintInvoiceOption" -> PrintInvoiceOptionDB.getInstance() as? Repository<T>
            "TransferOrder" -> TransferOrderRepository.instance as? Repository<T>
            "TransferOrderDetail" -> TransferOrderDetailRepository.instance as? Repository<T>
            "LotDetail" -> LotDetailCache.getInstance() as? Repository<T>
            "SaleChannel" -> SaleChannelCache.getInstance() as? Repository<T>
            "SAOrder" -> SAOrderCache.getInstance() as? Repository<T>
            "SAOrderDetail" -> SAOrderDetailCache.getInstance() as? Repository<T>
            "InventoryItemDetail" -> InventoryItemDetailCache.getInstance() as? Repository<T>
            "InventoryItemCategory" -> InventoryItemCategoryRepository.getInstance() as? Repository<T>
            "InventoryItem" -> InventoryItemCache.getInstance() as? Repository<T>
            "SerialDetail" -> SerialDetailCache.getInstance() as? Repository<T>
            "Serial" -> SerialCache.getInstance() as? Repository<T>
            "Branch" -> BranchDB.getInstance() as? Repository<T>
            "Lot" -> LotCache.getInstance() as? Repository<T>
            "InventoryItemClosing" -> InventoryItemClosingRepository.getInstance() as? Repository<T>
            "FileResource" -> FileResourceRepository.getInstance() as? Repository<T>
            "SAOrderCoupon" -> SAOrderCouponRepository.getInstance() as? Repository<T>
            "SAInvoiceCoupon" -> SAInvoiceCouponRepository.getInstance() as? Repository<T>
            "Stock" -> StockDB.getInstance() as? Repository<T>
            "PrintStamp" -> PrintStampDB.getInstance() as? Repository<T>
            "ShippingPartnerAccount" -> ShippingPartnerAccountDB.getInstance() as? Repository<T>
            "AspNetUsers" -> AspNetUsersCache.getInstance() as? Repository<T>
            "RefType" -> RefTypeRepository.instance as? Repository<T>
            "CAReceipt" -> CAReceiptDB.getInstance() as? Repository<T>
            "CAReceiptDetail" -> CAReceiptDetailDB.getInstance() as? Repository<T>
            "SAInvoiceDetail" -> SAInvoiceDetailRepository.getInstance() as? Repository<T>
            "SAInvoiceReceiptReference" -> SAInvoiceReceiptReferenceRepository.getInstance() as? Repository<T>
            "SAInvoicePayment" -> SAInvoicePaymentRepository.getInstance() as? Repository<T>
            "SyncUploadConfig" -> SyncUploadConfigRepository.instance as? Repository<T>
            "SyncUploadData" -> SyncUploadDataRepository.getInstance() as? Repository<T>
            "SyncUploadArchive" -> SyncUploadArchiveRepository.instance as? Repository<T>
            "SyncDownloadError" -> SyncDownloadErrorRepository.instance as? Repository<T>
            "SyncDownloadGroupLastSyncDate" -> SyncDownloadGroupLastSyncDateRepository.instance as? Repository<T>
            "ForceSynchronizeTable" -> ForceSynchronizeTableRepository.getInstance() as? Repository<T>
            "Location" -> LocationCache.getInstance() as? Repository<T>
            "Shift" -> ShiftCache.getInstance() as? Repository<T>
            "Role" -> RoleRepository.getInstance() as? Repository<T>
            "Card" -> CardDB.getInstance() as? Repository<T>
            "MemberLevel" -> MemberLevelCache.getInstance() as? Repository<T>
            "Voucher" -> VoucherRepository.getInstance() as? Repository<T>
            "AutoID" -> AutoIDCache.getInstance() as? Repository<T>
            "VendorCategory" -> VendorCategoryRepository.getInstance() as? Repository<T>
            "AccessTime" -> AccessTimeCache.getInstance() as? Repository<T>
            "CommonPickList" -> CommonPickListRepository.instance as? Repository<T>
            "ShiftRecord" -> ShiftRecordDB.getInstance() as? Repository<T>
            "ShiftRecordDetail" -> ShiftRecordDetailDB.getInstance() as? Repository<T>
            "UnitConvert" -> UnitConvertRepository.getInstance() as? Repository<T>
            else -> null
        }
    }

    /**
     * Takes a ";"-separated ID string, splits it with splitTableNames (so each ID is lower-cased),
     * and deletes matching rows with one delete call per ID. For example, "A1;B2" deletes rows
     * whose key equals "a1", then "b2". Null or empty input deletes nothing.
     */
    private fun deleteRecordsByIds(ids: String, tableName: String, primaryKey: String): Boolean {
        val idArray = splitTableNames(ids)
        if (idArray != null) {
            for (i in idArray.indices) {
                // The ID is bound as a parameter to the placeholder rather than spliced into SQL;
                // the table name is bracket-quoted in the delete call.
                val condition = "$primaryKey =?"
                DatabaseManager.getInstance().openDatabase()
                DatabaseManager.getInstance().database.delete("[$tableName]", condition, arrayOf(idArray[i]))
            }
        }
        // The result is true even when no row matched, and downloadSyncData does not use it.
        return true
    }

    /**
     * Explicit branches cover tables whose key column does not follow the naming convention; any
     * other name gets tableName + "ID", so "Vendor" maps to "VendorID". Matching is
     * case-sensitive.
     */
    private fun getPrimaryKeyColumn(tableName: String): String {
        return when (tableName) {
            "SAInvoice" -> "RefID"
            "SAInvoiceDetail" -> "RefDetailID"
            "CommonPickList" -> "PickListID"
            "AutoID" -> "ID"
            "AspNetUsers" -> "ID"
            "CAPayment", "CAReceipt", "BADeposit", "BAWithdraw", "TransferOrder" -> "RefID"
            "CAPaymentDetail", "CAReceiptDetail", "BADepositDetail", "BAWithdrawDetail",
            "TransferOrderDetail" -> "RefDetailID"
            "SAOrder" -> "OrderID"
            "SAOrderDetail" -> "OrderDetailID"
            "ShippingPartnerAccount" -> "PartnerAccountID"
            "PrintInvoiceOption" -> "PrintOptionID"
            "RefType" -> "RefType"
            "SyncUploadArchive" -> "SyncUploadDataID"
            "SyncDownloadGroupLastSyncDate" -> "SyncDownloadGroupID"
            "AccessTime" -> "EmployeeID"
            else -> "${tableName}ID"
        }
    }

    // Splits a ";"-separated list into lower-cased entries, or returns null for null or empty input.
    private fun splitTableNames(names: String?): MutableList<String>? {
        // Empty input returns null, like null input. The separator is kept literally, so
        // "Customer;Vendor;" becomes ["customer", "vendor", ""], with an empty last entry from the
        // trailing ";". Lower-casing uses the default locale.
        if (names != null && names.isNotEmpty()) {
            return names.lowercase(Locale.getDefault())
                .split(";")
                .toMutableList()
        }
        return null
    }

    /**
     * The procedure receives lastSyncTime first, then syncType as a decimal string, in that order.
     * A failure is only printed, and the caller gets no signal.
     */
    override fun updateLastSyncTime(syncType: Int, lastSyncTime: String) {
        try {
            val params = ArrayList<String?>().apply {
                add(lastSyncTime)
                add(syncType.toString())
            }
            dbClient.execute("dbo.Proc_UpdateLastSyncTime", params)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Replaces the working database by closing it, deleting it, then copying a fresh one in and
     * reopening. If deleteDatabase returns false, nothing is copied and the existing database is
     * reopened. Exceptions are logged.
     */
    override fun commitDatabase() {
        try {
            DatabaseManager.getInstance().closeDatabase()
            if (DatabaseManager.getInstance().deleteDatabase()) {
                DatabaseManager.getInstance().copyIfMissing()
                DatabaseManager.getInstance().openDatabase()
            } else {
                DatabaseManager.getInstance().openDatabase()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Calls deleteFromTable on ForceSynchronizeTable and returns false when it reports zero or
     * fewer rows affected; a positive count returns true.
     */
    override fun hasForceSyncTables(): Boolean {
        var isDeleteSuccess = true
        try {
            val rowsAffected = DatabaseManager.getInstance().deleteFromTable("ForceSynchronizeTable")
            if (rowsAffected <= 0) {
                isDeleteSuccess = false
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return isDeleteSuccess
    }

    /**
     * Applies one table's downloaded changes, deletions first and then inserts or updates, in a
     * single transaction. The return is false only when an exception occurred or the repository's
     * save returned false. A table with no repository returns true and writes nothing.
     */
    override fun <T> downloadSyncData(data: SyncDownloadData, isForceDownload: Boolean): Boolean {
        // A null table name becomes "", which then goes through the same lookup as any other name.
        val tableName = data.tableName ?: ""
        val tableEntry = getTableEntry<T>(tableName) ?: return true
        var isSaveSuccess = true
        try {
            // Opening the transaction before the deletes lets deletions and saves be kept or
            // dropped together.
            DatabaseManager.getInstance().database.beginTransaction()

            // Deletes run before inserts and updates, so an ID present in both lists ends up
            // holding the downloaded version.
            data.deleteList?.let { deleteList ->
                val primaryKey = getPrimaryKeyColumn(tableName)
                deleteRecordsByIds(deleteList, tableName, primaryKey)
            }

            data.insertUpdateList?.let { updateList ->
                val reader = MISACommon.decompressToReader(updateList)
                @Suppress("UNCHECKED_CAST")
                val recordsArray = GsonHelper.gson.fromJson(reader, tableEntry.getArrayType()) as Array<T>?
                
                recordsArray?.let { records ->
                    val recordList = records.toList()
                    
                    // The check ignores case, but getTableEntry only matches "Customer" exactly,
                    // so only that spelling reaches this point.
                    if (tableName.equals("Customer", ignoreCase = true)) {
                        for (item in recordList) {
                            // Items that are not CustomerBase are left unchanged.
                            if (item is CustomerBase) {
                                val customerName = item.customerName
                                // customerNameAbbr is the result of StringUtils.removeDiacritics
                                // on the name, trimmed and lower-cased with the default locale. A
                                // null name, or a null from removeDiacritics, leaves it null.
                                item.customerNameAbbr = customerName?.let {
                                    StringUtils.removeDiacritics(it)?.trim()?.lowercase(java.util.Locale.getDefault())
                                }
                            }
                        }
                    }

                    // Tables on the exclusion list (DBOption) use saveAll and ignore
                    // isForceDownload; every other table uses saveAllByFlag with the flag. The
                    // save's boolean becomes the method's result.
                    isSaveSuccess = if (isTableSyncable(tableName)) {
                        tableEntry.saveAllByFlag(recordList, isForceDownload)
                    } else {
                        tableEntry.saveAll(recordList)
                    }
                }
            }

            // This is reached whenever nothing threw, even if the save returned false, so in that
            // case the deletions and any rows already written are still kept.
            DatabaseManager.getInstance().database.setTransactionSuccessful()
        } catch (e: Exception) {
            // An exception skips setTransactionSuccessful, so the endTransaction below drops this
            // table's deletes and saves.
            isSaveSuccess = false
            ExceptionLogger.logException(e)
        } finally {
            // Placing endTransaction in finally closes the transaction on both the success and
            // exception paths.
            DatabaseManager.getInstance().database.endTransaction()
        }
        return isSaveSuccess
    }

    /**
     * Passes syncType as a decimal string to the procedure and returns the first row. It returns
     * null when the query gives null, no rows, or throws; any further rows are ignored.
     */
    override fun getSyncGroupById(syncType: Int): SyncDownloadGroupLastSyncDateBase? {
        var result: List<SyncDownloadGroupLastSyncDateBase>? = null
        try {
            val params = ArrayList<String?>().apply {
                add(syncType.toString())
            }
            result = dbClient.query("dbo.Proc_Sync_GetSyncGroupByID", params, SyncDownloadGroupLastSyncDateBase::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return if (result.isNullOrEmpty()) null else result[0]
    }

    /**
     * Returns an empty list when the query returns null or throws, so callers never receive null.
     */
    override fun getSyncUploadConfigs(): List<SyncUploadConfigBase> {
        var result: List<SyncUploadConfigBase> = ArrayList()
        try {
            val queried = dbClient.query("dbo.Proc_GetAllSyncUploadConfig", ArrayList<String?>(), SyncUploadConfigBase::class.java)
            if (queried != null) {
                result = queried.toList()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    /**
     * Deletes the uploaded items one by one (edit mode DELETE), with no transaction here. An exception stops the loop and is only
     * printed; items before it have already been passed to save, the rest have not.
     */
    override fun markUploadDataSynced(syncDataList: List<SyncUploadDataBase>) {
        try {
            for (item in syncDataList) {
                item.editMode = EnumEditMode.DELETE.value
                dbClient.save(item)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Joins the non-null, non-empty tableName values with a ";" after each one. For example, rows
     * "Customer", null, "Vendor" give "Customer;Vendor;". No rows or an exception give "".
     */
    override fun getForceSyncTableNames(): String {
        var forceTableNames = ""
        try {
            val queried = dbClient.query("dbo.Proc_GetListForceTableNotSync", ArrayList<String?>(), ForceSynchronizeTable::class.java)
            val tables = queried ?: ArrayList()
            for (i in tables.indices) {
                val tableName = tables[i].tableName
                if (tableName != null && tableName.isNotEmpty()) {
                    forceTableNames += tableName + ";"
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return forceTableNames
    }

    /**
     * Returns an empty list on a null result or an exception, so a failed read looks the same to
     * callers as having nothing to upload.
     */
    override fun getSyncUploadData(): List<SyncUploadDataBase> {
        var result: List<SyncUploadDataBase> = ArrayList()
        try {
            val queried = dbClient.query("dbo.Proc_GetSyncUploadData", ArrayList<String?>(), SyncUploadDataBase::class.java)
            if (queried != null) {
                result = queried.toList()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    /**
     * Unlike the other list getters, returns null rather than an empty list when the query returns
     * null or throws, so callers must handle null.
     */
    override fun getSyncGroups(): List<SyncDownloadGroupLastSyncDateBase>? {
        var result: List<SyncDownloadGroupLastSyncDateBase>? = null
        try {
            result = dbClient.query("dbo.Proc_Sync_GetSyncGroup", ArrayList<String?>(), SyncDownloadGroupLastSyncDateBase::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }
}
