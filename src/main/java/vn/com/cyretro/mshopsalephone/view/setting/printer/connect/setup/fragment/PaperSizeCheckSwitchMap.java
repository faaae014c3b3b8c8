/*
 * Builds one table indexed by PaperSize ordinal in which K80 reads 1, K58 2 and A5 3, while any
 * other size, A6 included, reads 0 and matches no case.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.connect.setup.fragment;

import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize;

/** Ordinal-to-case table used by switches over the paper size. */
public final class PaperSizeCheckSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[PaperSize.values().length];

    static {
        $EnumSwitchMapping$0[PaperSize.K80.ordinal()] = 1;
        $EnumSwitchMapping$0[PaperSize.K58.ordinal()] = 2;
        $EnumSwitchMapping$0[PaperSize.A5.ordinal()] = 3;
    }
}
