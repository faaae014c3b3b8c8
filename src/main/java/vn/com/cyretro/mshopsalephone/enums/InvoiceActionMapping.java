/*
 * Holds two ordinal-indexed tables that turn an InvoiceAction constant into a case number from 1
 * to 6. Both tables cover the same six actions but number the last two differently.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Invoice Action ---
// --- Thao tác hóa đơn ---
public final class InvoiceActionMapping {
    /**
     * Sized by values().length so every ordinal fits; an action not set below reads as 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[InvoiceAction.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        InvoiceAction takeNote = InvoiceAction.TAKE_NOTE;
        $EnumSwitchMapping$0[takeNote.ordinal()] = 1;
        InvoiceAction saveDraft = InvoiceAction.SAVE_DRAFT;
        $EnumSwitchMapping$0[saveDraft.ordinal()] = 2;
        InvoiceAction deleteInvoice = InvoiceAction.DELETE_INVOICE;
        $EnumSwitchMapping$0[deleteInvoice.ordinal()] = 3;
        InvoiceAction chooseCoupon = InvoiceAction.CHOOSE_COUPON;
        $EnumSwitchMapping$0[chooseCoupon.ordinal()] = 4;
        InvoiceAction usedPoint = InvoiceAction.USED_POINT;
        $EnumSwitchMapping$0[usedPoint.ordinal()] = 5;
        InvoiceAction chooseSalesEmployee = InvoiceAction.CHOOSE_SALES_EMPLOYEE;
        $EnumSwitchMapping$0[chooseSalesEmployee.ordinal()] = 6;
        // Unlike the first table, this one gives CHOOSE_SALES_EMPLOYEE 5 and USED_POINT 6, so a
        // number read from one table does not carry over to the other.
        $EnumSwitchMapping$1 = new int[InvoiceAction.values().length];
        $EnumSwitchMapping$1[takeNote.ordinal()] = 1;
        $EnumSwitchMapping$1[saveDraft.ordinal()] = 2;
        $EnumSwitchMapping$1[deleteInvoice.ordinal()] = 3;
        $EnumSwitchMapping$1[chooseCoupon.ordinal()] = 4;
        $EnumSwitchMapping$1[chooseSalesEmployee.ordinal()] = 5;
        $EnumSwitchMapping$1[usedPoint.ordinal()] = 6;
    }
}
