package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * supporting and urgent are optional, and of the text fields only value may be null.
 */
class Detail(
    val label: String,
    val value: String?,
    val supporting: String = "",
    val urgent: Boolean = false,
    type: InfoType = InfoType.NONE
)
