/*
 * Defines a closed row kind with exactly two singleton cases, Subtotal and Divider.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities

sealed class ItemRow {
    object Subtotal : ItemRow()
    object Divider : ItemRow()
}
