/*
 * Holds three ordinal-indexed tables that each map AppLanguage constants to the same numbers:
 * VIETNAMESE 1, ENGLISH 2, MYANMAR 3, LAOS 4.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Language ---
// --- Ngôn ngữ ---
public final class LanguageMapping {
    /**
     * Each table is sized by values().length, so a language added to the enum gets an in-range
     * slot that holds 0 until it is set here.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AppLanguage.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        AppLanguage vietnamese = AppLanguage.VIETNAMESE;
        $EnumSwitchMapping$0[vietnamese.ordinal()] = 1;
        AppLanguage english = AppLanguage.ENGLISH;
        $EnumSwitchMapping$0[english.ordinal()] = 2;
        AppLanguage myanmar = AppLanguage.MYANMAR;
        $EnumSwitchMapping$0[myanmar.ordinal()] = 3;
        AppLanguage laos = AppLanguage.LAOS;
        $EnumSwitchMapping$0[laos.ordinal()] = 4;
        // The locals read above feed the later tables, so all three stay in step.
        $EnumSwitchMapping$1 = new int[AppLanguage.values().length];
        $EnumSwitchMapping$1[vietnamese.ordinal()] = 1;
        $EnumSwitchMapping$1[english.ordinal()] = 2;
        $EnumSwitchMapping$1[myanmar.ordinal()] = 3;
        $EnumSwitchMapping$1[laos.ordinal()] = 4;
        $EnumSwitchMapping$2 = new int[AppLanguage.values().length];
        $EnumSwitchMapping$2[vietnamese.ordinal()] = 1;
        $EnumSwitchMapping$2[english.ordinal()] = 2;
        $EnumSwitchMapping$2[myanmar.ordinal()] = 3;
        $EnumSwitchMapping$2[laos.ordinal()] = 4;
    }
}
