/*
 * Sort orders by code: 1 sorts by order number and 2 by time.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class SortType(val value: Int) {
    BY_ORDER_NO(1),
    BY_TIME(2);
}
