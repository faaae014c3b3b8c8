/*
 * Maps WorkingStatus constants to case numbers by ordinal: WORKING 1, TRY 2, TIRED 3; an unlisted
 * constant reads as 0.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Effort Level ---
// --- Mức độ nỗ lực ---
public final class EffortLevelMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[WorkingStatus.values().length];

    static {
        $EnumSwitchMapping$0[WorkingStatus.WORKING.ordinal()] = 1;
        $EnumSwitchMapping$0[WorkingStatus.TRY.ordinal()] = 2;
        $EnumSwitchMapping$0[WorkingStatus.TIRED.ordinal()] = 3;
    }
}
