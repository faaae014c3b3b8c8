/*
 * Builds four lookup tables over InvoiceAction at class load. Three of them number only
 * CHOOSE_SALES_EMPLOYEE, as 1. The second numbers six actions, and there the same constant gets 5.
 */
package h.a.a.a.invoice;

import vn.com.cyretro.mshopsalephone.enums.InvoiceAction;

/**
 * Ordinal tables used by switches over {@link InvoiceAction}.
 */
public final class InvoiceActionMap {
    public static final int[] $EnumSwitchMapping$0 = new int[InvoiceAction.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        InvoiceAction chooseSalesEmployee = InvoiceAction.CHOOSE_SALES_EMPLOYEE;
        $EnumSwitchMapping$0[chooseSalesEmployee.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[InvoiceAction.values().length];
        $EnumSwitchMapping$1[InvoiceAction.TAKE_NOTE.ordinal()] = 1;
        $EnumSwitchMapping$1[InvoiceAction.SAVE_DRAFT.ordinal()] = 2;
        $EnumSwitchMapping$1[InvoiceAction.DELETE_INVOICE.ordinal()] = 3;
        $EnumSwitchMapping$1[InvoiceAction.CHOOSE_COUPON.ordinal()] = 4;
        // Reuses the local from the first table, so CHOOSE_SALES_EMPLOYEE's number depends on
        // which table is read: 1 there, 5 here.
        $EnumSwitchMapping$1[chooseSalesEmployee.ordinal()] = 5;
        $EnumSwitchMapping$1[InvoiceAction.USED_POINT.ordinal()] = 6;
        // Tables 2 and 3 match table 0 in content but are distinct arrays, so writing to one
        // leaves the others unchanged.
        $EnumSwitchMapping$2 = new int[InvoiceAction.values().length];
        $EnumSwitchMapping$2[chooseSalesEmployee.ordinal()] = 1;
        $EnumSwitchMapping$3 = new int[InvoiceAction.values().length];
        $EnumSwitchMapping$3[chooseSalesEmployee.ordinal()] = 1;
    }
}
