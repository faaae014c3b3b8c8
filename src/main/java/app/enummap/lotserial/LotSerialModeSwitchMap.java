package app.enummap.lotserial;

import vn.com.cyretro.mshopsalephone.enums.ManagementType;

public final class LotSerialModeSwitchMap {
    /**
     * Indexed by ManagementType ordinal; constants other than BY_LOT and BY_SERIAL stay 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ManagementType.values().length];

    static {
        $EnumSwitchMapping$0[ManagementType.BY_LOT.ordinal()] = 1;
        $EnumSwitchMapping$0[ManagementType.BY_SERIAL.ordinal()] = 2;
    }
}
