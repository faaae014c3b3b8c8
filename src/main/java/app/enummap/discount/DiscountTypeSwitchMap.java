package app.enummap.discount;

import app.input.types.AmountType;

public final class DiscountTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[DiscountMode.values().length];
    /**
     * Same contents as $EnumSwitchMapping$0 but a distinct array, so editing one table leaves the
     * other untouched.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Each constant is read once into a local and reused for both DiscountMode tables.
        DiscountMode rate = DiscountMode.RATE;
        $EnumSwitchMapping$0[rate.ordinal()] = 1;
        DiscountMode amount = DiscountMode.AMOUNT;
        $EnumSwitchMapping$0[amount.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[DiscountMode.values().length];
        $EnumSwitchMapping$1[rate.ordinal()] = 1;
        $EnumSwitchMapping$1[amount.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[AmountType.values().length];
        $EnumSwitchMapping$2[AmountType.MONEY.ordinal()] = 1;
        $EnumSwitchMapping$2[AmountType.PERCENTAGE.ordinal()] = 2;
    }
}
