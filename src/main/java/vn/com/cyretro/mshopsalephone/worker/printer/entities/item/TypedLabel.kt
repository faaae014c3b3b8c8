package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Unlike label, value may be null; type defaults to NONE.
 */
class TypedLabel(
    val label: String,
    val value: String?,
    type: InfoType = InfoType.NONE,
)
