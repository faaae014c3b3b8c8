/*
 * Turns each InvoiceValidator.ValidationError constant into a small dense int, so code can branch
 * on the numbers 1 to 35 instead of on the enum itself. The single public array is filled once in
 * the static initializer when the class is first initialized. It is read by indexing it with a
 * constant's ordinal().
 */
package vn.com.cyretro.mshopsalephone.business;

public final class ErrorCodeSwitchMap {

    /**
     * Indexed by ordinal and holding 1 to 35 in the order the constants are listed below; any
     * ValidationError left out keeps the int array default of 0, so it matches none of the numbers
     * 1 to 35. The final modifier fixes only the reference, so the elements can still be written.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sizing by values().length keeps every ordinal in range even if constants are added or
        // reordered; because each slot is found through ordinal() here, a reorder changes only
        // which slot holds each number.
        int[] mapping0 = new int[InvoiceValidator.ValidationError.values().length];
        // Example: ERROR_NO_INTERNET gets 1 whatever its ordinal is, and
        // AHAMOVE_SERVICE_COD_AMOUNT_LIMIT at the end gets 35.
        mapping0[InvoiceValidator.ValidationError.ERROR_NO_INTERNET.ordinal()] = 1;
        mapping0[InvoiceValidator.ValidationError.COMMON_ERROR.ordinal()] = 2;
        mapping0[InvoiceValidator.ValidationError.NOT_ENOUGH_RECIPIENT_NAME.ordinal()] = 3;
        mapping0[InvoiceValidator.ValidationError.NOT_ENOUGH_RECIPIENT_TEL.ordinal()] = 4;
        mapping0[InvoiceValidator.ValidationError.NOT_ENOUGH_TO_STREET.ordinal()] = 5;
        mapping0[InvoiceValidator.ValidationError.NOT_COMPLETED_SHIP_PARTNER.ordinal()] = 6;
        mapping0[InvoiceValidator.ValidationError.PROVINCE_LEVEL_4.ordinal()] = 7;
        mapping0[InvoiceValidator.ValidationError.NOT_ENOUGH_INFO_BRANCH.ordinal()] = 8;
        mapping0[InvoiceValidator.ValidationError.NOT_ENOUGH_DELIVERY_SERVICE.ordinal()] = 9;
        mapping0[InvoiceValidator.ValidationError.NOT_ENOUGH_POST_OFFICE.ordinal()] = 10;
        mapping0[InvoiceValidator.ValidationError.SERIAL_NOT_VALID.ordinal()] = 11;
        mapping0[InvoiceValidator.ValidationError.LOT_NOT_VALID.ordinal()] = 12;
        mapping0[InvoiceValidator.ValidationError.SERIAL_HAS_ARISEN.ordinal()] = 13;
        mapping0[InvoiceValidator.ValidationError.ITEM_EXCEED_IN_STOCK.ordinal()] = 14;
        mapping0[InvoiceValidator.ValidationError.CANCEL_ORDER_FAIL_FROM_PARTNER.ordinal()] = 15;
        mapping0[InvoiceValidator.ValidationError.ITEM_NOT_MAPPING.ordinal()] = 16;
        mapping0[InvoiceValidator.ValidationError.VALIDATE_SHIP_ZALO_FAIL.ordinal()] = 17;
        mapping0[InvoiceValidator.ValidationError.ITEM_EXTRA_IS_EMPTY.ordinal()] = 18;
        mapping0[InvoiceValidator.ValidationError.NOT_OPEN_SHIFT.ordinal()] = 19;
        mapping0[InvoiceValidator.ValidationError.NOT_ENOUGH_POST_OFFICE_BRANCH_ID_FOR_SHOPEE.ordinal()] = 20;
        mapping0[InvoiceValidator.ValidationError.NOT_ENOUGH_PICK_UP_ADDRESS_ID_FOR_SHOPEE.ordinal()] = 21;
        mapping0[InvoiceValidator.ValidationError.DEBT_AMOUNT_MORE_THAN_THE_RECEIVABLE_AMOUNT.ordinal()] = 22;
        mapping0[InvoiceValidator.ValidationError.ERROR_INIT_ORDER_FROM_OCM.ordinal()] = 23;
        mapping0[InvoiceValidator.ValidationError.ERROR_UPDATE_STATUS_ORDER_FROM_OCM.ordinal()] = 24;
        mapping0[InvoiceValidator.ValidationError.ERROR_USE_COUPON.ordinal()] = 25;
        mapping0[InvoiceValidator.ValidationError.DELETE_DEPOSIT_FAIL.ordinal()] = 26;
        mapping0[InvoiceValidator.ValidationError.ORDER_CANCELED_CONFLICT.ordinal()] = 27;
        mapping0[InvoiceValidator.ValidationError.ORDER_ACCEPT_CONFLICT.ordinal()] = 28;
        mapping0[InvoiceValidator.ValidationError.ORDER_REJECT_CONFLICT.ordinal()] = 29;
        mapping0[InvoiceValidator.ValidationError.ERROR_USE_POINT.ordinal()] = 30;
        mapping0[InvoiceValidator.ValidationError.OVER_WEIGHT_LIMIT.ordinal()] = 31;
        mapping0[InvoiceValidator.ValidationError.PRICE_POLICY_NOT_VALID.ordinal()] = 32;
        mapping0[InvoiceValidator.ValidationError.INVOICE_MINIMUM_VALUE.ordinal()] = 33;
        mapping0[InvoiceValidator.ValidationError.GHTK_ITEM_AMOUNT_INSURANCE.ordinal()] = 34;
        mapping0[InvoiceValidator.ValidationError.AHAMOVE_SERVICE_COD_AMOUNT_LIMIT.ordinal()] = 35;
        // The field is assigned only after every slot is written, and class initialization
        // completes before any reader sees it, so the table is never seen half-filled.
        $EnumSwitchMapping$0 = mapping0;
    }
}
