package app.ui.selection

/**
 * The item height is a Float.
 */
interface ItemStyleProvider {
    fun getPrimaryStyle(): FieldStyle
    fun getSecondaryStyle(): FieldStyle
    fun getItemHeight(): Float
}
