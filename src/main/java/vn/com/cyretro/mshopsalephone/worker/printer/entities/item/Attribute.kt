package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * subtitle may be null; the body alignment defaults to NONE.
 */
class Attribute(
    val title: String,
    val subtitle: String?,
    body: Alignment = Alignment.NONE
)
