/*
 * Groups the three dimension fields into one list entry by returning length, width and height from
 * the provider's default, focused and error style getters, in that fixed order.
 */
package app.delivery.packageinfo

import app.ui.selection.FieldStyle
import app.ui.selection.FieldStyleProvider

/**
 * Container for Length, Width, and Height items
 */
class DimensionItemsProvider(
    private val lengthItemRef: FieldStyle,
    private val widthItemRef: FieldStyle,
    private val heightItemRef: FieldStyle
) : FieldStyleProvider {
    override fun getDefaultStyle(): FieldStyle = lengthItemRef
    override fun getFocusedStyle(): FieldStyle = widthItemRef
    override fun getErrorStyle(): FieldStyle = heightItemRef
}
