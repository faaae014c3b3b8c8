/*
 * Builds eight ordinal-indexed tables over ProductScope, DiscountBasis and PromotionType2, each
 * giving its listed constants numbers from 1 and leaving the rest at 0. The tables are separate
 * arrays even where their contents match, as the first, third and seventh do, so each can be read
 * or changed on its own.
 */
package vn.com.cyretro.mshopsalephone.business;

import vn.com.cyretro.mshopsalephone.enums.DiscountBasis;
import vn.com.cyretro.mshopsalephone.enums.ProductScope;
import vn.com.cyretro.mshopsalephone.enums.PromotionType2;

public final class PromotionSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    public static final int[] $EnumSwitchMapping$1;

    public static final int[] $EnumSwitchMapping$2;

    public static final int[] $EnumSwitchMapping$3;

    public static final int[] $EnumSwitchMapping$4;

    public static final int[] $EnumSwitchMapping$5;

    public static final int[] $EnumSwitchMapping$6;

    public static final int[] $EnumSwitchMapping$7;

    static {
        int[] mapping0 = new int[ProductScope.values().length];
        mapping0[ProductScope.CATEGORY.ordinal()] = 1;
        mapping0[ProductScope.ITEM.ordinal()] = 2;
        mapping0[ProductScope.MODEL.ordinal()] = 3;
        $EnumSwitchMapping$0 = mapping0;
        // Only BY_ITEM_QUANTITY is numbered, so BY_ITEM_VALUE and BY_INVOICE_VALUE both read 0 and
        // cannot be told apart through this table.
        int[] mapping1 = new int[DiscountBasis.values().length];
        mapping1[DiscountBasis.BY_ITEM_QUANTITY.ordinal()] = 1;
        $EnumSwitchMapping$1 = mapping1;
        int[] mapping2 = new int[ProductScope.values().length];
        mapping2[ProductScope.CATEGORY.ordinal()] = 1;
        mapping2[ProductScope.ITEM.ordinal()] = 2;
        mapping2[ProductScope.MODEL.ordinal()] = 3;
        $EnumSwitchMapping$2 = mapping2;
        // The order differs from the first table: ITEM is 1 and CATEGORY is 2, so numbers cannot
        // be swapped between these tables.
        int[] mapping3 = new int[ProductScope.values().length];
        mapping3[ProductScope.ITEM.ordinal()] = 1;
        mapping3[ProductScope.CATEGORY.ordinal()] = 2;
        mapping3[ProductScope.MODEL.ordinal()] = 3;
        $EnumSwitchMapping$3 = mapping3;
        int[] mapping4 = new int[ProductScope.values().length];
        mapping4[ProductScope.ITEM.ordinal()] = 1;
        mapping4[ProductScope.CATEGORY.ordinal()] = 2;
        mapping4[ProductScope.MODEL.ordinal()] = 3;
        $EnumSwitchMapping$4 = mapping4;
        // Unlike the second table, this one also numbers BY_INVOICE_VALUE, as 3.
        int[] mapping5 = new int[DiscountBasis.values().length];
        mapping5[DiscountBasis.BY_ITEM_QUANTITY.ordinal()] = 1;
        mapping5[DiscountBasis.BY_ITEM_VALUE.ordinal()] = 2;
        mapping5[DiscountBasis.BY_INVOICE_VALUE.ordinal()] = 3;
        $EnumSwitchMapping$5 = mapping5;
        int[] mapping6 = new int[ProductScope.values().length];
        mapping6[ProductScope.CATEGORY.ordinal()] = 1;
        mapping6[ProductScope.ITEM.ordinal()] = 2;
        mapping6[ProductScope.MODEL.ordinal()] = 3;
        $EnumSwitchMapping$6 = mapping6;
        // Example: BUY_M_GET_N gets 3 and BY_LEVEL gets 4; any PromotionType2 constant not listed
        // reads 0.
        int[] mapping7 = new int[PromotionType2.values().length];
        mapping7[PromotionType2.DISCOUNT_FOR_INVOICE.ordinal()] = 1;
        mapping7[PromotionType2.DISCOUNT_FOR_ITEM.ordinal()] = 2;
        mapping7[PromotionType2.BUY_M_GET_N.ordinal()] = 3;
        mapping7[PromotionType2.BY_LEVEL.ordinal()] = 4;
        $EnumSwitchMapping$7 = mapping7;
    }
}
