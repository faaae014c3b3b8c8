package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * caption is a var, so it can change after construction.
 */
class EditableText(
    var caption: String,
)
