/*
 * Maps MessageType constants to case numbers by ordinal: DEFAULT 1, WARNING 2, ERROR 3; unlisted
 * constants read as 0.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Log Levels ---
// --- Các mức log ---
public final class LogLevelMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[MessageType.values().length];

    static {
        $EnumSwitchMapping$0[MessageType.DEFAULT.ordinal()] = 1;
        $EnumSwitchMapping$0[MessageType.WARNING.ordinal()] = 2;
        $EnumSwitchMapping$0[MessageType.ERROR.ordinal()] = 3;
    }
}
