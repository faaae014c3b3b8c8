/*
 * Renders the title block of an A5 debt receipt from a Note. The title text is set in the title
 * size. Below it, a date line in the caption size joins a localized label with the formatted note
 * date.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import app.core.ViewIds
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Note
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

/**
 * Debt receipt title item
 */
class DebtReceiptTitleItem(private val printSetting: PrintSetting) :
    ItemRenderer<Note>() {

    override val layoutId: Int
        get() = R.layout.item_a5_debt_receipt_title

    private fun applyStyles(view: View) {
        // Apply title size to the title and caption size to the date
        TextViewStyler.setTitleTextSize(view.findViewById<TextViewPrint>(ViewIds.tvDebtReceiptTitle), printSetting)
        TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvDebtReceiptDate), printSetting)
    }

    override fun bindView(view: View, data: Note) {
        applyStyles(view)

        // data.text goes straight to the title with no empty check, so the title view is never
        // hidden here.
        val tvDebtReceiptTitle = view.findViewById<TextViewPrint>(ViewIds.tvDebtReceiptTitle)
        tvDebtReceiptTitle.text = data.text

        // The date line is the recover_debt_label_day string, one space, then
        // DateFormatter.formatDate(data.date), so the label always comes before the date.
        val text = "${ResourceUtils.getString2(R.string.recover_debt_label_day)} ${
            DateFormatter.formatDate(data.date)
        }"

        val tvDebtReceiptDate = view.findViewById<TextViewPrint>(ViewIds.tvDebtReceiptDate)
        tvDebtReceiptDate.text = text
    }
}
