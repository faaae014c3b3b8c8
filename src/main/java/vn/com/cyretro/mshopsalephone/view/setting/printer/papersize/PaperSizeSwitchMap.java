/*
 * Builds eleven ordinal-indexed lookup tables in one static initializer: seven for PrinterMenu and
 * four for PaperSize. Each PrinterMenu table maps INVOICE, DELIVERY and COLLECT_DEBT to 1, 2 and
 * 3. The PaperSize tables differ in coverage and order, so a case number means something only
 * within its own table. Every array is sized from its enum's values().length, and constants left
 * out read 0.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.papersize;

import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu;
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize;

/** Ordinal-to-case tables used by switches over print document types and paper sizes. */
public final class PaperSizeSwitchMap {
    /**
     * Table 0 is allocated in its declaration; the other ten are assigned in the static block,
     * which must assign each of those final fields exactly once.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PrinterMenu.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;
    public static final int[] $EnumSwitchMapping$8;
    public static final int[] $EnumSwitchMapping$9;
    public static final int[] $EnumSwitchMapping$10;

    static {
        // The PrinterMenu constants are kept in locals so that the later tables, up to table 10,
        // reuse them in the same order.
        PrinterMenu invoice = PrinterMenu.INVOICE;
        $EnumSwitchMapping$0[invoice.ordinal()] = 1;
        PrinterMenu delivery = PrinterMenu.DELIVERY;
        $EnumSwitchMapping$0[delivery.ordinal()] = 2;
        PrinterMenu collectDebt = PrinterMenu.COLLECT_DEBT;
        $EnumSwitchMapping$0[collectDebt.ordinal()] = 3;
        // Same contents as table 0 but a distinct array; tables 1 to 4, 9 and 10 repeat this
        // pattern.
        $EnumSwitchMapping$1 = new int[PrinterMenu.values().length];
        $EnumSwitchMapping$1[invoice.ordinal()] = 1;
        $EnumSwitchMapping$1[delivery.ordinal()] = 2;
        $EnumSwitchMapping$1[collectDebt.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[PrinterMenu.values().length];
        $EnumSwitchMapping$2[invoice.ordinal()] = 1;
        $EnumSwitchMapping$2[delivery.ordinal()] = 2;
        $EnumSwitchMapping$2[collectDebt.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[PrinterMenu.values().length];
        $EnumSwitchMapping$3[invoice.ordinal()] = 1;
        $EnumSwitchMapping$3[delivery.ordinal()] = 2;
        $EnumSwitchMapping$3[collectDebt.ordinal()] = 3;
        $EnumSwitchMapping$4 = new int[PrinterMenu.values().length];
        $EnumSwitchMapping$4[invoice.ordinal()] = 1;
        $EnumSwitchMapping$4[delivery.ordinal()] = 2;
        $EnumSwitchMapping$4[collectDebt.ordinal()] = 3;
        // Case numbers belong to each table. PaperSize gives K58 1 and K80 2, while the PaperSize
        // tables below give K80 1 and K58 2.
        $EnumSwitchMapping$5 = new int[PaperSize.values().length];
        // Only K58 and K80 are listed, so A5 and A6 read 0 here and fall to no numbered case.
        $EnumSwitchMapping$5[PaperSize.K58.ordinal()] = 1;
        $EnumSwitchMapping$5[PaperSize.K80.ordinal()] = 2;
        $EnumSwitchMapping$6 = new int[PaperSize.values().length];
        // Tables 6, 7 and 8 each cover the four sizes K80, K58, A5 and A6 as 1 to 4; for example
        // A6's slot holds 4 in each of them.
        PaperSize k80 = PaperSize.K80;
        $EnumSwitchMapping$6[k80.ordinal()] = 1;
        PaperSize k58 = PaperSize.K58;
        $EnumSwitchMapping$6[k58.ordinal()] = 2;
        PaperSize a5 = PaperSize.A5;
        $EnumSwitchMapping$6[a5.ordinal()] = 3;
        PaperSize a6 = PaperSize.A6;
        $EnumSwitchMapping$6[a6.ordinal()] = 4;
        $EnumSwitchMapping$7 = new int[PaperSize.values().length];
        $EnumSwitchMapping$7[k80.ordinal()] = 1;
        $EnumSwitchMapping$7[k58.ordinal()] = 2;
        $EnumSwitchMapping$7[a5.ordinal()] = 3;
        $EnumSwitchMapping$7[a6.ordinal()] = 4;
        $EnumSwitchMapping$8 = new int[PaperSize.values().length];
        $EnumSwitchMapping$8[k80.ordinal()] = 1;
        $EnumSwitchMapping$8[k58.ordinal()] = 2;
        $EnumSwitchMapping$8[a5.ordinal()] = 3;
        $EnumSwitchMapping$8[a6.ordinal()] = 4;
        // Tables 9 and 10 return to PrinterMenu with the same 1 to 3 numbering, after the
        // PaperSize tables.
        $EnumSwitchMapping$9 = new int[PrinterMenu.values().length];
        $EnumSwitchMapping$9[invoice.ordinal()] = 1;
        $EnumSwitchMapping$9[delivery.ordinal()] = 2;
        $EnumSwitchMapping$9[collectDebt.ordinal()] = 3;
        $EnumSwitchMapping$10 = new int[PrinterMenu.values().length];
        $EnumSwitchMapping$10[invoice.ordinal()] = 1;
        $EnumSwitchMapping$10[delivery.ordinal()] = 2;
        $EnumSwitchMapping$10[collectDebt.ordinal()] = 3;
    }
}
