/*
 * Groups an inventory item with its child items and unit conversions. Both lists start empty and,
 * being non-null types, cannot be set to null.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import java.util.ArrayList

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert

class InventoryItemWrapper(
        var item : InventoryItem? = null,
        var listChild : ArrayList<InventoryItem> = ArrayList(),
        var listUnitConvert: ArrayList<UnitConvert> = ArrayList(),
        var hasLoadData : Boolean = false
)
