package app.ui.selection

/**
 * Names the kinds of field parts; no behaviour is attached here.
 */
enum class FieldAccessory {
    // itemview
    VIEW,

    // item icon
    ICON,

    DROPDOWN,
    CLEAR,

    // View với phần tiêu đề
    ICON_TITLE
}
