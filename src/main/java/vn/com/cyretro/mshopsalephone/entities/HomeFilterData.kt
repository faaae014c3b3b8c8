/*
 * Holds the mutable filter and sort choices for the home item list; a new instance starts
 * unfiltered, sorted by item name, with all management types, no category, empty color and size
 * lists, and model-level item type.
 */
package vn.com.cyretro.mshopsalephone.entities

import java.util.ArrayList

import vn.com.cyretro.mshopsalephone.entities.model.CategoryModel
import vn.com.cyretro.mshopsalephone.enums.ManagementType

class HomeFilterData {
    var isFilterPurchase: Boolean = false
    var sortType: SortItemAttributeEnum = SortItemAttributeEnum.ITEM_NAME
    var manageType: ManagementType = ManagementType.ALL
    var categorySelected : CategoryModel? = null
    var color: ArrayList<AttributeFilterData> = arrayListOf()
    var size: ArrayList<AttributeFilterData> = arrayListOf()
    var filterInventoryItemType: FilterInventoryItemTypeEnum = FilterInventoryItemTypeEnum.MODEL
}
