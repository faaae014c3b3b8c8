/*
 * Declares the field styles for the default, focused and error states.
 */
package app.ui.selection

interface FieldStyleProvider {
    fun getDefaultStyle(): FieldStyle
    fun getFocusedStyle(): FieldStyle
    fun getErrorStyle(): FieldStyle
}
