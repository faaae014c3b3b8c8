/*
 * Implements InventorySource by delegating to business-layer singletons, data-layer objects, a
 * download service and a shared cache, adding error handling around some of those calls. Several
 * methods catch any exception, log it, and return an empty list, null or nothing instead of
 * throwing. Best-sale data moves in two steps: getListBestSale fetches and decodes the remote
 * list, and showBestSale writes it into local sale quantities inside one database transaction.
 * Home filter state is read and written through the cache singleton.
 */
package app.sales.inventory

import app.database.dl.InventoryItemDL
import app.database.dl.LotDL
import app.db.base.DatabaseManager
import app.util.ExceptionLogger
import com.github.salomonbrys.kotson.fromJson
import vn.com.cyretro.mshopsalephone.business.InventoryItemBL
import vn.com.cyretro.mshopsalephone.business.InvoiceSerialHelper
import vn.com.cyretro.mshopsalephone.entities.AttributeObject
import vn.com.cyretro.mshopsalephone.entities.FilterInventoryItemTypeEnum
import vn.com.cyretro.mshopsalephone.entities.HomeFilterData
import vn.com.cyretro.mshopsalephone.entities.SortItemAttributeEnum
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemCategory
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.entities.response.InventoryItemBestSale
import vn.com.cyretro.mshopsalephone.enums.CouponScope
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class InventoryItemRepositoryImpl : InventorySource {

    override fun getSerialInfos(wrapper: SAInvoiceDetailWrapper, inventoryItemId: String?): ArrayList<SerialInfo> {
        return InvoiceSerialHelper.getAvailableSerials(wrapper, inventoryItemId)
    }

    override fun getLotInfos(inventoryItemId: String): List<LotInfo> {
        return LotDL.getInstance().getLotsByInventoryItemId(inventoryItemId)
    }

    override fun getSerialInfosByInvoice(wrapper: SAInvoiceDetailWrapper, inventoryItemId: String?): ArrayList<SerialInfo> {
        return InvoiceSerialHelper.getSerialsExcludingUsed(wrapper, inventoryItemId)
    }

    override fun getCategories(): List<InventoryItemCategory> {
        return InventoryItemBL.getInstance().getActiveCategories()
    }

    /**
     * Any exception from the business layer is logged and turned into an empty list, so a caller
     * cannot tell a failed query from a search with no matches.
     */
    override fun searchInventoryItems(pageIndex: Int, searchText: String, categoryId: String, sortAttribute: SortItemAttributeEnum, managementType: ManagementType, pricePolicy: PricePolicy?, showAll: Boolean, itemType: FilterInventoryItemTypeEnum): List<InventoryItemWrapper> {
        return try {
            InventoryItemBL.getInstance().getInventoryItemWrappers(pageIndex, searchText, categoryId, sortAttribute, managementType, pricePolicy, showAll, itemType)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    /**
     * Clears the stored sale quantities, then writes one quantity for each entry with a non-empty
     * item id and a positive quantity; for example, entries (A, 5), (B, 0) and (null, 3) leave
     * only A set to 5.
     */
    override fun showBestSale(list: ArrayList<InventoryItemBestSale>) {
        try {
            // All writes share one transaction, so an exception before setTransactionSuccessful
            // makes endTransaction in finally discard the reset along with any partial updates.
            DatabaseManager.getInstance().database.beginTransaction()
            InventoryItemDL().resetInventoryItemSaleQuantities()
            for (sale in list) {
                if (!sale.inventoryItemID.isNullOrEmpty() && sale.quantity > 0) {
                    // The fallback to an empty string is never reached because the check above
                    // already rejects null ids; it only satisfies the nullable type.
                    InventoryItemDL().updateInventoryItemSaleQuantity(sale.inventoryItemID ?: "", sale.quantity)
                }
            }
            DatabaseManager.getInstance().database.setTransactionSuccessful()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        } finally {
            DatabaseManager.getInstance().database.endTransaction()
        }
    }

    override fun getAttributes(): List<AttributeObject> {
        return InventoryItemDL().getColorAttributes()
    }

    /**
     * Network failures, decode failures and a response without data all return null, so null means
     * no usable list rather than an empty one.
     */
    override suspend fun getListBestSale(): ArrayList<InventoryItemBestSale>? {
        val response: BaseResponseModel
        try {
            response = DownloadService.getInstance().getListBestSale()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return null
        }
        try {
            val data = response.data
            return if (data != null) {
                // The payload arrives compressed and is decompressed into a JSON string before
                // Gson parses it into the list.
                val dataString = MISACommon.decompressString(data)
                GsonHelper.gson.fromJson<ArrayList<InventoryItemBestSale>>(dataString)
            } else {
                null
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return null
    }

    override fun setHomeFilterData(data: HomeFilterData) {
        try {
            MISACache.getInstance().setHomeFilterData(data)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Only the item's id is passed on, so a null item sends a null id to the business layer; the
     * result is copied into a new ArrayList.
     */
    override fun getUnitConverts(item: InventoryItem?, unitKey: String?): ArrayList<UnitConvert> {
        return ArrayList(InventoryItemBL.getInstance().getUnitConverts(item?.inventoryItemID, unitKey))
    }

    override fun getFilterAttributes(): List<AttributeObject> {
        return InventoryItemDL().getSizeAttributes()
    }

    /**
     * Uses the shared InventoryItemDL instance, while the other data-layer calls in this class
     * construct a new InventoryItemDL each time; on failure an empty ArrayList is returned.
     */
    override fun getInventoryItems(categoryId: String, searchText: String, couponScope: CouponScope): List<InventoryItem> {
        return try {
            InventoryItemDL.instance.getPricePolicyInventoryItems(categoryId, searchText, couponScope)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            ArrayList()
        }
    }

    override fun resetFilter() {
        try {
            MISACache.getInstance().removeSaleCategorySelected()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    /**
     * Falls back to a default-constructed HomeFilterData when the cache holds none, so callers
     * always get a non-null value.
     */
    override fun getHomeFilterData(): HomeFilterData {
        return MISACache.getInstance().getHomeFilterData() ?: HomeFilterData()
    }

    /**
     * Performs the same reset as showBestSale but outside an explicit transaction, logging rather
     * than throwing on failure.
     */
    fun clearBestSales() {
        try {
            InventoryItemDL().resetInventoryItemSaleQuantities()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
