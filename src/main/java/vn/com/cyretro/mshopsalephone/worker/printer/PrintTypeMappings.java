/*
 * Builds five tables, indexed by EPrintType ordinal, that give INVOICE and DELIVERY small branch
 * numbers. Other constants read 0 because new int arrays start zero-filled. All five tables are
 * filled once, in the static block, at class initialization.
 */
package vn.com.cyretro.mshopsalephone.worker.printer;

import vn.com.cyretro.mshopsalephone.entities.event.EPrintType;

/**
 * Ordinal-to-branch tables used by switches over {@link EPrintType}.
 */
public final class PrintTypeMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[EPrintType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;

    static {
        EPrintType invoice = EPrintType.INVOICE;
        $EnumSwitchMapping$0[invoice.ordinal()] = 1;
        EPrintType delivery = EPrintType.DELIVERY;
        $EnumSwitchMapping$0[delivery.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[EPrintType.values().length];
        $EnumSwitchMapping$1[invoice.ordinal()] = 1;
        $EnumSwitchMapping$1[delivery.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[EPrintType.values().length];
        $EnumSwitchMapping$2[invoice.ordinal()] = 1;
        $EnumSwitchMapping$2[delivery.ordinal()] = 2;
        // Only this table reverses the order, with DELIVERY as 1 and INVOICE as 2, so an INVOICE
        // lookup reads 2 here but 1 in the other four tables.
        $EnumSwitchMapping$3 = new int[EPrintType.values().length];
        $EnumSwitchMapping$3[delivery.ordinal()] = 1;
        $EnumSwitchMapping$3[invoice.ordinal()] = 2;
        $EnumSwitchMapping$4 = new int[EPrintType.values().length];
        $EnumSwitchMapping$4[invoice.ordinal()] = 1;
        $EnumSwitchMapping$4[delivery.ordinal()] = 2;
    }
}
