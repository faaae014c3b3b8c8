package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Only subtitle may be null; body and footer are both required Sections.
 */
class ReceiptSections(
    val title: String,
    val subtitle: String?,
    val body: Section,
    val footer: Section,
)
