package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Only the title is required; type defaults to NONE when omitted.
 */
class Heading(
    val title: String,
    type: InfoType = InfoType.NONE,
)
