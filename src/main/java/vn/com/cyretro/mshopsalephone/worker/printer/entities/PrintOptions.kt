package vn.com.cyretro.mshopsalephone.worker.printer.entities

/**
 * Printing stays off unless enabled is passed as true; row defaults to Subtotal.
 */
class PrintOptions(
    val enabled: Boolean = false,
    row: ItemRow = ItemRow.Subtotal,
)
