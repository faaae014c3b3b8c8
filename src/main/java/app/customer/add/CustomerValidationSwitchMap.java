package app.customer.add;

import vn.com.cyretro.mshopsalephone.business.CustomerBusiness;

public final class CustomerValidationSwitchMap {
    /**
     * All eight listed results get numbers here; SUCCESS is 6 but 1 in PhoneNumberResultSwitchMap,
     * so the two tables are not interchangeable.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CustomerBusiness.CustomerResult.values().length];

    static {
        $EnumSwitchMapping$0[CustomerBusiness.CustomerResult.NOT_ENOUGH_CUSTOMER_NAME.ordinal()] = 1;
        $EnumSwitchMapping$0[CustomerBusiness.CustomerResult.NOT_ENOUGH_CUSTOMER_TEL.ordinal()] = 2;
        $EnumSwitchMapping$0[CustomerBusiness.CustomerResult.EMAIL_INVALID.ordinal()] = 3;
        $EnumSwitchMapping$0[CustomerBusiness.CustomerResult.PHONE_NUMBER_INVALID.ordinal()] = 4;
        $EnumSwitchMapping$0[CustomerBusiness.CustomerResult.PHONE_NUMBER_DUPLICATE.ordinal()] = 5;
        $EnumSwitchMapping$0[CustomerBusiness.CustomerResult.SUCCESS.ordinal()] = 6;
        $EnumSwitchMapping$0[CustomerBusiness.CustomerResult.ERROR.ordinal()] = 7;
        $EnumSwitchMapping$0[CustomerBusiness.CustomerResult.NO_INTERNET.ordinal()] = 8;
    }
}
