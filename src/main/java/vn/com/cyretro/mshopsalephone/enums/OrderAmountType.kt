/*
 * Names the kinds of order amounts by integer code; there is no decoder from code to constant
 * here.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class OrderAmountType(val value: Int) {
    OTHER(0),
    TOTAL_ITEM_AMOUNT(1),
    DELIVERY_AMOUNT(2),
    TOTAL_AMOUNT(3),
    PROMOTION_AMOUNT(4),
    DEPOSIT_AMOUNT(5),
    DEBIT_AMOUNT(6),
    REMAIN_AMOUNT(7),
    PARTNER_AMOUNT(8),
    RETURN_FEE(9),
    /**
     * Code 10 is skipped, so codes are not contiguous and the ordinal cannot stand in for value.
     */
    RETURN_AMOUNT(11),
    COD_AMOUNT(12),
    COUPON_AMOUNT(13),
    ECOM_REBATE_AMOUNT(14),
    ECOM_TOTAL_ITEM_AMOUNT(15),
    ECOM_TOTAL_PROMOTION_AMOUNT(16),
    ECOM_ESTIMATE_REVENUE(17),
    ECOM_SERVICE_FEE(18),
    ECOM_REVENUE(19),
    ECOM_CUSTOMER_AMOUNT(20)
}
