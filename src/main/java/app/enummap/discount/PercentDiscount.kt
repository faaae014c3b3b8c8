package app.enummap.discount

import app.ui.selection.TagItem
import app.util.NumberFormatter

class PercentDiscount(val percent: Double) : TagItem {

    /**
     * Every discount starts unselected.
     */
    override var isSelected: Boolean = false

    override fun getName(): String {
        // The label is formatPrice of the percent followed by a percent sign.
        return NumberFormatter.formatPrice(percent) + "%"
    }
}
