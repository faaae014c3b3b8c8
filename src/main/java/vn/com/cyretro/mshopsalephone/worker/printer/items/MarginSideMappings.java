package vn.com.cyretro.mshopsalephone.worker.printer.items;

import vn.com.cyretro.mshopsalephone.worker.printer.model.Side;

/**
 * Ordinal-to-branch table used by switches over {@link Side}.
 */
public final class MarginSideMappings {
    /**
     * Each of the four sides gets a distinct nonzero number. Any other Side constant would read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Side.values().length];

    static {
        $EnumSwitchMapping$0[Side.LEFT.ordinal()] = 1;
        $EnumSwitchMapping$0[Side.TOP.ordinal()] = 2;
        $EnumSwitchMapping$0[Side.RIGHT.ordinal()] = 3;
        $EnumSwitchMapping$0[Side.BOTTOM.ordinal()] = 4;
    }
}
