/*
 * Pairs a name with a non-null value; the text alignment must be passed, with no default.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class Mapping(
    val name: String,
    val value: String,
    text: Alignment,
)
