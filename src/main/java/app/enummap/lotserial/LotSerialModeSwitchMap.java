package app.enummap.lotserial;

import vn.com.cyretro.mshopsalephone.enums.LotSerialType;

public final class LotSerialModeSwitchMap {
    /**
     * Indexed by LotSerialType ordinal; constants other than BY_LOT and BY_SERIAL stay 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[LotSerialType.values().length];

    static {
        $EnumSwitchMapping$0[LotSerialType.BY_LOT.ordinal()] = 1;
        $EnumSwitchMapping$0[LotSerialType.BY_SERIAL.ordinal()] = 2;
    }
}
