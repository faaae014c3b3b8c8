/*
 * Two customer kinds, each carrying the Int code 1 or 2 in value.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class CustomerType(val value: Int) {
    COMPANY(1),
    PERSONAL(2),
}
