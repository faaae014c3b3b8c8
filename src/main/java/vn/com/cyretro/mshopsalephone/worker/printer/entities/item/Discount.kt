/*
 * Holds a required discount label with an amount that may be null.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class Discount(
    val label: String,
    val amount: Double?,
)
