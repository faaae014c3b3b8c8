/*
 * Binds a two-part header row from ReceiptSections, pairing each TextView with its own style: the
 * header style for the label that shows the title, and the footer style for the value that shows
 * the subtitle. Both views get a size through the PrintSetting, a font face and a gravity before
 * their text is written.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ReceiptSections
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer

class ReceiptSectionsBinder(private val setting: PrintSetting) :
    ItemRenderer<ReceiptSections>() {

    @get:LayoutRes
    override val layoutId: Int
        get() = R.layout.item_a5_invoice_header_1

    override fun bindView(view: View, item: ReceiptSections) {

        view.findViewById<TextView>(ViewIds.tvLabel).apply {

            TextViewStyler.setFontSize(
                this,
                setting,
                item.header.fontSize
            )
            TextViewStyler.setFont(this, item.header.font)
        }

        // The value view takes its styling from item.footer, not item.header, so the subtitle can
        // differ in size, font and alignment from the title.
        view.findViewById<TextView>(ViewIds.tvValue)
            .apply {
                TextViewStyler.setFontSize(
                    this,
                    setting,
                    item.footer.fontSize
                )
                TextViewStyler.setFont(this, item.footer.font)
            }

        view.findViewById<TextView>(ViewIds.tvLabel)
            .apply {
                gravity = item.header.alignment.value
            }
        view.findViewById<TextView>(ViewIds.tvValue)
            .apply {
                gravity = item.footer.alignment.value
            }
        // Text is set last, after every size, font and gravity change on both views.
        view.findViewById<TextView>(ViewIds.tvLabel).text = item.title

        view.findViewById<TextView>(ViewIds.tvValue).text = item.subtitle

    }

}
