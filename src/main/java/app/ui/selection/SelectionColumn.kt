package app.ui.selection

/**
 * A row of [SelectionAdapter]: one selection field. The names follow [FieldStyle]; the adapter
 * binds them as noted on each member.
 */
interface SelectionColumn {
    /** Whether the row is flashed once on its next bind; the adapter clears it after the flash. */
    fun isRequired(): Boolean
    fun setRequired(required: Boolean)

    /** Shows the required mark. */
    fun isMultiLine(): Boolean

    /** Shows the drop-down arrow. */
    fun isEditable(): Boolean

    /** Shows the clear button while there is text. */
    fun isClearable(): Boolean

    /** The field's label. */
    fun getTitle(): String?

    /** The hint shown while the field is empty. */
    fun getDescription(): String?

    /** The field's text. */
    fun getHint(): String?

    /** Drawable of the icon at the end of the field, or -1 for none. */
    fun getMaxLength(): Int

    /** Drawable of the icon beside the label, or -1 for none. */
    fun getMinLines(): Int

    /** Whether the field is enabled; a disabled row is greyed. */
    fun isVisible(): Boolean

    /** Whether the icon can be tapped. */
    fun isEnabled(): Boolean

    /** Most lines the text may take. */
    fun getInputType(): Int
}
