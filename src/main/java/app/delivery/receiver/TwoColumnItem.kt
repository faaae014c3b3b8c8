/*
 * Holds a primary and a secondary FieldStyle plus a weight, 1 by default, and returns each
 * unchanged. The weight is returned as the item height.
 */
package app.delivery.receiver

import app.ui.selection.FieldStyle
import app.ui.selection.ItemStyleProvider

class TwoColumnItem(
    private var primary: FieldStyle,
    private var secondary: FieldStyle,
    private var weight: Float = 1f
) : ItemStyleProvider {
    override fun getPrimaryStyle(): FieldStyle = primary
    override fun getSecondaryStyle(): FieldStyle = secondary
    override fun getItemHeight(): Float = weight
}
