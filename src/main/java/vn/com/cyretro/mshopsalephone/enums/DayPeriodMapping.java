package vn.com.cyretro.mshopsalephone.enums;

// --- Day Period ---
// --- Buổi trong ngày ---
public final class DayPeriodMapping {
    /**
     * NONE gets 1, not 0, because 0 is left for constants not listed.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DayPeriod.values().length];

    static {
        $EnumSwitchMapping$0[DayPeriod.NONE.ordinal()] = 1;
        $EnumSwitchMapping$0[DayPeriod.MORNING.ordinal()] = 2;
        $EnumSwitchMapping$0[DayPeriod.AFTERNOON.ordinal()] = 3;
        $EnumSwitchMapping$0[DayPeriod.NIGHT.ordinal()] = 4;
    }
}
