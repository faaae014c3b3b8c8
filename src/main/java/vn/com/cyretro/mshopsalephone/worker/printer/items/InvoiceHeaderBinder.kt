/*
 * Prints the column header row for invoice lines. The item parameter is never read, so the output
 * depends only on the PrintSetting. The order-number header and its dashed separator appear only
 * when the STT option is set. The header texts tv1 to tv6 and tvSTT all get body text size.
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

class InvoiceHeaderBinder(
    private val printSetting: PrintSetting
) : ItemRenderer<BlankSpacer>() {

    override val layoutId: Int
        get() = R.layout.item_a52_invoice_content_header

    override fun bindView(view: View, item: BlankSpacer) {
        val tvSTT = view.findViewById<TextView>(ViewIds.tvSTT)
        val vSeparatorSTT = view.findViewById<DashView>(ViewIds.vSeparatorSTT)
        tvSTT.visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
        // This is the same condition as the line above, written inverted. InvoiceDetailBinder
        // toggles its STT column and separator on this same option, so header and detail rows
        // change together.
        vSeparatorSTT.visibility = if (!printSetting.hasOptions(ReceiptField.STT)) View.GONE else  View.VISIBLE

        // Sizing runs whether or not tvSTT is visible.
        TextViewStyler.setBodyTextSize(tvSTT, printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv1), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv2), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv3), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv4), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv5), printSetting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv6), printSetting)
    }
}
