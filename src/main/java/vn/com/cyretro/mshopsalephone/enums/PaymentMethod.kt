/*
 * Payment method codes run from 0 to 12 in declaration order, so each value equals its ordinal.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class PaymentMethod(val value:Int) {
    CASH(0),
    ATM(1),
    VISA(2),
    MASTER_CARD(3),
    VISA_DEBIT(4),
    MASTER_DEBIT(5),
    AMERICAN_EXPRESS(6),
    AMERICAN_DEBIT(7),
    JCB(8),
    UNION_PAY(9),
    DISCOVER(10),
    DINNER_CLUB(11),
    TRANSFER(12)
}
