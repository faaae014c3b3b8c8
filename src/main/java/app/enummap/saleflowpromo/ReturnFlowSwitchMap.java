/*
 * Holds an ESaleFlow table that numbers RETURN as 1 and QUICK_RETURN as 2. It also holds a
 * VoucherType table that numbers RETURN_INVOICE as 1 and DELIVERY as 2; both are filled when the
 * class initializes.
 */
package app.enummap.saleflowpromo;

import vn.com.cyretro.mshopsalephone.enums.ESaleFlow;
import vn.com.cyretro.mshopsalephone.enums.VoucherType;

public final class ReturnFlowSwitchMap {
    /**
     * Every ESaleFlow constant other than RETURN and QUICK_RETURN reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ESaleFlow.values().length];
    /**
     * Keyed by VoucherType, so its 1 and 2 are unrelated to the ESaleFlow numbers in
     * $EnumSwitchMapping$0.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ESaleFlow.RETURN.ordinal()] = 1;
        $EnumSwitchMapping$0[ESaleFlow.QUICK_RETURN.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[VoucherType.values().length];
        $EnumSwitchMapping$1[VoucherType.RETURN_INVOICE.ordinal()] = 1;
        $EnumSwitchMapping$1[VoucherType.DELIVERY.ordinal()] = 2;
    }
}
