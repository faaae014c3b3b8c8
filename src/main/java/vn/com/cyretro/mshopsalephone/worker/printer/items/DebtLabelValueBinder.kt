/*
 * Renders a Parameter as a label/value pair. bindView first gives the tvLabel and tvValue views
 * caption text size from the constructor's PrintSetting. It then fills the label with the
 * parameter name plus ": " and the value view with the raw value.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Parameter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtLabelValueBinder(
    private val printSetting: PrintSetting
) : ItemRenderer<Parameter>() {

    override val layoutId: Int
        get() = R.layout.item_a5_debt_receipt_content_bold_italic

    /**
     * Both views go through the same call with the same PrintSetting, so label and value get one
     * size setting.
     */
    private fun applyStyles(view: View) {
        TextViewStyler.setCaptionTextSize(
            view.findViewById<TextViewPrint>(ViewIds.tvLabel),
            printSetting
        )
        TextViewStyler.setCaptionTextSize(
            view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue),
            printSetting
        )
    }

    override fun bindView(view: View, item: Parameter) {
        applyStyles(view)
        val tvLabel = view.findViewById<TextViewPrint>(ViewIds.tvLabel)
        val tvValue = view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue)

        // Only the name gets the colon suffix: name "Total" and value "500" print as "Total: "
        // beside "500".
        tvLabel.text = item.name +": "
        tvValue.text = item.value
    }
}
