/*
 * Builds thirteen int tables, each indexed by an enum constant's ordinal, that turn a
 * BuildEnvironment or ServiceModule value into a small branch number. Eleven tables are sized to
 * BuildEnvironment.values() and two to ServiceModule.values(). Java zero-fills new int arrays, so
 * any constant a table does not list reads 0. All tables are filled once, in the static block,
 * when the class is first initialized.
 */
package vn.com.cyretro.mshopsalephone.worker.network;

import vn.com.cyretro.mshopsalephone.enums.BuildEnvironment;
import vn.com.cyretro.mshopsalephone.enums.ServiceModule;

/**
 * Ordinal-to-branch tables used by switches over {@link BuildEnvironment} and {@link ServiceModule}.
 */
public final class NetworkEnumMappings {
    /**
     * Allocated in its field initializer, which runs before the static block, so the block can
     * fill it straight away; the other twelve tables are allocated inside the block.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[BuildEnvironment.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;
    public static final int[] $EnumSwitchMapping$8;
    public static final int[] $EnumSwitchMapping$9;
    public static final int[] $EnumSwitchMapping$10;
    public static final int[] $EnumSwitchMapping$11;
    public static final int[] $EnumSwitchMapping$12;

    static {
        // RELEASE, TEST and LOCAL get 1, 2 and 3 in this table, and the locals keep these
        // constants for reuse by the later tables. A lookup reads table[env.ordinal()], so TEST
        // reads 2 here whatever its ordinal is.
        BuildEnvironment release = BuildEnvironment.RELEASE;
        $EnumSwitchMapping$0[release.ordinal()] = 1;
        BuildEnvironment test = BuildEnvironment.TEST;
        $EnumSwitchMapping$0[test.ordinal()] = 2;
        BuildEnvironment local = BuildEnvironment.LOCAL;
        $EnumSwitchMapping$0[local.ordinal()] = 3;
        // Tables 1 to 3 share one numbering, LOCAL 1, RELEASE 2, TEST 3, which differs from table
        // 0's, so a TEST lookup gives 3 here but 2 there; a branch number only has meaning against
        // its own table.
        $EnumSwitchMapping$1 = new int[BuildEnvironment.values().length];
        $EnumSwitchMapping$1[local.ordinal()] = 1;
        $EnumSwitchMapping$1[release.ordinal()] = 2;
        $EnumSwitchMapping$1[test.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[BuildEnvironment.values().length];
        $EnumSwitchMapping$2[local.ordinal()] = 1;
        $EnumSwitchMapping$2[release.ordinal()] = 2;
        $EnumSwitchMapping$2[test.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[BuildEnvironment.values().length];
        $EnumSwitchMapping$3[local.ordinal()] = 1;
        $EnumSwitchMapping$3[release.ordinal()] = 2;
        $EnumSwitchMapping$3[test.ordinal()] = 3;
        // Numbers nine ServiceModule constants as 1 to 9. Any other constant reads 0 here.
        $EnumSwitchMapping$4 = new int[ServiceModule.values().length];
        $EnumSwitchMapping$4[ServiceModule.AUTH.ordinal()] = 1;
        $EnumSwitchMapping$4[ServiceModule.UPLOAD.ordinal()] = 2;
        $EnumSwitchMapping$4[ServiceModule.DOWNLOAD.ordinal()] = 3;
        ServiceModule common = ServiceModule.COMMON;
        $EnumSwitchMapping$4[common.ordinal()] = 4;
        $EnumSwitchMapping$4[ServiceModule.DB_OPTION.ordinal()] = 5;
        ServiceModule be = ServiceModule.BE;
        $EnumSwitchMapping$4[be.ordinal()] = 6;
        $EnumSwitchMapping$4[ServiceModule.FIVE_SHOP.ordinal()] = 7;
        $EnumSwitchMapping$4[ServiceModule.NPS.ordinal()] = 8;
        $EnumSwitchMapping$4[ServiceModule.FIVE_SHOP_MEMBERSHIP.ordinal()] = 9;
        // This table uses another order again: LOCAL 1, TEST 2, RELEASE 3.
        $EnumSwitchMapping$5 = new int[BuildEnvironment.values().length];
        $EnumSwitchMapping$5[local.ordinal()] = 1;
        $EnumSwitchMapping$5[test.ordinal()] = 2;
        $EnumSwitchMapping$5[release.ordinal()] = 3;
        // Tables 6 and 7 number only TEST, as 1, so RELEASE and LOCAL read 0 in both.
        $EnumSwitchMapping$6 = new int[BuildEnvironment.values().length];
        $EnumSwitchMapping$6[test.ordinal()] = 1;
        $EnumSwitchMapping$7 = new int[BuildEnvironment.values().length];
        $EnumSwitchMapping$7[test.ordinal()] = 1;
        // BE is 1 and COMMON is 2. Every other ServiceModule constant reads 0.
        $EnumSwitchMapping$8 = new int[ServiceModule.values().length];
        $EnumSwitchMapping$8[be.ordinal()] = 1;
        $EnumSwitchMapping$8[common.ordinal()] = 2;
        // Tables 9 to 12 go back to table 0's order: RELEASE 1, TEST 2, LOCAL 3.
        $EnumSwitchMapping$9 = new int[BuildEnvironment.values().length];
        $EnumSwitchMapping$9[release.ordinal()] = 1;
        $EnumSwitchMapping$9[test.ordinal()] = 2;
        $EnumSwitchMapping$9[local.ordinal()] = 3;
        $EnumSwitchMapping$10 = new int[BuildEnvironment.values().length];
        $EnumSwitchMapping$10[release.ordinal()] = 1;
        $EnumSwitchMapping$10[test.ordinal()] = 2;
        $EnumSwitchMapping$10[local.ordinal()] = 3;
        $EnumSwitchMapping$11 = new int[BuildEnvironment.values().length];
        $EnumSwitchMapping$11[release.ordinal()] = 1;
        $EnumSwitchMapping$11[test.ordinal()] = 2;
        $EnumSwitchMapping$11[local.ordinal()] = 3;
        $EnumSwitchMapping$12 = new int[BuildEnvironment.values().length];
        $EnumSwitchMapping$12[release.ordinal()] = 1;
        $EnumSwitchMapping$12[test.ordinal()] = 2;
        $EnumSwitchMapping$12[local.ordinal()] = 3;
    }
}
