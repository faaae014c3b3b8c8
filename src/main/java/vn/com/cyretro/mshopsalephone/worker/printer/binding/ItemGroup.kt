/*
 * Holds PrintRows with optional spacing, plus ValueHolder's value and flag.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

class ItemGroup(
    val items: List<PrintRow>,
    val spacing: Int = 0,
    value: Any? = null,
    flag: Boolean = true
) : ValueHolder(value, flag)
