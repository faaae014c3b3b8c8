/*
 * A selectable tag whose label is the percent, formatted as a price, followed by a percent sign.
 */
package app.enummap.discount

import app.ui.selection.TagItem
import app.util.NumberFormatter

class PercentDiscount(val percent: Double) : TagItem {

    override var isSelected: Boolean = false

    override val name: String
        get() = NumberFormatter.formatPrice(percent) + "%"
}
