package vn.com.cyretro.mshopsalephone.worker.printer.items;

import vn.com.cyretro.mshopsalephone.worker.printer.model.Edge;

/**
 * Ordinal-to-branch table used by switches over {@link Edge}.
 */
public final class MarginSideMappings {
    /**
     * Each of the four sides gets a distinct nonzero number. Any other Edge constant would read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Edge.values().length];

    static {
        $EnumSwitchMapping$0[Edge.LEFT.ordinal()] = 1;
        $EnumSwitchMapping$0[Edge.TOP.ordinal()] = 2;
        $EnumSwitchMapping$0[Edge.RIGHT.ordinal()] = 3;
        $EnumSwitchMapping$0[Edge.BOTTOM.ordinal()] = 4;
    }
}
