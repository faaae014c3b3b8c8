package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Text prints plain unless isBold is passed as true.
 */
class Emphasis(
    val text: String,
    val isBold: Boolean = false,
)
