/*
 * Numbers the ProductScope constants CATEGORY, ITEM and MODEL as 1 to 3, and the DiscountBasis
 * by-quantity and by-value constants as 1 and 2, in two ordinal-indexed tables built at class
 * initialization.
 */
package vn.com.cyretro.mshopsalephone.business;

import vn.com.cyretro.mshopsalephone.enums.DiscountBasis;
import vn.com.cyretro.mshopsalephone.enums.ProductScope;

public final class PromotionBasisSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] mapping0 = new int[ProductScope.values().length];
        mapping0[ProductScope.CATEGORY.ordinal()] = 1;
        mapping0[ProductScope.ITEM.ordinal()] = 2;
        mapping0[ProductScope.MODEL.ordinal()] = 3;
        $EnumSwitchMapping$0 = mapping0;
        // BY_INVOICE_VALUE is not listed, so it reads 0 in this table.
        int[] mapping1 = new int[DiscountBasis.values().length];
        mapping1[DiscountBasis.BY_ITEM_QUANTITY.ordinal()] = 1;
        mapping1[DiscountBasis.BY_ITEM_VALUE.ordinal()] = 2;
        $EnumSwitchMapping$1 = mapping1;
    }
}
