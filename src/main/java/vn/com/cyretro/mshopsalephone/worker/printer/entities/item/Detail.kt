package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * note and flagged are optional, and of the text fields only value may be null.
 */
class Detail(
    val name: String,
    val value: String?,
    val note: String = "",
    val flagged: Boolean = false,
    type: InfoType = InfoType.NONE
)
