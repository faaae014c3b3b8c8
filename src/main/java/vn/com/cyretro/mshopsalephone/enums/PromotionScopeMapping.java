/*
 * Maps PromotionLimit constants to case numbers by ordinal: ALL_ITEM 1, ITEM_NOT_APPLY_PROMOTION
 * 2, anything else 0.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Promotion Scope ---
// --- Phạm vi áp dụng ---
public final class PromotionScopeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[PromotionLimit.values().length];

    static {
        $EnumSwitchMapping$0[PromotionLimit.ALL_ITEM.ordinal()] = 1;
        $EnumSwitchMapping$0[PromotionLimit.ITEM_NOT_APPLY_PROMOTION.ordinal()] = 2;
    }
}
