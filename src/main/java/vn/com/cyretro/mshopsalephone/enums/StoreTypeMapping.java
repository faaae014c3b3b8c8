/*
 * Maps StoreType constants to case numbers by ordinal: SINGLE 1, CHAIN_STORE 2, any other constant
 * 0.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Store Type ---
// --- Loại cửa hàng ---
public final class StoreTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[StoreType.values().length];

    static {
        $EnumSwitchMapping$0[StoreType.SINGLE.ordinal()] = 1;
        $EnumSwitchMapping$0[StoreType.CHAIN_STORE.ordinal()] = 2;
    }
}
