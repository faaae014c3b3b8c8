package vn.com.cyretro.mshopsalephone.worker.printer;

import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate;

/**
 * Ordinal-to-branch tables used by switches over {@link PrintTemplate}.
 */
public final class PaperTypeMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[PrintTemplate.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[PrintTemplate.A5_1.ordinal()] = 1;
        PrintTemplate a5Second = PrintTemplate.A5_2;
        $EnumSwitchMapping$0[a5Second.ordinal()] = 2;
        // Only A5_2 is numbered here, so A5_1 and every other PrintTemplate read 0.
        $EnumSwitchMapping$1 = new int[PrintTemplate.values().length];
        $EnumSwitchMapping$1[a5Second.ordinal()] = 1;
    }
}
