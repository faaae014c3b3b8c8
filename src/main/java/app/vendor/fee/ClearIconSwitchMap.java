/*
 * Provides seven FieldAccessory case tables, filled once when the class initializes, with each
 * constant read into a local once and reused across the tables. VIEW is 1 in every table. The
 * numbers for DROPDOWN, CLEAR, ICON and ICON_TITLE depend on the table, so each switch must read
 * the table built for it.
 */
package app.vendor.fee;

import app.ui.selection.FieldAccessory;

public final class ClearIconSwitchMap {
    /**
     * Seven independent tables over FieldAccessory ordinals, each filled with its own subset;
     * slots not listed stay 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[FieldAccessory.values().length];
    /**
     * $EnumSwitchMapping$1 and $EnumSwitchMapping$2 hold the same values: VIEW is 1, DROPDOWN is
     * 2, and CLEAR and ICON read 0.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    /**
     * $EnumSwitchMapping$3 and $EnumSwitchMapping$4 both number VIEW, ICON and ICON_TITLE as 1 to
     * 3. Here ICON is 2, whereas it is 4 in $EnumSwitchMapping$0.
     */
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    /**
     * $EnumSwitchMapping$5 and $EnumSwitchMapping$6 number VIEW, DROPDOWN and CLEAR as 1 to 3,
     * matching $EnumSwitchMapping$0 except that ICON reads 0.
     */
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;

    static {
        FieldAccessory view = FieldAccessory.VIEW;
        $EnumSwitchMapping$0[view.ordinal()] = 1;
        FieldAccessory dropdown = FieldAccessory.DROPDOWN;
        $EnumSwitchMapping$0[dropdown.ordinal()] = 2;
        FieldAccessory clear = FieldAccessory.CLEAR;
        $EnumSwitchMapping$0[clear.ordinal()] = 3;
        FieldAccessory icon = FieldAccessory.ICON;
        $EnumSwitchMapping$0[icon.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[FieldAccessory.values().length];
        $EnumSwitchMapping$1[view.ordinal()] = 1;
        $EnumSwitchMapping$1[dropdown.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[FieldAccessory.values().length];
        $EnumSwitchMapping$2[view.ordinal()] = 1;
        $EnumSwitchMapping$2[dropdown.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[FieldAccessory.values().length];
        $EnumSwitchMapping$3[view.ordinal()] = 1;
        $EnumSwitchMapping$3[icon.ordinal()] = 2;
        FieldAccessory iconTitle = FieldAccessory.ICON_TITLE;
        $EnumSwitchMapping$3[iconTitle.ordinal()] = 3;
        $EnumSwitchMapping$4 = new int[FieldAccessory.values().length];
        $EnumSwitchMapping$4[view.ordinal()] = 1;
        $EnumSwitchMapping$4[icon.ordinal()] = 2;
        $EnumSwitchMapping$4[iconTitle.ordinal()] = 3;
        $EnumSwitchMapping$5 = new int[FieldAccessory.values().length];
        $EnumSwitchMapping$5[view.ordinal()] = 1;
        $EnumSwitchMapping$5[dropdown.ordinal()] = 2;
        $EnumSwitchMapping$5[clear.ordinal()] = 3;
        $EnumSwitchMapping$6 = new int[FieldAccessory.values().length];
        $EnumSwitchMapping$6[view.ordinal()] = 1;
        $EnumSwitchMapping$6[dropdown.ordinal()] = 2;
        $EnumSwitchMapping$6[clear.ordinal()] = 3;
    }
}
