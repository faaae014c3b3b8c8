/*
 * Maps SearchMode ordinals to case numbers: LOCATION is 1, WARD is 2, and others read 0.
 */
package app.enummap.locationward;

public final class LocationWardSwitchMapOne {
    public static final int[] $EnumSwitchMapping$0 = new int[SearchMode.values().length];

    static {
        $EnumSwitchMapping$0[SearchMode.LOCATION.ordinal()] = 1;
        $EnumSwitchMapping$0[SearchMode.WARD.ordinal()] = 2;
    }
}
