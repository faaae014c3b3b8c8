package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * Unlike name, label may be null; type defaults to NONE.
 */
class TypedLabel(
    val name: String,
    val label: String?,
    val type: InfoType = InfoType.NONE,
)
