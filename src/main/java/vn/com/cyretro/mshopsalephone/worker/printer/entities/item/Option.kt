package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Alignment has no default here, so every caller must pass it.
 */
class Option(
    val name: String,
    val value: String?,
    text: Alignment,
)
