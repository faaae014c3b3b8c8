/*
 * Gives sale screens their item data. getInventoryItemWrappers pages items from InventoryItemDL
 * under a price policy. It fills combo stock from child items through computeComponentQuantity and
 * getChildItems, clamps negative prices and wraps each item. groupItemsByComponent gathers items
 * into ItemMap groups whose display parent comes from buildParent, and isSingleComponentMap checks
 * those groups. Other helpers filter categories, fetch unit conversions and match invoice details
 * or units against items.
 */
package vn.com.cyretro.mshopsalephone.business

import app.database.dl.InventoryItemDL
import app.database.dl.UnitConvertDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.FilterInventoryItemTypeEnum
import vn.com.cyretro.mshopsalephone.entities.SortItemAttributeEnum
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemCategory
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemParent
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.other.ItemMap
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.CouponScope
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class InventoryItemBL {

    /**
     * Returns the smallest entry ratio over the combo's children, floored at 0.0. A child without
     * parentID is its own entry, and children sharing a parentID form one entry holding their
     * largest ratio. Example: A has quantityPurchase 10 and quantityInCombo 2, giving 5. B1 and B2
     * under P have 6 and 9, with B1 first and quantityInCombo 3, giving max(2, 3) = 3. The result
     * is min(5, 3) = 3.
     */
    private fun computeComponentQuantity(inventoryItem: InventoryItem): Double {
        // A null or empty ID skips the child query entirely.
        if (inventoryItem.inventoryItemID.isNullOrEmpty()) {
            return 0.0
        }
        val childs = getChildItems(inventoryItem.inventoryItemID ?: "")
        var qs = 0.0
        val hmp = HashMap<String, Double>()
        for (child in childs) {
            // Each unparented child gets a fresh random key, so it never merges with another
            // entry.
            if (child.parentID == null || child.parentID == "") {
                hmp.put(
                    MISACommon.generateUuid(),
                    child.quantityPurchase / (child.quantityInCombo ?: 1.1)
                )
                continue
            }
            // Only the first child seen for a parentID computes that group's entry; later siblings
            // find the key already present.
            if (!hmp.containsKey(child.parentID ?: "")) {
                var tempMax = 0.0
                for (c in childs) {
                    if (c.parentID == child.parentID) {
                        if (c.quantityPurchase / (child.quantityInCombo ?: 1.0)
                            > tempMax
                        ) {
                            tempMax =
                                c.quantityPurchase / (child.quantityInCombo ?: 1.1)
                        }
                    }
                }
                hmp.put(child.parentID ?: "", tempMax)
            }
        }
        qs = hmp.values.min() ?: 0.0
        return if (qs > 0) {
            qs
        } else {
            0.0
        }
    }
    /**
     * Builds the header for a group. An item without parentID uses its own name, picture, size and
     * color. A child item uses the model fields, then takes size and color from its parent record
     * when InventoryItemDL finds one. Otherwise it keeps modelSize and its own color.
     */
    private fun buildParent(dt: InventoryItem): InventoryItemParent {
        var parentd = InventoryItemParent()
        parentd.parentID = dt.parentID
        parentd.inventoryItemID = dt.inventoryItemID
        parentd.unitID = dt.unitID
        if (dt.parentID.isNullOrEmpty()) {
            parentd.color = dt.color
            parentd.extension = dt.extension
            parentd.fileType = dt.fileType
            parentd.inventoryItemName = dt.inventoryItemName
            parentd.pictureID = dt.pictureID
            parentd.pictureType = dt.pictureType
            parentd.size = dt.size
        } else {
            parentd.pictureType = dt.modelFileType
            parentd.extension = dt.modelExtension
            parentd.fileType = dt.modelFileType
            parentd.inventoryItemName = dt.modelInventoryItemName
            parentd.pictureID = dt.modelPictureID
            parentd.size = dt.modelSize
            parentd.color = dt.color
            // gán thêm size và màu của hàng hóa cha
            val parent = InventoryItemDL().getInventoryItemById(dt.parentID)
            if (parent != null) {
                parentd.size = parent.size
                parentd.color = parent.color
            }
        }
        return parentd
    }
    /**
     * Returns one wrapper per item of the requested page, in query order. Any exception is logged,
     * and the wrappers built so far are returned, so a failed query yields an empty list.
     */
    fun getInventoryItemWrappers(
        pageIndex: Int,
        keyword: String?,
        categoryID: String?,
        sortAttribute: SortItemAttributeEnum,
        noSearchBy: ManagementType,
        pricePolicy: PricePolicy?,
        activeVisible: Boolean,
        inventoryItemTypeFilter: FilterInventoryItemTypeEnum
    ): List<InventoryItemWrapper> {
        val inventoryItemDl: InventoryItemDL = InventoryItemDL()
        val inventoryItemWrappers: MutableList<InventoryItemWrapper> =
            java.util.ArrayList<InventoryItemWrapper>()
        try {
            // The page size is fixed at 20 and sent to the query together with pageIndex.
            val pageSize = 20
            // The fixed all-zero category ID becomes an empty string; null and every other ID pass
            // through unchanged.
            val categoryIDTemp =
                if (categoryID == "00000000-0000-0000-0000-000000000000") "" else categoryID
            // Without a price policy the apply type defaults to 1 before it is converted to
            // CouponScope.
            val scope: Int = pricePolicy?.itemApplyType ?: 1
            val scopeEnum = CouponScope.fromValue(scope)
            val inventoryItems = inventoryItemDl.getConsultantInventoryItemsByPricePolicy(
                pageSize,
                pageIndex,
                keyword,
                categoryIDTemp,
                sortAttribute.value,
                noSearchBy.value,
                pricePolicy?.pricePolicyID,
                scopeEnum,
                inventoryItemTypeFilter.value
            )

            for (inventoryItem in inventoryItems) {
                // Only combos get quantityPurchase recomputed, and each one costs an extra child
                // query.
                if (inventoryItem.inventoryItemType == ItemType2.COMBO.value) {
                    inventoryItem.quantityPurchase = computeComponentQuantity(inventoryItem)
                }
                // Negative prices are raised to 0.0; a null salePrice stays null.
                if ((inventoryItem.salePrice ?: 0.0) < 0) inventoryItem.salePrice = 0.0
                if (inventoryItem.maxChildPrice < 0) inventoryItem.maxChildPrice = 0.0
                if (inventoryItem.minChildPrice < 0) inventoryItem.minChildPrice = 0.0
                val wrapper = InventoryItemWrapper()
                wrapper.item = inventoryItem
                inventoryItemWrappers.add(wrapper)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

        return inventoryItemWrappers
    }
    fun getChildItems(comboID: String?): List<InventoryItem> {
        return InventoryItemDL().getInventoryItemsByCombo(comboID)
    }
    /**
     * Keeps the DL order and drops categories marked inactive.
     */
    fun getActiveCategories(): List<InventoryItemCategory> {
        val fullCategories: List<InventoryItemCategory> = InventoryItemDL().getInventoryItemCategories()
        val result: ArrayList<InventoryItemCategory> = java.util.ArrayList<InventoryItemCategory>()
        for (inventoryItemCategory in fullCategories) {
            if (inventoryItemCategory.inactive) continue
            result.add(inventoryItemCategory)
        }
        return result
    }
    fun getUnitConverts(inventoryItemID: String?, defaultUnitId: String?): List<UnitConvert> {
        return UnitConvertDL.getInstance().findUnitConverts(inventoryItemID, defaultUnitId)
    }
    /**
     * True when maps is null or empty, or when no group holds more than one item.
     */
    fun isSingleComponentMap(maps: ArrayList<ItemMap>?): Boolean {
        if (maps != null) {
            for (map in maps) {
                if (map.listInventoryItems.size > 1) return false
            }
        }
        return true
    }
    /**
     * Groups items by componentID in first-seen order, adding later matches to the existing group.
     * Each group's parent is built from its first item only. Items with a null componentID share
     * one group. Example: components X, Y, X yield [X: items 1 and 3, Y: item 2].
     */
    fun groupItemsByComponent(inventoryItems: List<InventoryItem>): List<ItemMap> {
        val maps: ArrayList<ItemMap> = java.util.ArrayList()
        for (inventoryItem in inventoryItems) {
            var flags = false
            for (map in maps) {
                if (inventoryItem.componentID == map.componentID) {
                    flags = true
                    map.listInventoryItems.add(inventoryItem)
                }
            }
            if (!flags) {
                var listItem = ArrayList<InventoryItem>()
                listItem.add(inventoryItem)
                var map = ItemMap()
                map.componentID = inventoryItem.componentID
                map.listInventoryItems = listItem
                var parent = buildParent(inventoryItem)
                map.parent = parent
                maps.add(map)
            }
        }
        return maps
    }

    /**
     * Counts matching inventoryItemID pairs rather than distinct items, and only when both lists
     * are the same size. Returns true when that count equals the old list's size. Two empty lists
     * give true. An empty old list with a non-empty new one also gives true, since both the count
     * and the old size are 0.
     */
    fun isAllDetailsMatched(
        listDetailOld: List<SAInvoiceDetail>,
        listDetailNew: List<InventoryItem>
    ): Boolean {
        var countCombo = 0
        if (listDetailOld.size  == listDetailNew.size) {
            for (b in listDetailOld) {
                for (b2 in listDetailNew) {
                    if (b.inventoryItemID== b2.inventoryItemID)
                    countCombo += 1
                }
            }
        }
        return listDetailOld.size  == countCombo
    }
    /**
     * If invoiceDetail is null, its unit reads as null and matches only a null unit ID.
     */
    fun isUnitMatched(item: SAInvoiceDetailWrapper, itemUnitConvert: InventoryItem): Boolean {
        /*
        * Nếu tồn tại đơn quy đổi thì lấy ra đơn quy đổi và ngươc lại thì lấy ra đơn chính
        * so sát với đơn vị đơn hàng
        * */
        if (itemUnitConvert.unitConvert != null){
            return item.invoiceDetail?.unitID == itemUnitConvert.unitConvert?.unitID
        }
        return  item.invoiceDetail?.unitID == itemUnitConvert.unitID
    }
    /**
     * The instance is made on the first getInstance call and reused for every later call.
     */
    companion object InventoryItemBLAccessor {
        private var instancen: InventoryItemBL? = null
        fun getInstance(): InventoryItemBL {
            if (instancen == null) {
                instancen = InventoryItemBL()
            }
            return instancen as InventoryItemBL
        }
    }
}
