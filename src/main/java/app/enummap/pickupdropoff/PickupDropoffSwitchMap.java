package app.enummap.pickupdropoff;

import vn.com.cyretro.mshopsalephone.enums.DeliveryPointType;

public final class PickupDropoffSwitchMap {
    /**
     * Sized from values() at class load, so reordering DeliveryPointType cannot overrun it;
     * unlisted constants read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DeliveryPointType.values().length];

    static {
        $EnumSwitchMapping$0[DeliveryPointType.PICK_UP.ordinal()] = 1;
        $EnumSwitchMapping$0[DeliveryPointType.DROP_OFF.ordinal()] = 2;
    }
}
