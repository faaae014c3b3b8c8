/*
 * Fills three lookup tables, indexed by ordinal, once at class load: two over
 * DeliveryInvoiceAction and one over InvoiceValidator.ValidationError. Each table gives a constant
 * a position number starting at 1. The static block keeps the shared action constants in local
 * variables, so the first and second tables can number the same actions in different orders. Each
 * array is sized from values(), and any constant left unassigned reads 0.
 */
package app.delivery.invoicedetail;

import vn.com.cyretro.mshopsalephone.business.InvoiceValidator;
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction;

/**
 * Ordinal tables used by switches over {@link DeliveryInvoiceAction} and {@link InvoiceValidator.ValidationError}.
 */
public final class InvoiceStatusMap {
    /**
     * Nine actions get numbers 1 to 9 here. For example, DELETE_DELIEVERY_INVOICE is 1 and
     * EDIT_DELIVERY_INVOICE is 9.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DeliveryInvoiceAction.values().length];
    /**
     * Assigned inside the static block after $EnumSwitchMapping$0 is filled, which Java allows for
     * a blank static final field.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        DeliveryInvoiceAction deleteDeliveryInvoice = DeliveryInvoiceAction.DELETE_DELIEVERY_INVOICE;
        $EnumSwitchMapping$0[deleteDeliveryInvoice.ordinal()] = 1;
        DeliveryInvoiceAction delivery = DeliveryInvoiceAction.DELIVERY;
        $EnumSwitchMapping$0[delivery.ordinal()] = 2;
        DeliveryInvoiceAction deliveryFail = DeliveryInvoiceAction.DELIVERY_FAIL;
        $EnumSwitchMapping$0[deliveryFail.ordinal()] = 3;
        DeliveryInvoiceAction deliveryDone = DeliveryInvoiceAction.DELIVERY_DONE;
        $EnumSwitchMapping$0[deliveryDone.ordinal()] = 4;
        DeliveryInvoiceAction receiveCod = DeliveryInvoiceAction.RECEIVE_COD;
        $EnumSwitchMapping$0[receiveCod.ordinal()] = 5;
        DeliveryInvoiceAction refund = DeliveryInvoiceAction.REFUND;
        $EnumSwitchMapping$0[refund.ordinal()] = 6;
        DeliveryInvoiceAction cancel = DeliveryInvoiceAction.CANCEL;
        $EnumSwitchMapping$0[cancel.ordinal()] = 7;
        DeliveryInvoiceAction deliveryOffline = DeliveryInvoiceAction.DELIVERY_OFFLINE;
        $EnumSwitchMapping$0[deliveryOffline.ordinal()] = 8;
        DeliveryInvoiceAction editDeliveryInvoice = DeliveryInvoiceAction.EDIT_DELIVERY_INVOICE;
        $EnumSwitchMapping$0[editDeliveryInvoice.ordinal()] = 9;
        // The second table numbers eleven actions and adds PRINT_INVOICE and
        // PRINT_DELIVERY_TICKET. CANCEL moves from 7 in the first table to 1 here, so a number
        // from one table cannot be read against the other.
        $EnumSwitchMapping$1 = new int[DeliveryInvoiceAction.values().length];
        $EnumSwitchMapping$1[cancel.ordinal()] = 1;
        $EnumSwitchMapping$1[DeliveryInvoiceAction.PRINT_INVOICE.ordinal()] = 2;
        $EnumSwitchMapping$1[DeliveryInvoiceAction.PRINT_DELIVERY_TICKET.ordinal()] = 3;
        $EnumSwitchMapping$1[editDeliveryInvoice.ordinal()] = 4;
        $EnumSwitchMapping$1[deleteDeliveryInvoice.ordinal()] = 5;
        $EnumSwitchMapping$1[delivery.ordinal()] = 6;
        $EnumSwitchMapping$1[deliveryOffline.ordinal()] = 7;
        $EnumSwitchMapping$1[deliveryFail.ordinal()] = 8;
        $EnumSwitchMapping$1[deliveryDone.ordinal()] = 9;
        $EnumSwitchMapping$1[receiveCod.ordinal()] = 10;
        $EnumSwitchMapping$1[refund.ordinal()] = 11;
        // Only two validation errors are numbered, ITEM_EXCEED_IN_STOCK as 1 and ERROR_NO_INTERNET
        // as 2. Any other error reads 0.
        $EnumSwitchMapping$2 = new int[InvoiceValidator.ValidationError.values().length];
        $EnumSwitchMapping$2[InvoiceValidator.ValidationError.ITEM_EXCEED_IN_STOCK.ordinal()] = 1;
        $EnumSwitchMapping$2[InvoiceValidator.ValidationError.ERROR_NO_INTERNET.ordinal()] = 2;
    }
}
