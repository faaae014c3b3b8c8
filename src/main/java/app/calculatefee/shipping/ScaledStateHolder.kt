/*
 * Serves two constructor-supplied field styles and a float through the ItemStyleProvider getters,
 * and each getter returns its stored value unchanged, with the height getter returning scaleRatio.
 */
package app.calculatefee.shipping

import app.ui.selection.FieldStyle
import app.ui.selection.ItemStyleProvider

internal class ScaledStateHolder(
    private var defaultState: FieldStyle,
    private var focusedState: FieldStyle,
    private var scaleRatio: Float
) : ItemStyleProvider {
    override fun getPrimaryStyle(): FieldStyle = defaultState
    override fun getSecondaryStyle(): FieldStyle = focusedState
    override fun getItemHeight(): Float = scaleRatio
}
