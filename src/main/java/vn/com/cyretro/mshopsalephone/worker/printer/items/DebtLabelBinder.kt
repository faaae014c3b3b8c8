/*
 * Renders a Badge as a single label row on a print layout. bindView first sizes the tvLabel view
 * from the PrintSetting given at construction, then writes the badge label followed by ": ".
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Badge
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtLabelBinder(
    private val printSetting: PrintSetting
) : ItemRenderer<Badge>() {

    override val layoutId: Int
        get() = R.layout.item_a5_debt_receipt_content_empty

    private fun applyLabelStyle(view: View) {
        TextViewStyler.setCaptionTextSize(
            view.findViewById<TextViewPrint>(ViewIds.tvLabel),
            printSetting
        )
    }

    /**
     * Styling runs before the text is set. The view is looked up again here because
     * applyLabelStyle keeps no reference to it.
     */
    override fun bindView(view: View, item: Badge) {
        applyLabelStyle(view)
        val tvLabel = view.findViewById<TextViewPrint>(ViewIds.tvLabel)
        tvLabel.text = item.label +": "
    }
}
