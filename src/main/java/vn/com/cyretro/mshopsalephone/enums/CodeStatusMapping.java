package vn.com.cyretro.mshopsalephone.enums;

// --- Code Status ---
// --- Mã trạng thái ---
public final class CodeStatusMapping {
    /**
     * Indexed by ordinal, so the array is sized by values().length. Any constant not assigned
     * below keeps 0, which no listed status uses.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CodeStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        CodeStatus alreadyUse = CodeStatus.AlreadyUse;
        $EnumSwitchMapping$0[alreadyUse.ordinal()] = 1;
        CodeStatus codeOverUse = CodeStatus.CodeOverUse;
        $EnumSwitchMapping$0[codeOverUse.ordinal()] = 2;
        CodeStatus codeNotActive = CodeStatus.CodeNotActive;
        $EnumSwitchMapping$0[codeNotActive.ordinal()] = 3;
        CodeStatus codeInProcess = CodeStatus.CodeInProcess;
        $EnumSwitchMapping$0[codeInProcess.ordinal()] = 4;
        CodeStatus isApplyUnReleaseCode = CodeStatus.IsApplyUnReleaseCode;
        $EnumSwitchMapping$0[isApplyUnReleaseCode.ordinal()] = 5;
        CodeStatus codeValid = CodeStatus.CodeValid;
        $EnumSwitchMapping$0[codeValid.ordinal()] = 6;
        // Holds the same values 1 to 6 in a separate array, so editing one table does not change
        // the other.
        $EnumSwitchMapping$1 = new int[CodeStatus.values().length];
        $EnumSwitchMapping$1[alreadyUse.ordinal()] = 1;
        $EnumSwitchMapping$1[codeOverUse.ordinal()] = 2;
        $EnumSwitchMapping$1[codeNotActive.ordinal()] = 3;
        $EnumSwitchMapping$1[codeInProcess.ordinal()] = 4;
        $EnumSwitchMapping$1[isApplyUnReleaseCode.ordinal()] = 5;
        $EnumSwitchMapping$1[codeValid.ordinal()] = 6;
    }
}
