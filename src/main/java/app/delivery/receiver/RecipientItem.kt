package app.delivery.receiver

/**
 * The "collect on delivery" row of the receiver screen: whether COD is on, and the amount to
 * collect, shown beside the label when positive.
 */
class RecipientItem {

    var isSelected: Boolean = false

    /** A disabled row is greyed out and ignores taps. */
    var isDisabled: Boolean = false

    var price: Double? = null

    fun setChecked(checked: Boolean) {
        isSelected = checked
    }

    fun setRemainAmount(amount: Double?) {
        price = amount
    }
}
