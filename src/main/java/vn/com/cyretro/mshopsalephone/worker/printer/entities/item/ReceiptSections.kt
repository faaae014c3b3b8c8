package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Only subtitle may be null; header and footer are both required Sections.
 */
class ReceiptSections(
    val title: String,
    val subtitle: String?,
    val header: Section,
    val footer: Section,
)
