/*
 * One line of cell values, its weight, and an optional title value.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

class PrintRow(
    val cells: List<Any>, val weight: Float = 1.0f,
    value: Any? = null, flag: Boolean = true
) : ValueHolder(value, flag)
