/*
 * Holds a non-null amount; paid must be passed but isn't kept as a property.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class Money (
    val amount: Double,
    paid: Boolean,
)
