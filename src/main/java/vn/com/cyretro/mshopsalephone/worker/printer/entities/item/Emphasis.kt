package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Text prints plain unless bold is passed as true.
 */
class Emphasis(
    val text: String,
    val bold: Boolean = false,
)
