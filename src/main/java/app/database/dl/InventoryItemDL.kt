/*
 * Reads and updates inventory item data by calling named stored procedures through the inherited
 * baseDao. Each procedure gets its arguments as a positional list of strings, and that order must
 * match the procedure. The readers catch any exception, pass it to ExceptionLogger and fall back
 * to an empty list or null, so a failed query looks the same as one with no rows. The two
 * sale-quantity writers log and then rethrow instead. One shared instance is handed out through
 * the companion object.
 */
package app.database.dl

import app.datetime.DateFormatter
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.StringUtils
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.AttributeObject
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemCategory
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.enums.CouponScope

class InventoryItemDL : BaseDL() {

    /**
     * Items of a combo (stored procedure "Proc_GetAllInventoryItemByComboiOS").
     *
     * @return the items, or an empty list on error
     */
    fun getInventoryItemsByCombo(keySearch: String?): List<InventoryItem> {
        // keySearch is the only argument, and a null value goes into the list as it is rather than
        // as an empty string.
        return try {
            baseDao.excuteDataTable(
                "dbo.Proc_GetAllInventoryItemByComboiOS",
                arrayListOf(keySearch),
                InventoryItem::class.java
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    /** Colors used by inventory items. */
    fun getColorAttributes(): List<AttributeObject> {
        return try {
            baseDao.excuteDataTable("dbo.Proc_GetColorListFromInventoryItem",
                arrayListOf<String>(), AttributeObject::class.java)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    /** Sizes used by inventory items. */
    fun getSizeAttributes(): List<AttributeObject> {
        return try {
            baseDao.excuteDataTable("dbo.Proc_GetSizeListFromInventoryItem",
                arrayListOf<String>(), AttributeObject::class.java)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    /** Extended item data, or null when nothing is found or on error. */
    fun getInventoryItemExtend(inventoryItemId: String?, branchId: String?, attributeIds: String?,
        rowCount: Int): InventoryItem? {
        return try {
            // Arguments go as item ID, branch, attribute IDs, then rowCount as decimal text, so 10
            // becomes "10". Only the first returned row is kept.
            val result = baseDao.excuteDataTable(
                "dbo.Proc_SelectInventoryItemExtendByID",
                arrayListOf(inventoryItemId, branchId, attributeIds, rowCount.toString()),
                InventoryItem::class.java
            )
            result.firstOrNull()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }
    }

    /** Item by hash code, or null when the hash is null, nothing is found or on error. */
    fun getInventoryItemByHash(hashCode: String?): InventoryItem? {
        // Returning early on null skips the database call, so a null hash never reaches the
        // procedure. A blank hash is not checked and is sent on.
        if (hashCode == null) return null
        return try {
            val result = baseDao.excuteDataTable(
                "dbo.Proc_SelectInventoryItem_ByHash",
                arrayListOf(hashCode),
                InventoryItem::class.java
            )
            result.firstOrNull()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }
    }

    /** Item by ID, or null when the ID is null, nothing is found or on error. */
    fun getInventoryItemById(inventoryItemId: String?): InventoryItem? {
        if (inventoryItemId == null) return null
        return try {
            val result = baseDao.excuteDataTable(
                "dbo.Proc_SelectInventoryItem_ByID",
                arrayListOf(inventoryItemId),
                InventoryItem::class.java
            )
            result.firstOrNull()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }
    }

    /** All inventory item categories. */
    fun getInventoryItemCategories(): List<InventoryItemCategory> {
        return try {
            val result = baseDao.excuteDataTable(
                "dbo.Proc_SelectInventoryItemCategory",
                arrayListOf<String>(),
                InventoryItemCategory::class.java
            )
            result
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    /**
     * Items with their price under the price policy; negative sale prices are returned as zero.
     */
    fun getPricePolicyInventoryItems(priceListID: String?, customerId: String?,
        couponScope: CouponScope): List<InventoryItem> {
        return try {
            val result = baseDao.excuteDataTable(
                "dbo.Proc_SelectInventoryItemPricePolicyByParentIDNew",
                arrayListOf(priceListID ?: "", customerId ?: "", couponScope.value.toString()),
                InventoryItem::class.java
            )
            // Rows are changed in place in the returned list. For example, a salePrice of -1500.0
            // becomes 0.0, while a null salePrice stays null.
            var i = 0
            while (i < result.size) {
                val item = result[i]
                // Negative sale prices are shown as zero
                if (item.salePrice != null && item.salePrice!! < 0) {
                    item.salePrice = 0.0
                }
                i = i + 1
            }
            result
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            ArrayList()
        }
    }

    /** Resets the sale quantity of all inventory items. */
    fun resetInventoryItemSaleQuantities() {
        try {
            val params = ArrayList<String>()
            baseDao.execute("dbo.Proc_ResetSaleQuantityFromInventoryItem", params)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // Rethrowing after logging lets the caller see that the reset did not happen, instead
            // of it failing silently.
            throw e
        }
    }

    /** Searches items for the mapping screen; the keyword is stripped of diacritics and trimmed. */
    fun searchInventoryItemsForMapping(keyword: String?): List<InventoryItem> {
        return try {
            // The keyword is cleaned inside the try, so any exception from the cleaning is also
            // logged and turned into an empty list.
            val searchKey = StringUtils.removeDiacritics(keyword).trim()
            val params = arrayListOf<String>(searchKey)
            baseDao.excuteDataTable(
                "dbo.Proc_SearchInventoryItemForMapping",
                params,
                InventoryItem::class.java
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    /**
     * params0 is passed unchanged, even when null, while a null params1 is sent as an empty
     * string. Errors are logged and give an empty list.
     */
    fun searchInventoryItemsByBarcode(params0: String?, params1: String?): List<InventoryItem> {
        return try {
            val nParams = arrayListOf(params0, params1 ?: "")
            baseDao.excuteDataTable(
                "dbo.Proc_SearchInventoryItemByBarcode",
                nParams,
                InventoryItem::class.java
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    /**
     * Uses the same argument handling as the barcode search, but runs the serial/IMEI procedure.
     */
    fun searchInventoryItemsBySerialImei(params0: String?, params1: String?): List<InventoryItem> {
        return try {
            val nParams = arrayListOf(params0, params1 ?: "")
            baseDao.excuteDataTable(
                "dbo.Proc_SearchInventoryItemBySerialIMEI",
                nParams,
                InventoryItem::class.java
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    /** Items of an invoice for exchange. */
    fun getInventoryItemsForExchange(invoiceId: String?): List<SAInvoiceDetail> {
        return try {
            val result = baseDao.excuteDataTable(
                "dbo.Proc_SelectInventoryItemForExchange",
                arrayListOf(invoiceId),
                SAInvoiceDetail::class.java
            )
            result
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    /** One page of consultant items under the price policy; an empty list on error. */
    fun getConsultantInventoryItemsByPricePolicy(pageSize: Int,
        pageIndex: Int, searchText: String?, dateStr: String?, searchType: Int, ConfigPCType: Int,
        langCode: String?, couponScope: CouponScope, hasSerial: Int): ArrayList<InventoryItem> {
        // The list is created outside the try so that a failure still returns it. It is empty in
        // that case, because rows are added only in the last step.
        val productList = ArrayList<InventoryItem>()
        try {
            val params = ArrayList<String?>()
            // Page size, then row offset
            params.add(pageSize.toString())
            // The offset is pageIndex times pageSize, so pages count from zero. With pageSize 20,
            // pageIndex 0 gives offset 0 and pageIndex 2 gives 40.
            params.add((pageIndex * pageSize).toString())

            // LIKE pattern of the search text, or empty when there is none
            if (searchText != null && searchText.isNotEmpty()) {
                // The cleaned text is trimmed before the % signs are added, so surrounding spaces
                // never end up inside the pattern. Text made only of spaces still takes this
                // branch, because only null and empty are tested.
                params.add("%" + StringUtils.removeDiacritics(searchText).trim() + "%")
            } else {
                params.add("")
            }

            // From here the procedure fixes the order: config type, dateStr (sent even when null),
            // language code (null becomes empty), search type, hasSerial, coupon scope, then the
            // current time.
            params.add(ConfigPCType.toString())
            params.add(dateStr)
            params.add(langCode ?: "")
            params.add(searchType.toString())
            params.add(hasSerial.toString())
            params.add(couponScope.value.toString())
            // The device clock is read on each call, so every request carries its own timestamp.
            params.add(DateFormatter.format(Date(), "yyyy-MM-dd HH:mm:ss"))

            val data = baseDao.excuteDataTable(
                "dbo.Proc_SelectConsultantInventoryItemByPricePolicyNew",
                params,
                InventoryItem::class.java
            )
            productList.addAll(data)
        } catch (ex: Exception) {
            // There is no rethrow here, so the caller gets productList, which is still empty
            // because addAll is the last step of the try.
            ExceptionLogger.logException(ex)
        }
        return productList
    }

    /** Unit conversions for the mapping screen. */
    fun getUnitConverts(inventoryItemId: String?): List<UnitConvert> {
        return try {
            val result = baseDao.excuteDataTable(
                "dbo.Proc_SelectUnitConvertForMapping",
                arrayListOf(inventoryItemId),
                UnitConvert::class.java
            )
            result
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    /** Updates the sale quantity of an inventory item. */
    fun updateInventoryItemSaleQuantity(inventoryItemId: String?, quantity: Double) {
        try {
            val params = ArrayList<String?>()
            // Quantity comes first and the item ID second. NumberFormatter.formatTrimmed turns the
            // quantity into the text that is sent.
            params.add(NumberFormatter.formatTrimmed(quantity))
            params.add(inventoryItemId)
            baseDao.execute("dbo.Proc_UpdateSaleQuantityForInventoryItem", params)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // As with the reset, the failure is rethrown after logging so the caller knows the
            // quantity was not written.
            throw e
        }
    }

    companion object {
        /**
         * Stays null until instance is first read, then holds that one object.
         */
        private var INSTANCE: InventoryItemDL? = null

        val instance: InventoryItemDL
            get() {
                // Created on the first read of instance and returned on every later read.
                if (INSTANCE == null) {
                    INSTANCE = InventoryItemDL()
                }
                return INSTANCE as InventoryItemDL
            }
    }
}
