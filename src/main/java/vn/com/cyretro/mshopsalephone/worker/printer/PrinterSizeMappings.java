/*
 * Builds three lookup tables. Two are indexed by PaperSize ordinal and number A5, A6, K58 and K80
 * as 1 to 4. The third is indexed by PrinterMenu ordinal and numbers INVOICE as 1 and DELIVERY as
 * 2. Unlisted constants read 0 because new int arrays start zeroed, and all filling happens once,
 * in the static block.
 */
package vn.com.cyretro.mshopsalephone.worker.printer;

import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu;
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize;

/**
 * Ordinal-to-branch tables used by switches over {@link PaperSize} and {@link PrinterMenu}.
 */
public final class PrinterSizeMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[PaperSize.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        PaperSize a5 = PaperSize.A5;
        $EnumSwitchMapping$0[a5.ordinal()] = 1;
        PaperSize a6 = PaperSize.A6;
        $EnumSwitchMapping$0[a6.ordinal()] = 2;
        PaperSize k58 = PaperSize.K58;
        $EnumSwitchMapping$0[k58.ordinal()] = 3;
        PaperSize k80 = PaperSize.K80;
        $EnumSwitchMapping$0[k80.ordinal()] = 4;
        // Same numbering as table 0, held in a separate array, so a K58 lookup gives 3 in both.
        $EnumSwitchMapping$1 = new int[PaperSize.values().length];
        $EnumSwitchMapping$1[a5.ordinal()] = 1;
        $EnumSwitchMapping$1[a6.ordinal()] = 2;
        $EnumSwitchMapping$1[k58.ordinal()] = 3;
        $EnumSwitchMapping$1[k80.ordinal()] = 4;
        // Indexed by PrinterMenu ordinals rather than PaperSize, so its length follows that
        // enum's values().
        $EnumSwitchMapping$2 = new int[PrinterMenu.values().length];
        $EnumSwitchMapping$2[PrinterMenu.INVOICE.ordinal()] = 1;
        $EnumSwitchMapping$2[PrinterMenu.DELIVERY.ordinal()] = 2;
    }
}
