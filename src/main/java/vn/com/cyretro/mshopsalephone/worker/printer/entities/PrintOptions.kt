package vn.com.cyretro.mshopsalephone.worker.printer.entities

/**
 * Printing stays off unless isEnabled is passed as true; row defaults to Subtotal.
 */
class PrintOptions(
    val isEnabled: Boolean = false,
    row: ItemRow = ItemRow.Subtotal,
)
