package vn.com.cyretro.mshopsalephone.view.setting.printer;

/** Ordinal-to-case table used by switches over the print document type. */
public final class PrinterEnumSwitchMap {
    /**
     * Sized by values(), so any constant besides these three reads 0 and reaches no case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PrinterMenu.values().length];

    static {
        $EnumSwitchMapping$0[PrinterMenu.INVOICE.ordinal()] = 1;
        $EnumSwitchMapping$0[PrinterMenu.DELIVERY.ordinal()] = 2;
        $EnumSwitchMapping$0[PrinterMenu.COLLECT_DEBT.ordinal()] = 3;
    }
}
