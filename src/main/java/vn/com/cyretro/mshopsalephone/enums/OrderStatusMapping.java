/*
 * Holds three ordinal-indexed tables over OrderStatus: the first numbers WAITING 1, RECEIVED 2 and
 * CANCELLED 3, while the other two swap the last pair.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Order Status ---
// --- Trạng thái đơn hàng ---
public final class OrderStatusMapping {
    /**
     * Sized by values().length so any ordinal fits; unlisted constants read as 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[OrderStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        OrderStatus waiting = OrderStatus.WAITING;
        $EnumSwitchMapping$0[waiting.ordinal()] = 1;
        OrderStatus received = OrderStatus.RECEIVED;
        $EnumSwitchMapping$0[received.ordinal()] = 2;
        OrderStatus cancelled = OrderStatus.CANCELLED;
        $EnumSwitchMapping$0[cancelled.ordinal()] = 3;
        // Here CANCELLED is 2 and RECEIVED 3, the reverse of the first table; $EnumSwitchMapping$2
        // below repeats this order exactly.
        $EnumSwitchMapping$1 = new int[OrderStatus.values().length];
        $EnumSwitchMapping$1[waiting.ordinal()] = 1;
        $EnumSwitchMapping$1[cancelled.ordinal()] = 2;
        $EnumSwitchMapping$1[received.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[OrderStatus.values().length];
        $EnumSwitchMapping$2[waiting.ordinal()] = 1;
        $EnumSwitchMapping$2[cancelled.ordinal()] = 2;
        $EnumSwitchMapping$2[received.ordinal()] = 3;
    }
}
