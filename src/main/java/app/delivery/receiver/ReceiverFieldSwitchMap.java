package app.delivery.receiver;

import app.ui.selection.FieldAccessory;

public final class ReceiverFieldSwitchMap {
    /**
     * PROVINCE_LV4 is 4; any other RecipientField constant reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[RecipientField.values().length];
    /**
     * Keyed by FieldAccessory, not RecipientField; only CLEAR is nonzero.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[RecipientField.RECEIVER.ordinal()] = 1;
        $EnumSwitchMapping$0[RecipientField.TEL.ordinal()] = 2;
        $EnumSwitchMapping$0[RecipientField.ADDRESS.ordinal()] = 3;
        $EnumSwitchMapping$0[RecipientField.PROVINCE_LV4.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[FieldAccessory.values().length];
        $EnumSwitchMapping$1[FieldAccessory.CLEAR.ordinal()] = 1;
    }
}
