/*
 * Maps CouponApplyCondition constants to case numbers by ordinal: ALL_ITEM 1, ITEM_NOT_PROMOTION
 * 2, anything else 0.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Discount Scope ---
// --- Phạm vi chiết khấu ---
public final class DiscountScopeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[CouponApplyCondition.values().length];

    static {
        $EnumSwitchMapping$0[CouponApplyCondition.ALL_ITEM.ordinal()] = 1;
        $EnumSwitchMapping$0[CouponApplyCondition.ITEM_NOT_PROMOTION.ordinal()] = 2;
    }
}
