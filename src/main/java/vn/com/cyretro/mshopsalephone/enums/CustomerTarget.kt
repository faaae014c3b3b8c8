/*
 * Customer target groups coded 1 to 4; the empty companion allows extension functions.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class CustomerTarget(val value: Int) {
    ALL(1),
    CUSTOMER_CATEGORY(2),
    BIRTHDAY(3),
    MEMBER_LEVEL(4);

    companion object
}
