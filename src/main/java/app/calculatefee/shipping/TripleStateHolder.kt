/*
 * Holds three field styles for the default, focused and error states, and hands each back
 * unchanged through the matching FieldStyleProvider getter.
 */
package app.calculatefee.shipping

import app.ui.selection.FieldStyle
import app.ui.selection.FieldStyleProvider

internal class TripleStateHolder(
    private var defaultState: FieldStyle,
    private var focusedState: FieldStyle,
    private var errorState: FieldStyle
) : FieldStyleProvider {
    override fun getDefaultStyle(): FieldStyle = defaultState
    override fun getFocusedStyle(): FieldStyle = focusedState
    override fun getErrorStyle(): FieldStyle = errorState
}
