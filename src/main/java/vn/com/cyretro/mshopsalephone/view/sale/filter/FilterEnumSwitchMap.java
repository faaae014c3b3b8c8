/*
 * Builds three lookup tables at class initialization, one each for the sort attribute, management
 * type and inventory item type enums. Each array is indexed by a constant's ordinal and holds a
 * case number starting at 1, so a switch reads table[value.ordinal()] and branches on that number.
 */
package vn.com.cyretro.mshopsalephone.view.sale.filter;

import vn.com.cyretro.mshopsalephone.entities.FilterInventoryItemTypeEnum;
import vn.com.cyretro.mshopsalephone.entities.SortItemAttributeEnum;
import vn.com.cyretro.mshopsalephone.enums.ManagementType;

/** Ordinal-to-case tables used by switches over the item filter and sort enums. */
public final class FilterEnumSwitchMap {
    /**
     * Sized from values().length, so every SortItemAttributeEnum ordinal is in range, even for
     * constants with no entry; those keep Java's default of 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[SortItemAttributeEnum.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[SortItemAttributeEnum.ITEM_NAME.ordinal()] = 1;
        $EnumSwitchMapping$0[SortItemAttributeEnum.NEW_ITEM.ordinal()] = 2;
        $EnumSwitchMapping$0[SortItemAttributeEnum.BEST_SELLER.ordinal()] = 3;
        $EnumSwitchMapping$0[SortItemAttributeEnum.ON_PROMOTION.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[ManagementType.values().length];
        $EnumSwitchMapping$1[ManagementType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$1[ManagementType.BY_LOT.ordinal()] = 2;
        $EnumSwitchMapping$1[ManagementType.BY_SERIAL.ordinal()] = 3;
        $EnumSwitchMapping$1[ManagementType.OTHER.ordinal()] = 4;
        $EnumSwitchMapping$2 = new int[FilterInventoryItemTypeEnum.values().length];
        $EnumSwitchMapping$2[FilterInventoryItemTypeEnum.PRODUCTION.ordinal()] = 1;
        $EnumSwitchMapping$2[FilterInventoryItemTypeEnum.MODEL.ordinal()] = 2;
    }
}
