/*
 * Wraps one Double quantity with no range check, so zero or negative values pass.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class Quantity(
    val quantity: Double,
)
