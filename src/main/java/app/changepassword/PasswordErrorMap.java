/*
 * Builds one lookup table, filled once when the class loads, that turns each PasswordErrorType
 * constant into a case number from 1 to 6.
 */
package app.changepassword;

/**
 * Ordinal tables used by switches over {@link PasswordErrorType}.
 */
public final class PasswordErrorMap {
    /**
     * Sized from values() so each constant has a slot, and a constant not listed below keeps
     * Java's default 0, which matches no case number.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PasswordErrorType.values().length];

    static {
        // Numbers follow this listing order, not the enum's declaration order, so OLD_PASS_EMPTY
        // gets 1 whatever its ordinal is.
        $EnumSwitchMapping$0[PasswordErrorType.OLD_PASS_EMPTY.ordinal()] = 1;
        $EnumSwitchMapping$0[PasswordErrorType.NEW_PASS_EMPTY.ordinal()] = 2;
        $EnumSwitchMapping$0[PasswordErrorType.CONFIRM_PASS_EMPTY.ordinal()] = 3;
        $EnumSwitchMapping$0[PasswordErrorType.NEW_PASS_COTAIN_SPACE.ordinal()] = 4;
        $EnumSwitchMapping$0[PasswordErrorType.NEW_PASS_VALIDATE.ordinal()] = 5;
        $EnumSwitchMapping$0[PasswordErrorType.CONFIRM_PASS_NOT_MATCH.ordinal()] = 6;
    }
}
