/*
 * Renders the debt block of an A5 delivery receipt as three lines: open debt, increment debt and
 * debt after. The Offset item supplies the three amounts from its x, y and rotation fields, in
 * that order. Each amount is formatted with NumberFormatter.formatAmount, substituted into its
 * string resource, and set through ViewUtils.setHtmlText, so those resources are passed along the
 * HTML path rather than set as plain text.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import app.core.ViewIds
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Offset
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class DebtItem(private val setting: PrintSetting) : ItemRenderer<Offset>() {
    override val layoutId: Int
        get() = R.layout.item_a5_delivery_debt

    /**
     * All three views are sized with the setting's body text size before any text is set, and the
     * sizing uses the same three ids that receive the text below.
     */
    override fun bindView(view: View, item: Offset) {
        TextViewStyler.setBodyTextSize(
            view.findViewById<TextView>(ViewIds.tvOpenDebt),
            setting
        )

        TextViewStyler.setBodyTextSize(
            view.findViewById<TextView>(ViewIds.tvIncrementDebt),
            setting
        )

        TextViewStyler.setBodyTextSize(
            view.findViewById<TextView>(ViewIds.tvAfterDebt),
            setting
        )

        ViewUtils.setHtmlText(
            view.findViewById<TextView>(ViewIds.tvOpenDebt),
            ResourceUtils.getFormattedString(
                R.string.invoice_item_format_open_debt_,
                NumberFormatter.formatAmount(item!!.x))
        )

        ViewUtils.setHtmlText(
            view.findViewById<TextView>(ViewIds.tvIncrementDebt),
            ResourceUtils.getFormattedString(
                R.string.invoice_item_format_increment_debt,
                NumberFormatter.formatAmount(item.y))
        )

        ViewUtils.setHtmlText(
            view.findViewById<TextView>(ViewIds.tvAfterDebt),
            ResourceUtils.getFormattedString(
                R.string.invoice_item_format_after_debt,
                NumberFormatter.formatAmount(item.rotation))
        )
    }
}
