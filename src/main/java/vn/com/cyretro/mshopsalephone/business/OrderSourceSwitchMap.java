/*
 * Holds two tables that number the SalesSource constants WEBSITE, MOBILE and OCM as 1, 2 and 3 by
 * ordinal, built once when the class initializes; any other constant reads 0.
 */
package vn.com.cyretro.mshopsalephone.business;

import vn.com.cyretro.mshopsalephone.enums.SalesSource;

public final class OrderSourceSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] mapping0 = new int[SalesSource.values().length];
        mapping0[SalesSource.WEBSITE.ordinal()] = 1;
        mapping0[SalesSource.MOBILE.ordinal()] = 2;
        mapping0[SalesSource.OCM.ordinal()] = 3;
        $EnumSwitchMapping$0 = mapping0;
        // Same contents as the first table but a separate array, so writing to one leaves the
        // other unchanged.
        int[] mapping1 = new int[SalesSource.values().length];
        mapping1[SalesSource.WEBSITE.ordinal()] = 1;
        mapping1[SalesSource.MOBILE.ordinal()] = 2;
        mapping1[SalesSource.OCM.ordinal()] = 3;
        $EnumSwitchMapping$1 = mapping1;
    }
}
