/*
 * Renders one promotion name line of an A5 invoice: the single value view gets the body size from
 * the print setting, then the text of the EditableText.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.EditableText
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler

/**
 * Invoice promotion name item
 */
class InvoicePromotionNameItem(private val printSetting: PrintSetting) :
    ItemRenderer<EditableText>() {

    override val layoutId: Int
        get() = R.layout.item_a5_invoice_promotion_name

    public override fun bindView(view: View, data: EditableText) {
        // Sizing comes before the text, and no empty check is made, so a blank name leaves the
        // view visible.
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvValue), printSetting)
        view.findViewById<TextView>(ViewIds.tvValue).text = data.text
    }
}
