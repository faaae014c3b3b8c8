package vn.com.cyretro.mshopsalephone.view.setting.printer.printtype;

import vn.com.cyretro.mshopsalephone.view.setting.printer.PrintDocumentType;

/** Ordinal-to-case table used by switches over the print document type. */
public final class PrintTypeSwitchMap {
    /**
     * The numbering matches PrinterEnumSwitchMap, but the arrays are separate, so a change here
     * does not carry over.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PrintDocumentType.values().length];

    static {
        $EnumSwitchMapping$0[PrintDocumentType.INVOICE.ordinal()] = 1;
        $EnumSwitchMapping$0[PrintDocumentType.DELIVERY.ordinal()] = 2;
        $EnumSwitchMapping$0[PrintDocumentType.COLLECT_DEBT.ordinal()] = 3;
    }
}
