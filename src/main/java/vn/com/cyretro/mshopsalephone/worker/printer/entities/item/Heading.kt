package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Only the text is required; type defaults to NONE when omitted.
 */
class Heading(
    val text: String,
    type: InfoType = InfoType.NONE,
)
