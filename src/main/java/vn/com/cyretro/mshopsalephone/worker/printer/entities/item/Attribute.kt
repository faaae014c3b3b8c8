package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * value may be null; the body alignment defaults to NONE.
 */
class Attribute(
    val name: String,
    val value: String?,
    body: Alignment = Alignment.NONE
)
