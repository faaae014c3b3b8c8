/*
 * Holds two ordinal-indexed tables over EtimeType that give the nine listed constants the same
 * numbers, ALL 1 through OTHER 9, filled once when the class loads.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Time Range ---
// --- Khoảng thời gian ---
public final class TimeRangeMapping {
    /**
     * Sized by values().length so every ordinal is a valid index; a constant added to the enum but
     * not listed here reads as 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[EtimeType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Each constant is held in a local so the second table can be filled from the same
        // references; for example, LAST_MONTH is 8 in both.
        EtimeType all = EtimeType.ALL;
        $EnumSwitchMapping$0[all.ordinal()] = 1;
        EtimeType today = EtimeType.TODAY;
        $EnumSwitchMapping$0[today.ordinal()] = 2;
        EtimeType yesterday = EtimeType.YESTERDAY;
        $EnumSwitchMapping$0[yesterday.ordinal()] = 3;
        EtimeType beforeYesterday = EtimeType.BEFORE_YESTERDAY;
        $EnumSwitchMapping$0[beforeYesterday.ordinal()] = 4;
        EtimeType thisWeek = EtimeType.THIS_WEEK;
        $EnumSwitchMapping$0[thisWeek.ordinal()] = 5;
        EtimeType lastWeek = EtimeType.LAST_WEEK;
        $EnumSwitchMapping$0[lastWeek.ordinal()] = 6;
        EtimeType thisMonth = EtimeType.THIS_MONTH;
        $EnumSwitchMapping$0[thisMonth.ordinal()] = 7;
        EtimeType lastMonth = EtimeType.LAST_MONTH;
        $EnumSwitchMapping$0[lastMonth.ordinal()] = 8;
        EtimeType other = EtimeType.OTHER;
        $EnumSwitchMapping$0[other.ordinal()] = 9;
        // Filled in the same order as the first table; changing a number in only one of them makes
        // the tables disagree.
        $EnumSwitchMapping$1 = new int[EtimeType.values().length];
        $EnumSwitchMapping$1[all.ordinal()] = 1;
        $EnumSwitchMapping$1[today.ordinal()] = 2;
        $EnumSwitchMapping$1[yesterday.ordinal()] = 3;
        $EnumSwitchMapping$1[beforeYesterday.ordinal()] = 4;
        $EnumSwitchMapping$1[thisWeek.ordinal()] = 5;
        $EnumSwitchMapping$1[lastWeek.ordinal()] = 6;
        $EnumSwitchMapping$1[thisMonth.ordinal()] = 7;
        $EnumSwitchMapping$1[lastMonth.ordinal()] = 8;
        $EnumSwitchMapping$1[other.ordinal()] = 9;
    }
}
