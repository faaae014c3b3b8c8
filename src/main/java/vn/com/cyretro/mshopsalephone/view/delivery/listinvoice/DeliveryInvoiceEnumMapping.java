/*
 * Builds, once when the class loads, four tables that turn an enum constant's ordinal into a small
 * case number. Three cover DeliveryInvoiceAction, each over a different set of actions, and one
 * covers InvoiceValidator.ValidationError. Numbers start at 1 in the order the entries are
 * written, and any constant left out of a table reads as 0.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice;

import vn.com.cyretro.mshopsalephone.business.InvoiceValidator;
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction;

public final class DeliveryInvoiceEnumMapping {
    /**
     * A number means something only together with its table: DELIVERY is 1 here, 2 in
     * actionMapSecondary and 5 in actionMapTertiary.
     */
    public static final int[] actionMapPrimary;
    public static final int[] actionMapSecondary;
    public static final int[] actionMapTertiary;
    public static final int[] validationErrorMap;

    static {
        // One slot per constant keeps every ordinal in range. For example, CANCEL is not listed,
        // so actionMapPrimary[CANCEL.ordinal()] is 0.
        actionMapPrimary = new int[DeliveryInvoiceAction.values().length];
        actionMapPrimary[DeliveryInvoiceAction.DELIVERY.ordinal()] = 1;
        actionMapPrimary[DeliveryInvoiceAction.DELIVERY_OFFLINE.ordinal()] = 2;
        actionMapPrimary[DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE.ordinal()] = 3;
        actionMapPrimary[DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE.ordinal()] = 4;

        actionMapSecondary = new int[DeliveryInvoiceAction.values().length];
        actionMapSecondary[DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE.ordinal()] = 1;
        actionMapSecondary[DeliveryInvoiceAction.DELIVERY.ordinal()] = 2;
        actionMapSecondary[DeliveryInvoiceAction.DELIVERY_FAIL.ordinal()] = 3;
        actionMapSecondary[DeliveryInvoiceAction.DELIVERY_DONE.ordinal()] = 4;
        actionMapSecondary[DeliveryInvoiceAction.RECEIVE_COD.ordinal()] = 5;
        actionMapSecondary[DeliveryInvoiceAction.REFUND.ordinal()] = 6;
        actionMapSecondary[DeliveryInvoiceAction.CANCEL.ordinal()] = 7;
        actionMapSecondary[DeliveryInvoiceAction.DELIVERY_OFFLINE.ordinal()] = 8;
        actionMapSecondary[DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE.ordinal()] = 9;

        // PRINT_DELIVERY_TICKET and PRINT_INVOICE are numbered only in this table and read as 0 in
        // the other two.
        actionMapTertiary = new int[DeliveryInvoiceAction.values().length];
        actionMapTertiary[DeliveryInvoiceAction.CANCEL.ordinal()] = 1;
        actionMapTertiary[DeliveryInvoiceAction.PRINT_DELIVERY_TICKET.ordinal()] = 2;
        actionMapTertiary[DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE.ordinal()] = 3;
        actionMapTertiary[DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE.ordinal()] = 4;
        actionMapTertiary[DeliveryInvoiceAction.DELIVERY.ordinal()] = 5;
        actionMapTertiary[DeliveryInvoiceAction.DELIVERY_OFFLINE.ordinal()] = 6;
        actionMapTertiary[DeliveryInvoiceAction.PRINT_INVOICE.ordinal()] = 7;
        actionMapTertiary[DeliveryInvoiceAction.DELIVERY_FAIL.ordinal()] = 8;
        actionMapTertiary[DeliveryInvoiceAction.DELIVERY_DONE.ordinal()] = 9;
        actionMapTertiary[DeliveryInvoiceAction.RECEIVE_COD.ordinal()] = 10;
        actionMapTertiary[DeliveryInvoiceAction.REFUND.ordinal()] = 11;

        // Every ValidationError other than these two reads as 0.
        validationErrorMap = new int[InvoiceValidator.ValidationError.values().length];
        validationErrorMap[InvoiceValidator.ValidationError.ITEM_EXCEED_IN_STOCK.ordinal()] = 1;
        validationErrorMap[InvoiceValidator.ValidationError.ERROR_NO_INTERNET.ordinal()] = 2;
    }
}
