/*
 * Holds eight ordinal-indexed tables over InvoiceStatus, all built in one static block when the
 * class loads. $EnumSwitchMapping$0 numbers all eleven listed statuses, from ALL 1 to WAIT_FOR_COD
 * 11. The other seven tables cover only delivery-stage statuses, and each numbers them from 1 in
 * its own order. A status's number therefore depends on which table is read, and any status a
 * table omits reads as 0.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Order List Filters ---
// --- Bộ lọc danh sách đơn hàng ---
public final class OrderFilterMapping {
    /**
     * Every table is sized by values().length, so any ordinal is a valid index; looking up a null
     * status throws NullPointerException at ordinal().
     */
    public static final int[] $EnumSwitchMapping$0 = new int[InvoiceStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;

    static {
        $EnumSwitchMapping$0[InvoiceStatus.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[InvoiceStatus.NOT_PAID.ordinal()] = 2;
        $EnumSwitchMapping$0[InvoiceStatus.DEBIT.ordinal()] = 3;
        $EnumSwitchMapping$0[InvoiceStatus.PAID.ordinal()] = 4;
        $EnumSwitchMapping$0[InvoiceStatus.CANCELED.ordinal()] = 5;
        // The six delivery-stage constants are kept in locals because the later tables reuse them;
        // ALL through CANCELED appear only in $EnumSwitchMapping$0.
        InvoiceStatus waitForDelivery = InvoiceStatus.WAIT_FOR_DELIVERY;
        $EnumSwitchMapping$0[waitForDelivery.ordinal()] = 6;
        InvoiceStatus delivering = InvoiceStatus.DELIVERING;
        $EnumSwitchMapping$0[delivering.ordinal()] = 7;
        InvoiceStatus fail = InvoiceStatus.FAIL;
        $EnumSwitchMapping$0[fail.ordinal()] = 8;
        InvoiceStatus done = InvoiceStatus.DONE;
        $EnumSwitchMapping$0[done.ordinal()] = 9;
        InvoiceStatus refund = InvoiceStatus.REFUND;
        $EnumSwitchMapping$0[refund.ordinal()] = 10;
        InvoiceStatus waitForCod = InvoiceStatus.WAIT_FOR_COD;
        $EnumSwitchMapping$0[waitForCod.ordinal()] = 11;
        // $EnumSwitchMapping$1 to $3 are identical, running WAIT_FOR_DELIVERY 1 up to WAIT_FOR_COD
        // 6, so looking up PAID in any of them gives 0.
        $EnumSwitchMapping$1 = new int[InvoiceStatus.values().length];
        $EnumSwitchMapping$1[waitForDelivery.ordinal()] = 1;
        $EnumSwitchMapping$1[delivering.ordinal()] = 2;
        $EnumSwitchMapping$1[fail.ordinal()] = 3;
        $EnumSwitchMapping$1[done.ordinal()] = 4;
        $EnumSwitchMapping$1[refund.ordinal()] = 5;
        $EnumSwitchMapping$1[waitForCod.ordinal()] = 6;
        $EnumSwitchMapping$2 = new int[InvoiceStatus.values().length];
        $EnumSwitchMapping$2[waitForDelivery.ordinal()] = 1;
        $EnumSwitchMapping$2[delivering.ordinal()] = 2;
        $EnumSwitchMapping$2[fail.ordinal()] = 3;
        $EnumSwitchMapping$2[done.ordinal()] = 4;
        $EnumSwitchMapping$2[refund.ordinal()] = 5;
        $EnumSwitchMapping$2[waitForCod.ordinal()] = 6;
        $EnumSwitchMapping$3 = new int[InvoiceStatus.values().length];
        $EnumSwitchMapping$3[waitForDelivery.ordinal()] = 1;
        $EnumSwitchMapping$3[delivering.ordinal()] = 2;
        $EnumSwitchMapping$3[fail.ordinal()] = 3;
        $EnumSwitchMapping$3[done.ordinal()] = 4;
        $EnumSwitchMapping$3[refund.ordinal()] = 5;
        $EnumSwitchMapping$3[waitForCod.ordinal()] = 6;
        // $EnumSwitchMapping$4 and $5 list four statuses, with WAIT_FOR_COD before FAIL, so FAIL
        // gives 4 here against 3 in $EnumSwitchMapping$1; DONE and REFUND give 0.
        $EnumSwitchMapping$4 = new int[InvoiceStatus.values().length];
        $EnumSwitchMapping$4[waitForDelivery.ordinal()] = 1;
        $EnumSwitchMapping$4[delivering.ordinal()] = 2;
        $EnumSwitchMapping$4[waitForCod.ordinal()] = 3;
        $EnumSwitchMapping$4[fail.ordinal()] = 4;
        $EnumSwitchMapping$5 = new int[InvoiceStatus.values().length];
        $EnumSwitchMapping$5[waitForDelivery.ordinal()] = 1;
        $EnumSwitchMapping$5[delivering.ordinal()] = 2;
        $EnumSwitchMapping$5[waitForCod.ordinal()] = 3;
        $EnumSwitchMapping$5[fail.ordinal()] = 4;
        // Covers only WAIT_FOR_DELIVERY 1 and DELIVERING 2; every other status, including FAIL,
        // reads as 0.
        $EnumSwitchMapping$6 = new int[InvoiceStatus.values().length];
        $EnumSwitchMapping$6[waitForDelivery.ordinal()] = 1;
        $EnumSwitchMapping$6[delivering.ordinal()] = 2;
        // Holds the same six statuses as $EnumSwitchMapping$1 in a different order: DONE is 4 in
        // both, but FAIL is 5 here and 3 there.
        $EnumSwitchMapping$7 = new int[InvoiceStatus.values().length];
        $EnumSwitchMapping$7[waitForDelivery.ordinal()] = 1;
        $EnumSwitchMapping$7[delivering.ordinal()] = 2;
        $EnumSwitchMapping$7[waitForCod.ordinal()] = 3;
        $EnumSwitchMapping$7[done.ordinal()] = 4;
        $EnumSwitchMapping$7[fail.ordinal()] = 5;
        $EnumSwitchMapping$7[refund.ordinal()] = 6;
    }
}
