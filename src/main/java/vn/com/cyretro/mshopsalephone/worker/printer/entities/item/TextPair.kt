/*
 * Pairs two non-null strings; type must be passed explicitly, since it has no default.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

class TextPair(
    val first: String,
    val second: String,
    type: InfoType,
)
