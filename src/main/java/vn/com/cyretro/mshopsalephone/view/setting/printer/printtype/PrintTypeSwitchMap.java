/*
 * Builds one table indexed by PrinterMenu ordinal that maps INVOICE, DELIVERY and COLLECT_DEBT to
 * cases 1, 2 and 3; any other constant reads 0.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.printtype;

import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu;

/** Ordinal-to-case table used by switches over the print document type. */
public final class PrintTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[PrinterMenu.values().length];

    static {
        $EnumSwitchMapping$0[PrinterMenu.INVOICE.ordinal()] = 1;
        $EnumSwitchMapping$0[PrinterMenu.DELIVERY.ordinal()] = 2;
        $EnumSwitchMapping$0[PrinterMenu.COLLECT_DEBT.ordinal()] = 3;
    }
}
