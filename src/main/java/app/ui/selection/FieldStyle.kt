/*
 * Holds mutable display settings for an input field. The defaults are visible, enabled, read-only,
 * optional, single-line plain text. Subclasses can override any property. hide and show always
 * switch visibility and enabled state together.
 */
package app.ui.selection

import android.text.InputType

open class FieldStyle {
    open var isVisible: Boolean = true

    open var isEditable: Boolean = false

    open var isRequired: Boolean = false

    open var isClearable: Boolean = false

    open var isSecure: Boolean = false

    open var isEnabled: Boolean = true

    open var isMultiLine: Boolean = false
    open var maxLength: Int = -1
    open var minLines: Int = -1

    open var title: String? = ""
    open var description: String? = ""
    open var hint: String? = ""

    open var inputType: Int = InputType.TYPE_CLASS_TEXT

    fun hide() {
        this.isVisible = false
        this.isEnabled = false
    }

    fun show() {
        this.isVisible = true
        this.isEnabled = true
    }
}
