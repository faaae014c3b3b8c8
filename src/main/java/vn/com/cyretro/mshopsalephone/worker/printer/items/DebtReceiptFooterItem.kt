/*
 * Renders one footer row of an A5 debt receipt from an Option. The row's texts first get the
 * caption size from the print setting. The label then gets the option's name and the value gets
 * the option's value.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Option
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

/**
 * Debt receipt footer item
 */
class DebtReceiptFooterItem(private val printSetting: PrintSetting) :
    ItemRenderer<Option>() {

    override val layoutId: Int
        get() = R.layout.item_a5_debt_receipt_footer

    /**
     * Sizes three views, including tvSignature, which is styled here but given no text by
     * bindView.
     */
    private fun applyStyles(view: View) {
        // Apply caption sizes to footer texts
        TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvLabel), printSetting)
        TextViewStyler.setCaptionTextSize(view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSignature), printSetting)
        TextViewStyler.setCaptionTextSize(view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue), printSetting)
    }

    /**
     * Styling runs before the texts are set, and every lookup is by id, so the bound view must
     * contain tvLabel, tvValue and tvSignature.
     */
    public override fun bindView(view: View, data: Option) {
        applyStyles(view)

        val tvLabel = view.findViewById<TextViewPrint>(ViewIds.tvLabel)
        tvLabel.text = data.name

        val tvValue = view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue)
        tvValue.text = data.value
    }
}
