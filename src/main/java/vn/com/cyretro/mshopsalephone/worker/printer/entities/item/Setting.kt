/*
 * Pairs a name with a non-null value; align must be passed, since it has no default.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class Setting(
    val name: String,
    val value: String,
    align: Alignment,
)
