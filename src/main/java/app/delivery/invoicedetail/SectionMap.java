/*
 * Fills two lookup tables, indexed by ordinal, at class load. One numbers the four DeliveryItem
 * constants from 1 to 4. The other numbers only CANCEL and DELIVERY_FAIL among the
 * DeliveryInvoiceAction constants, and every other action stays 0.
 */
package app.delivery.invoicedetail;

import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction;

/**
 * Ordinal tables used by switches over {@link DeliveryItem} and {@link DeliveryInvoiceAction}.
 */
public final class SectionMap {
    public static final int[] $EnumSwitchMapping$0 = new int[DeliveryItem.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[DeliveryItem.RECEIVER_INFO.ordinal()] = 1;
        $EnumSwitchMapping$0[DeliveryItem.MASTER_INFO.ordinal()] = 2;
        $EnumSwitchMapping$0[DeliveryItem.DELIVERY_INFO.ordinal()] = 3;
        $EnumSwitchMapping$0[DeliveryItem.DIVIDER.ordinal()] = 4;
        // Sized to the full action count even though only two slots get nonzero values.
        $EnumSwitchMapping$1 = new int[DeliveryInvoiceAction.values().length];
        $EnumSwitchMapping$1[DeliveryInvoiceAction.CANCEL.ordinal()] = 1;
        $EnumSwitchMapping$1[DeliveryInvoiceAction.DELIVERY_FAIL.ordinal()] = 2;
    }
}
