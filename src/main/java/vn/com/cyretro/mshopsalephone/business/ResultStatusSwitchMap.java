/*
 * Holds three ordinal-indexed tables, two over PromotionValidationResult and one over
 * InvoiceConflictHandler.ChangeAction, all filled once at class initialization.
 */
package vn.com.cyretro.mshopsalephone.business;

import vn.com.cyretro.mshopsalephone.enums.PromotionValidationResult;

public final class ResultStatusSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    public static final int[] $EnumSwitchMapping$1;

    public static final int[] $EnumSwitchMapping$2;

    static {
        // Only SUCCESS is numbered, as 1; every other result reads 0, so this table splits
        // outcomes into success versus everything else.
        int[] mapping0 = new int[PromotionValidationResult.values().length];
        mapping0[PromotionValidationResult.SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$0 = mapping0;
        int[] mapping1 = new int[PromotionValidationResult.values().length];
        mapping1[PromotionValidationResult.SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$1 = mapping1;
        // Numbers the four change actions (quantity, unit, price and promotion) as 1 to 4 in that
        // order.
        int[] mapping2 = new int[InvoiceConflictHandler.ChangeAction.values().length];
        mapping2[InvoiceConflictHandler.ChangeAction.CHANGE_QUANTITY.ordinal()] = 1;
        mapping2[InvoiceConflictHandler.ChangeAction.CHANGE_UNIT.ordinal()] = 2;
        mapping2[InvoiceConflictHandler.ChangeAction.CHANGE_PRICE.ordinal()] = 3;
        mapping2[InvoiceConflictHandler.ChangeAction.CHANGE_PROMOTION.ordinal()] = 4;
        $EnumSwitchMapping$2 = mapping2;
    }
}
