/*
 * Holds two ordinal-indexed tables over PaymentProvider that give Momo 1 and VNPay 2; any other
 * provider reads as 0 in both.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Payment Gateway ---
// --- Cổng thanh toán ---
public final class PaymentGatewayMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[PaymentProvider.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        PaymentProvider momo = PaymentProvider.Momo;
        $EnumSwitchMapping$0[momo.ordinal()] = 1;
        PaymentProvider vnPay = PaymentProvider.VNPay;
        $EnumSwitchMapping$0[vnPay.ordinal()] = 2;
        // Built from the same locals as the first table, so the two stay identical.
        $EnumSwitchMapping$1 = new int[PaymentProvider.values().length];
        $EnumSwitchMapping$1[momo.ordinal()] = 1;
        $EnumSwitchMapping$1[vnPay.ordinal()] = 2;
    }
}
