/*
 * Maps four CustomerBL.AddCustomerResult constants to case numbers 1 to 4. This numbering differs
 * from CustomerValidationSwitchMap, where SUCCESS is 6, so the two tables are not interchangeable.
 */
package app.enummap.phoneresult;

import vn.com.cyretro.mshopsalephone.business.CustomerBL;

public final class PhoneNumberResultSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[CustomerBL.AddCustomerResult.values().length];

    static {
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.PHONE_NUMBER_INVALID.ordinal()] = 2;
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.PHONE_NUMBER_DUPLICATE.ordinal()] = 3;
        $EnumSwitchMapping$0[CustomerBL.AddCustomerResult.NO_INTERNET.ordinal()] = 4;
    }
}
