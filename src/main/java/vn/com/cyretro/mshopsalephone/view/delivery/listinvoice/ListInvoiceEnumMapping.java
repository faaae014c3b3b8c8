/*
 * Holds one table from DeliveryInvoiceAction ordinals to case numbers: CANCEL gives 1,
 * DELIVERY_FAIL gives 2, and every other action gives 0.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice;

import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction;

public final class ListInvoiceEnumMapping {
    public static final int[] actionSwitchMap;

    static {
        actionSwitchMap = new int[DeliveryInvoiceAction.values().length];
        actionSwitchMap[DeliveryInvoiceAction.CANCEL.ordinal()] = 1;
        actionSwitchMap[DeliveryInvoiceAction.DELIVERY_FAIL.ordinal()] = 2;
    }
}
