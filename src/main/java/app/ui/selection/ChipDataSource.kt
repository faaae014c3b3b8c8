/*
 * Supplies each chip's label and removability; selection defaults to true.
 */
package app.ui.selection

interface ChipDataSource<T> {
    fun getLabel(item: T): String
    fun isSelected(item: T): Boolean {
        return true
    }
    fun isRemovable(item: T): Boolean
}
