package vn.com.cyretro.mshopsalephone.enums;

// --- Effort Level ---
// --- Mức độ nỗ lực ---
public final class EffortLevelMapping {
    /**
     * WORKING is 1, TRY 2 and TIRED 3; any other level leaves its slot at 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[EffortLevel.values().length];

    static {
        $EnumSwitchMapping$0[EffortLevel.WORKING.ordinal()] = 1;
        $EnumSwitchMapping$0[EffortLevel.TRY.ordinal()] = 2;
        $EnumSwitchMapping$0[EffortLevel.TIRED.ordinal()] = 3;
    }
}
