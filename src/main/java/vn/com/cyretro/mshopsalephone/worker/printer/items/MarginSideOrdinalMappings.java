package vn.com.cyretro.mshopsalephone.worker.printer.items;

import vn.com.cyretro.mshopsalephone.worker.printer.model.Side;

/**
 * Ordinal-to-branch table used by switches over {@link Side}.
 */
public final class MarginSideOrdinalMappings {
    /**
     * The four sides are numbered 1 to 4 in this order. Any other Side falls to default.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Side.values().length];

    static {
        $EnumSwitchMapping$0[Side.LEFT.ordinal()] = 1;
        $EnumSwitchMapping$0[Side.TOP.ordinal()] = 2;
        $EnumSwitchMapping$0[Side.RIGHT.ordinal()] = 3;
        $EnumSwitchMapping$0[Side.BOTTOM.ordinal()] = 4;
    }
}
