/*
 * Renders one label and value row of a debt receipt. layoutId picks the bold content layout, and
 * bindView first sizes both text views as captions from the print setting, then writes the
 * attribute's name and value.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import kotlinx.android.synthetic.main.item_a5_debt_receipt_content_bold.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Attribute
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer

class DebtReceiptContentPrintItem(private val printSetting: PrintSetting) : ItemRenderer<Attribute>() {

    override fun bindView(view: View, item: Attribute) {
        // Apply font size to label and value
        with(view) {
            arrayOf(tvLabel, tvValue).forEach {
                TextViewStyler.setCaptionTextSize(it, printSetting)
            }
        }

        // A name of "Total" is shown as "Total: ", so the label carries its own separator.
        view.tvLabel.text = item.name + ": "
        view.tvValue.text = item.value
    }

    override val layoutId: Int get() {
        return R.layout.item_a5_debt_receipt_content_bold
    }
}
