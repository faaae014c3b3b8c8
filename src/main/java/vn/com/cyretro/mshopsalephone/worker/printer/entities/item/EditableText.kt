package vn.com.cyretro.mshopsalephone.worker.printer.entities.item

/**
 * text is a var, so it can change after construction.
 */
class EditableText(
    var text: String,
)
