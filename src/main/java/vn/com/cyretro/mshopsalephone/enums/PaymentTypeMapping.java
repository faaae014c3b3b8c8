/*
 * Maps PaymentType constants to case numbers by ordinal: CASH 1, CARD 2, TRANSFER 3, DECREASE_DEBT
 * 4; unlisted constants read as 0.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Payment Type ---
// --- Hình thức thanh toán ---
public final class PaymentTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[PaymentType.values().length];

    static {
        $EnumSwitchMapping$0[PaymentType.CASH.ordinal()] = 1;
        $EnumSwitchMapping$0[PaymentType.CARD.ordinal()] = 2;
        $EnumSwitchMapping$0[PaymentType.TRANSFER.ordinal()] = 3;
        $EnumSwitchMapping$0[PaymentType.DECREASE_DEBT.ordinal()] = 4;
    }
}
