/*
 * Enum of two print kinds, each holding an Int code: INVOICE is 0 and DELIVERY is 1.
 */
package vn.com.cyretro.mshopsalephone.entities.event

enum class EPrintType(val value: Int) {
    INVOICE(0), DELIVERY(1);
}
