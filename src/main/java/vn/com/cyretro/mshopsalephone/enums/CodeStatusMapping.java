/*
 * Holds two lookup tables that turn a CouponUsageStatus constant, through its ordinal, into a case
 * number from 1 to 6. Both tables list the six statuses in the same order, so each status gets the
 * same number in either table.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Code Status ---
// --- Mã trạng thái ---
public final class CodeStatusMapping {
    /**
     * Sized by values().length, so every ordinal is a valid index; a constant not set below reads
     * as 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CouponUsageStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        CouponUsageStatus alreadyUse = CouponUsageStatus.AlreadyUse;
        $EnumSwitchMapping$0[alreadyUse.ordinal()] = 1;
        CouponUsageStatus codeOverUse = CouponUsageStatus.CodeOverUse;
        $EnumSwitchMapping$0[codeOverUse.ordinal()] = 2;
        CouponUsageStatus codeNotActive = CouponUsageStatus.CodeNotActive;
        $EnumSwitchMapping$0[codeNotActive.ordinal()] = 3;
        CouponUsageStatus codeInProcess = CouponUsageStatus.CodeInProcess;
        $EnumSwitchMapping$0[codeInProcess.ordinal()] = 4;
        CouponUsageStatus isApplyUnReleaseCode = CouponUsageStatus.IsApplyUnReleaseCode;
        $EnumSwitchMapping$0[isApplyUnReleaseCode.ordinal()] = 5;
        CouponUsageStatus codeValid = CouponUsageStatus.CodeValid;
        $EnumSwitchMapping$0[codeValid.ordinal()] = 6;
        // Built from the locals read above, so the second table matches the first; for example,
        // CodeValid is 6 in both.
        $EnumSwitchMapping$1 = new int[CouponUsageStatus.values().length];
        $EnumSwitchMapping$1[alreadyUse.ordinal()] = 1;
        $EnumSwitchMapping$1[codeOverUse.ordinal()] = 2;
        $EnumSwitchMapping$1[codeNotActive.ordinal()] = 3;
        $EnumSwitchMapping$1[codeInProcess.ordinal()] = 4;
        $EnumSwitchMapping$1[isApplyUnReleaseCode.ordinal()] = 5;
        $EnumSwitchMapping$1[codeValid.ordinal()] = 6;
    }
}
