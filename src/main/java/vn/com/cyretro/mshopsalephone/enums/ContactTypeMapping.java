/*
 * Maps DeliveryParty constants to case numbers by ordinal: SHIPPING_PARTNER 1, SHOP 2, CUSTOMER 3;
 * any other constant reads as 0.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Contact Type ---
// --- Loại liên hệ ---
public final class ContactTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[DeliveryParty.values().length];

    static {
        $EnumSwitchMapping$0[DeliveryParty.SHIPPING_PARTNER.ordinal()] = 1;
        $EnumSwitchMapping$0[DeliveryParty.SHOP.ordinal()] = 2;
        $EnumSwitchMapping$0[DeliveryParty.CUSTOMER.ordinal()] = 3;
    }
}
