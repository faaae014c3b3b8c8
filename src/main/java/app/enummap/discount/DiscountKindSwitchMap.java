package app.enummap.discount;

public final class DiscountKindSwitchMap {
    /**
     * AMOUNT is 1 here, the reverse of DiscountTypeSwitchMap's order.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DiscountMode.values().length];

    static {
        $EnumSwitchMapping$0[DiscountMode.AMOUNT.ordinal()] = 1;
        $EnumSwitchMapping$0[DiscountMode.RATE.ordinal()] = 2;
    }
}
