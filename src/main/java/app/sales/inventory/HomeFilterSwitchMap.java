/*
 * Maps HomeFilterAttributeEnum ordinals to case numbers, with COLOR as 1 and SIZE as 2. Every
 * other attribute reads 0.
 */
package app.sales.inventory;

import vn.com.cyretro.mshopsalephone.entities.HomeFilterAttributeEnum;

public final class HomeFilterSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[HomeFilterAttributeEnum.values().length];

    static {
        $EnumSwitchMapping$0[HomeFilterAttributeEnum.COLOR.ordinal()] = 1;
        $EnumSwitchMapping$0[HomeFilterAttributeEnum.SIZE.ordinal()] = 2;
    }
}
