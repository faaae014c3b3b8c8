package app.ui.selection

import android.text.InputType
import android.view.inputmethod.EditorInfo

/**
 * Item cha cho adapter nhập văn bản tự do,
 * dùng để bind dữ liệu lên widget MSFreeTextView.
 */
open class FreeTextItem {
    open var isRequire: Boolean = false
    open var description: String = ""
    open var text: String = ""
    open var hint: String = ""
    /**
     * Defaults give a single-line plain-text field whose keyboard action moves to the next input.
     */
    open var imeOptions: Int = EditorInfo.IME_ACTION_NEXT
    open var inputType: Int = InputType.TYPE_CLASS_TEXT
    open var maxLines: Int = 1
}
