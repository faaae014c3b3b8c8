/*
 * Holds three ordinal-indexed tables over OrderStatus2 that number the four constants identically:
 * SENT 1, EXECUTED 2, REJECTED 3, CANCELED 4.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Request Status ---
// --- Trạng thái yêu cầu ---
public final class RequestStatusMapping {
    /**
     * Sized by values().length, so every ordinal is in range; a constant not set below reads as 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[OrderStatus2.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        OrderStatus2 sent = OrderStatus2.SENT;
        $EnumSwitchMapping$0[sent.ordinal()] = 1;
        OrderStatus2 executed = OrderStatus2.EXECUTED;
        $EnumSwitchMapping$0[executed.ordinal()] = 2;
        OrderStatus2 rejected = OrderStatus2.REJECTED;
        $EnumSwitchMapping$0[rejected.ordinal()] = 3;
        OrderStatus2 canceled = OrderStatus2.CANCELED;
        $EnumSwitchMapping$0[canceled.ordinal()] = 4;
        // Reuses the locals captured while filling the first table, so a lookup such as REJECTED
        // returns 3 whichever table is read.
        $EnumSwitchMapping$1 = new int[OrderStatus2.values().length];
        $EnumSwitchMapping$1[sent.ordinal()] = 1;
        $EnumSwitchMapping$1[executed.ordinal()] = 2;
        $EnumSwitchMapping$1[rejected.ordinal()] = 3;
        $EnumSwitchMapping$1[canceled.ordinal()] = 4;
        $EnumSwitchMapping$2 = new int[OrderStatus2.values().length];
        $EnumSwitchMapping$2[sent.ordinal()] = 1;
        $EnumSwitchMapping$2[executed.ordinal()] = 2;
        $EnumSwitchMapping$2[rejected.ordinal()] = 3;
        $EnumSwitchMapping$2[canceled.ordinal()] = 4;
    }
}
