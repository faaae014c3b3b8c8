/*
 * Receipt kinds with codes: SALE is 1 and STORAGE is 2.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class ReceiptType(val value: Int) {
    SALE(1),
    STORAGE(2);
}
