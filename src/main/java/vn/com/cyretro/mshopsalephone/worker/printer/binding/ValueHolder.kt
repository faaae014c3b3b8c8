/*
 * Open holder pairing a mutable value of any type with a read-only flag.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

open class ValueHolder(
    var value: Any? = null,
    val flag: Boolean = true
)
