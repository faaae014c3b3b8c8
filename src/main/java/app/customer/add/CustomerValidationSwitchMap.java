/*
 * Translates the eight listed CustomerBL.AddCustomerResult constants into case numbers 1 to 8,
 * using a table indexed by ordinal and filled once when the class initializes. A switch on a
 * result reads the result's slot and branches on that number.
 */
package app.customer.add;

import vn.com.cyretro.mshopsalephone.business.CustomerBL;

public final class CustomerValidationSwitchMap {
    /**
     * Sized from values(), so every ordinal has a slot. Any constant not listed below reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CustomerBL.AddCustomerResult.values().length];

    static {
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.NOT_ENOUGH_CUSTOMER_NAME.ordinal()] = 1;
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.NOT_ENOUGH_CUSTOMER_TEL.ordinal()] = 2;
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.EMAIL_INVALID.ordinal()] = 3;
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.PHONE_NUMBER_INVALID.ordinal()] = 4;
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.PHONE_NUMBER_DUPLICATE.ordinal()] = 5;
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.SUCCESS.ordinal()] = 6;
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.ERROR.ordinal()] = 7;
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.NO_INTERNET.ordinal()] = 8;
    }
}
