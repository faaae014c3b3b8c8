/*
 * Maps DeliveryPickupShift constants to case numbers by ordinal, NONE 1 through NIGHT 4; NONE has
 * its own entry, unlike an unlisted constant, which reads as 0.
 */
package vn.com.cyretro.mshopsalephone.enums;

// --- Day Period ---
// --- Buổi trong ngày ---
public final class DayPeriodMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[DeliveryPickupShift.values().length];

    static {
        $EnumSwitchMapping$0[DeliveryPickupShift.NONE.ordinal()] = 1;
        $EnumSwitchMapping$0[DeliveryPickupShift.MORNING.ordinal()] = 2;
        $EnumSwitchMapping$0[DeliveryPickupShift.AFTERNOON.ordinal()] = 3;
        $EnumSwitchMapping$0[DeliveryPickupShift.NIGHT.ordinal()] = 4;
    }
}
