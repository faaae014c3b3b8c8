/*
 * Fills two PrintTemplate ordinal tables once, at class initialization, and any template a table
 * does not list reads 0.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities;

import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate;

/**
 * Ordinal-to-branch tables used by switches over {@link PrintTemplate}.
 */
public final class PaperFormatMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[PrintTemplate.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        PrintTemplate a5First = PrintTemplate.A5_1;
        $EnumSwitchMapping$0[a5First.ordinal()] = 1;
        PrintTemplate a5Second = PrintTemplate.A5_2;
        $EnumSwitchMapping$0[a5Second.ordinal()] = 2;
        $EnumSwitchMapping$0[PrintTemplate.A5D_1.ordinal()] = 3;
        PrintTemplate a5cd = PrintTemplate.A5CD;
        $EnumSwitchMapping$0[a5cd.ordinal()] = 4;
        // A5D_1 is left out of this table, so it reads 0 here while reading 3 in table 0, and A5CD
        // moves from 4 to 3.
        $EnumSwitchMapping$1 = new int[PrintTemplate.values().length];
        $EnumSwitchMapping$1[a5First.ordinal()] = 1;
        $EnumSwitchMapping$1[a5Second.ordinal()] = 2;
        $EnumSwitchMapping$1[a5cd.ordinal()] = 3;
    }
}
