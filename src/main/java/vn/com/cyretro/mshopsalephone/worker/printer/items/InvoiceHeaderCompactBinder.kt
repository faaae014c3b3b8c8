/*
 * Prints an invoice column header row like InvoiceHeaderBinder, but from a different layout and
 * with five text columns, tv1 to tv5. The BlankSpacer item is never read, so only the PrintSetting
 * shapes the output.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.BlankSpacer
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.DashView

class InvoiceHeaderCompactBinder(
    private val printSetting: PrintSetting
) : ItemRenderer<BlankSpacer>() {

    override val layoutId: Int
        get() = R.layout.item_a5_invoice_content_header

    override fun bindView(view: View, item: BlankSpacer) {
        val tvSTT = view.findViewById<TextView>(ViewIds.tvSTT)
        val vSeparatorSTT = view.findViewById<DashView>(ViewIds.vSeparatorSTT)
        // Written as the negated form of the check above, but equivalent. Both header views follow
        // the STT option that InvoiceDetailBinder also uses for each line's order-number column
        // and separator.
        tvSTT.visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
        vSeparatorSTT.visibility = if (!printSetting.hasOptions(ReceiptField.STT)) View.GONE else  View.VISIBLE

        // Every header text, including a hidden tvSTT, gets body text size from the same
        // PrintSetting.
        TextViewStyler.setBodyTextSize(tvSTT, printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv1), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv2), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv3), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv4), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv5), printSetting)
    }
}
