/*
 * Maps DiscountType ordinals to case numbers: AMOUNT is 1, RATE is 2, and others read 0.
 */
package app.enummap.discount;

public final class DiscountKindSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[DiscountType.values().length];

    static {
        $EnumSwitchMapping$0[DiscountType.AMOUNT.ordinal()] = 1;
        $EnumSwitchMapping$0[DiscountType.RATE.ordinal()] = 2;
    }
}
