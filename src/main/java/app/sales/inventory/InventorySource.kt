/*
 * Declares the data contract a sales screen calls to search and page through inventory items and
 * to fetch best sellers, categories, attributes, unit conversions, and lot and serial details for
 * invoice lines. Filter data is read and written through getHomeFilterData and setHomeFilterData,
 * and resetFilter sits beside them. getListBestSale is the only suspend member, so it alone must
 * be called from a coroutine.
 */
package app.sales.inventory

import java.util.ArrayList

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
import vn.com.cyretro.mshopsalephone.entities.response.InventoryItemBestSale
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.enums.CouponScope

interface InventorySource{

    /**
     * Every filter is passed as its own argument next to pageIndex, so a caller that pages through
     * one query has to repeat the same filters with only pageIndex changed; pricePolicy is the
     * only nullable argument.
     */
    fun searchInventoryItems(pageIndex:Int, searchText: String, inventoryItemCategoryId: String, sortAttr: SortItemAttributeEnum,
                             filterByManagementType: ManagementType, pricePolicy: PricePolicy?, loadLotAndSerialInfo: Boolean, filterInventoryItemType: FilterInventoryItemTypeEnum): List<InventoryItemWrapper>

    /**
     * The result may be null as well as empty, so callers have to handle both cases.
     */
    suspend fun getListBestSale(): ArrayList<InventoryItemBestSale>?

    fun getFilterAttributes(): List<AttributeObject>


    /**
     * Both arguments may be null, yet the result is declared as a non-null list.
     */
    fun getUnitConverts(inventoryItem: InventoryItem?, pricePolicyId:String?): ArrayList<UnitConvert>

    fun getCategories(): List<InventoryItemCategory>


    fun resetFilter()

    /**
     * This has the same parameters and return type as getSerialInfosByInvoice, so the caller
     * chooses between the two by name alone.
     */
    fun getSerialInfos(inventoryItemWrapper: SAInvoiceDetailWrapper, searchText: String?): ArrayList<SerialInfo>
    /**
     * Lots are looked up by item id alone, while serial lookups take the whole invoice detail
     * wrapper.
     */
    fun getLotInfos( inventoryItemId: String): List<LotInfo>
    fun getAttributes(): List<AttributeObject>

    fun getHomeFilterData(): HomeFilterData
    fun setHomeFilterData(homeFilterData: HomeFilterData)
    fun showBestSale(listBestSale: java.util.ArrayList<InventoryItemBestSale>)

    /**
     * Unlike searchInventoryItems, this takes no page index and returns bare InventoryItem values
     * rather than wrappers, narrowed by a CouponScope.
     */
    fun getInventoryItems(
        searchText: String,
        inventoryItemCategoryId: String,
        couponScope: CouponScope
    ): List<InventoryItem>

    fun getSerialInfosByInvoice(
        detail: SAInvoiceDetailWrapper,
        searchText: String?
    ): ArrayList<SerialInfo>

}
