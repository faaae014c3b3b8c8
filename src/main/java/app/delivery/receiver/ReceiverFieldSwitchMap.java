package app.delivery.receiver;

import app.widget.FieldActionType;

public final class ReceiverFieldSwitchMap {
    /**
     * PROVINCE_LV4 is 4; any other ReceiverField constant reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ReceiverField.values().length];
    /**
     * Keyed by FieldActionType, not ReceiverField; only CLEAR is nonzero.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ReceiverField.RECEIVER.ordinal()] = 1;
        $EnumSwitchMapping$0[ReceiverField.TEL.ordinal()] = 2;
        $EnumSwitchMapping$0[ReceiverField.ADDRESS.ordinal()] = 3;
        $EnumSwitchMapping$0[ReceiverField.PROVINCE_LV4.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[FieldActionType.values().length];
        $EnumSwitchMapping$1[FieldActionType.CLEAR.ordinal()] = 1;
    }
}
