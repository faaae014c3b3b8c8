/*
 * Builds four lookup tables, indexed by ordinal, at class load: one over EDeliveryFlow and three
 * over InvoiceValidator.ValidationError. Each table maps a constant to a case number starting at
 * 1. The validation tables split the errors into groups. The second table numbers fifteen errors,
 * the third repeats only its first four, and the fourth holds two errors the second does not list.
 * Constants outside a table keep Java's default 0.
 */
package h.a.a.a.invoice;

import vn.com.cyretro.mshopsalephone.business.InvoiceValidator;
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow;

/**
 * Ordinal tables used by switches over {@link EDeliveryFlow} and {@link InvoiceValidator.ValidationError}.
 */
public final class DeliveryErrorMap {
    /**
     * Only NORMAL is numbered, so every other delivery flow reads 0 and can be told apart from
     * NORMAL but not from the others.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[EDeliveryFlow.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[EDeliveryFlow.NORMAL.ordinal()] = 1;
        // Numbers 1 to 4 go to the four errors held in locals, so $EnumSwitchMapping$2 can repeat
        // them with the same numbers. Numbers 5 to 15 go to the eleven errors that are used only
        // in this table.
        $EnumSwitchMapping$1 = new int[InvoiceValidator.ValidationError.values().length];
        InvoiceValidator.ValidationError notOpenShift = InvoiceValidator.ValidationError.NOT_OPEN_SHIFT;
        $EnumSwitchMapping$1[notOpenShift.ordinal()] = 1;
        InvoiceValidator.ValidationError serialNotValid = InvoiceValidator.ValidationError.SERIAL_NOT_VALID;
        $EnumSwitchMapping$1[serialNotValid.ordinal()] = 2;
        InvoiceValidator.ValidationError lotNotValid = InvoiceValidator.ValidationError.LOT_NOT_VALID;
        $EnumSwitchMapping$1[lotNotValid.ordinal()] = 3;
        InvoiceValidator.ValidationError itemExtraIsEmpty = InvoiceValidator.ValidationError.ITEM_EXTRA_IS_EMPTY;
        $EnumSwitchMapping$1[itemExtraIsEmpty.ordinal()] = 4;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.NOT_ENOUGH_RECIPIENT_NAME.ordinal()] = 5;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.NOT_ENOUGH_RECIPIENT_TEL.ordinal()] = 6;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.NOT_ENOUGH_TO_STREET.ordinal()] = 7;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.PROVINCE_LEVEL_4.ordinal()] = 8;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.NOT_ENOUGH_DELIVERY_SERVICE.ordinal()] = 9;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.NOT_ENOUGH_POST_OFFICE.ordinal()] = 10;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.NOT_ENOUGH_INFO_BRANCH.ordinal()] = 11;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.NOT_COMPLETED_SHIP_PARTNER.ordinal()] = 12;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.INVOICE_MINIMUM_VALUE.ordinal()] = 13;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.GHTK_ITEM_AMOUNT_INSURANCE.ordinal()] = 14;
        $EnumSwitchMapping$1[InvoiceValidator.ValidationError.AHAMOVE_SERVICE_COD_AMOUNT_LIMIT.ordinal()] = 15;
        // Repeats the first four entries of $EnumSwitchMapping$1 exactly; for example,
        // LOT_NOT_VALID is 3 in both.
        $EnumSwitchMapping$2 = new int[InvoiceValidator.ValidationError.values().length];
        $EnumSwitchMapping$2[notOpenShift.ordinal()] = 1;
        $EnumSwitchMapping$2[serialNotValid.ordinal()] = 2;
        $EnumSwitchMapping$2[lotNotValid.ordinal()] = 3;
        $EnumSwitchMapping$2[itemExtraIsEmpty.ordinal()] = 4;
        // ITEM_EXCEED_IN_STOCK and ERROR_NO_INTERNET appear in neither earlier validation table,
        // so this is the only table that numbers them.
        $EnumSwitchMapping$3 = new int[InvoiceValidator.ValidationError.values().length];
        $EnumSwitchMapping$3[InvoiceValidator.ValidationError.ITEM_EXCEED_IN_STOCK.ordinal()] = 1;
        $EnumSwitchMapping$3[InvoiceValidator.ValidationError.ERROR_NO_INTERNET.ordinal()] = 2;
    }
}
