package vn.com.cyretro.mshopsalephone.worker.printer.items;

import vn.com.cyretro.mshopsalephone.worker.printer.model.Edge;

/**
 * Ordinal-to-branch table used by switches over {@link Edge}.
 */
public final class MarginSideIndexMappings {
    /**
     * LEFT, TOP, RIGHT and BOTTOM map to 1 to 4. An unlisted Edge reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Edge.values().length];

    static {
        $EnumSwitchMapping$0[Edge.LEFT.ordinal()] = 1;
        $EnumSwitchMapping$0[Edge.TOP.ordinal()] = 2;
        $EnumSwitchMapping$0[Edge.RIGHT.ordinal()] = 3;
        $EnumSwitchMapping$0[Edge.BOTTOM.ordinal()] = 4;
    }
}
