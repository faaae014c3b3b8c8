/*
 * Holds three ordinal-indexed case tables, filled once when the class initializes. Two are over
 * DiscountType, with RATE as 1 and AMOUNT as 2, which is the reverse of DiscountKindSwitchMap. The
 * third is over AmountType, with MONEY as 1 and PERCENTAGE as 2.
 */
package app.enummap.discount;

import app.input.types.AmountType;

public final class DiscountTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[DiscountType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Each constant is read once into a local and reused for both DiscountType tables.
        DiscountType rate = DiscountType.RATE;
        $EnumSwitchMapping$0[rate.ordinal()] = 1;
        DiscountType amount = DiscountType.AMOUNT;
        $EnumSwitchMapping$0[amount.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[DiscountType.values().length];
        $EnumSwitchMapping$1[rate.ordinal()] = 1;
        $EnumSwitchMapping$1[amount.ordinal()] = 2;
        // Sized from AmountType rather than DiscountType, so only AmountType ordinals belong in
        // this table.
        $EnumSwitchMapping$2 = new int[AmountType.values().length];
        $EnumSwitchMapping$2[AmountType.MONEY.ordinal()] = 1;
        $EnumSwitchMapping$2[AmountType.PERCENTAGE.ordinal()] = 2;
    }
}
