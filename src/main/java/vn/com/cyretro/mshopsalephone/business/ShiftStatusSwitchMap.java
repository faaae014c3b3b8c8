/*
 * Maps ShiftStatus by ordinal to 1 for OUT_OF_SHIFT and 2 for IN_SHIFT, built once at class
 * initialization; any other constant reads 0.
 */
package vn.com.cyretro.mshopsalephone.business;

import vn.com.cyretro.mshopsalephone.enums.ShiftStatus;

public final class ShiftStatusSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping0 = new int[ShiftStatus.values().length];
        mapping0[ShiftStatus.OUT_OF_SHIFT.ordinal()] = 1;
        mapping0[ShiftStatus.IN_SHIFT.ordinal()] = 2;
        $EnumSwitchMapping$0 = mapping0;
    }
}
