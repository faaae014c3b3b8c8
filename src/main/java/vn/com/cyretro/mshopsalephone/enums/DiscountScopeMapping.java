package vn.com.cyretro.mshopsalephone.enums;

// --- Discount Scope ---
// --- Phạm vi chiết khấu ---
public final class DiscountScopeMapping {
    /**
     * ALL_ITEM is 1 and ITEM_NOT_PROMOTION 2; any other scope reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DiscountScope.values().length];

    static {
        $EnumSwitchMapping$0[DiscountScope.ALL_ITEM.ordinal()] = 1;
        $EnumSwitchMapping$0[DiscountScope.ITEM_NOT_PROMOTION.ordinal()] = 2;
    }
}
