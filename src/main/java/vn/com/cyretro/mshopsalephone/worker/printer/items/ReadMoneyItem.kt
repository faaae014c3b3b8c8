/*
 * Prints one money line of an A5 delivery receipt. tvMoney first gets the body text size, then
 * item.amount is passed to VietnameseNumbers.convert, and that result is substituted into the
 * invoice_item_read_money string.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import app.core.ViewIds
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Money
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.util.numbers.VietnameseNumbers

class ReadMoneyItem(private val setting: PrintSetting) : ItemRenderer<Money>() {
    override val layoutId: Int
        get() = R.layout.item_a5_delivery_read_money

    override fun bindView(view: View, item: Money) {
        TextViewStyler.setBodyTextSize(view.findViewById(ViewIds.tvMoney), setting)

        // Unlike DebtItem, the text is set directly with setText rather than through
        // ViewUtils.setHtmlText.
        view.findViewById<TextView>(ViewIds.tvMoney)
            .setText(
                ResourceUtils.getFormattedString(
                    R.string.invoice_item_read_money,
                    VietnameseNumbers.convert(item.amount)
                )
            )
    }
}
