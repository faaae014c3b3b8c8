package app.ui.selection

/**
 * Either style may be null; the item height is a Float.
 */
interface ItemStyleProvider {
    fun getPrimaryStyle(): FieldStyle?
    fun getSecondaryStyle(): FieldStyle?
    fun getItemHeight(): Float
}
