/*
 * Renders one label/value pair of a debt receipt into the list-style A5 content row. bindView
 * first passes the label and value views, with printSetting, to TextViewStyler.setCaptionTextSize.
 * It then writes the label followed by a colon and a space into tvLabel, and the value unchanged
 * into tvValue.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.LabelValue
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtListContentBinder(
    private val printSetting: PrintSetting
) : ItemRenderer<LabelValue>() {

    /**
     * Styling runs on every bind, before any text is set. The layout must contain views with the
     * ids tvLabel and tvValue.
     */
    private fun applyTextStyles(view: View) {
        TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvLabel), printSetting)
        TextViewStyler.setCaptionTextSize(view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue), printSetting)
    }

    override val layoutId: Int get() = R.layout.item_a5_debt_receipt_content_list

    override fun bindView(view: View, item: LabelValue) {
        applyTextStyles(view)
        // For example, the label "Paid" becomes "Paid: ".
        val labelText = "${item.label}: "
        view.findViewById<TextView>(ViewIds.tvLabel).text = labelText
        view.findViewById<TextView>(ViewIds.tvValue).text = item.value
    }
}
