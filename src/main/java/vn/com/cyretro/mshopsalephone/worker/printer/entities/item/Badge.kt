/*
 * Holds a required badge label; position is a plain constructor parameter, not a property.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class Badge(
    val label: String,
    position: Alignment,
)
