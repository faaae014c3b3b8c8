package app.ui.selection

/**
 * Each getter may return null, so callers must handle a missing style.
 */
interface FieldStyleProvider {
    fun getDefaultStyle(): FieldStyle?
    fun getFocusedStyle(): FieldStyle?
    fun getErrorStyle(): FieldStyle?
}
