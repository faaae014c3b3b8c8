package app.enummap.pickupdropoff;

import vn.com.cyretro.mshopsalephone.enums.DeliveryType;

public final class PickupDropoffSwitchMap {
    /**
     * Sized from values() at class load, so reordering DeliveryType cannot overrun it;
     * unlisted constants read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DeliveryType.values().length];

    static {
        $EnumSwitchMapping$0[DeliveryType.PICK_UP.ordinal()] = 1;
        $EnumSwitchMapping$0[DeliveryType.DROP_OFF.ordinal()] = 2;
    }
}
