package vn.com.cyretro.mshopsalephone.enums;

// --- Contact Type ---
// --- Loại liên hệ ---
public final class ContactTypeMapping {
    /**
     * SHIPPING_PARTNER is 1, SHOP 2 and CUSTOMER 3; unlisted types stay 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ContactType.values().length];

    static {
        $EnumSwitchMapping$0[ContactType.SHIPPING_PARTNER.ordinal()] = 1;
        $EnumSwitchMapping$0[ContactType.SHOP.ordinal()] = 2;
        $EnumSwitchMapping$0[ContactType.CUSTOMER.ordinal()] = 3;
    }
}
