package app.attribute

/**
 * Data model cho đặc tính/attribute
 * Chứa thông tin key, giá trị và trạng thái chọn
 */
class AttributeItem {
    var label: String? = null
    var amount: Double = 0.0
    var value: String? = null
    var selected : Boolean = false
    /**
     * When false, the adapter hides the label and drops the row's side padding.
     */
    var visible: Boolean = true
}
