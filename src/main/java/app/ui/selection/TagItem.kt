/*
 * Gives a tag's display name and whether it shows as selected.
 */
package app.ui.selection

interface TagItem {
    val name: String
    val isSelected: Boolean
}
