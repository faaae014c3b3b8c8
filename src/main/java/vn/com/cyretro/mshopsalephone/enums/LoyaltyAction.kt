/*
 * Loyalty operations on cards and points, each tagged with a code from 1 to 5.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class LoyaltyAction(val value: Int) {
    ADD_CARD(1),
    CHANGE_CARD(2),
    ADD_POINT(3),
    MINUS_POINT(4),
    BILL(5)


}
