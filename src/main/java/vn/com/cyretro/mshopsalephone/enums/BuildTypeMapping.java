/*
 * Maps each BuildEnvironment constant to a case number by ordinal, LOCAL 1, TEST 2, RELEASE 3,
 * filled once when the class loads.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Build Type ---
// --- Loại build ---
public final class BuildTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[BuildEnvironment.values().length];

    static {
        $EnumSwitchMapping$0[BuildEnvironment.LOCAL.ordinal()] = 1;
        $EnumSwitchMapping$0[BuildEnvironment.TEST.ordinal()] = 2;
        $EnumSwitchMapping$0[BuildEnvironment.RELEASE.ordinal()] = 3;
    }
}
