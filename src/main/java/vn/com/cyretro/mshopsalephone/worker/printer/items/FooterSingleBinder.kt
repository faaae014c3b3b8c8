/*
 * Binds a single-column footer line from a TitledSection. The section's style sets the font size
 * (through the PrintSetting), the font face and the gravity of one TextView, which then shows the
 * item's title.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TitledSection
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer

class FooterSingleBinder(private val setting: PrintSetting) : ItemRenderer<TitledSection>() {

    @get:LayoutRes
    override val layoutId: Int
        get() = R.layout.item_a5_invoice_footer_single

    override fun bindView(view: View, item: TitledSection) {

        view.findViewById<TextView>(ViewIds.tvValue)
            .apply {
                TextViewStyler.setFontSize(
                    this,
                    setting,
                    item.section.fontSize
                )
                TextViewStyler.setFont(this, item.section.font)
            }

        view.findViewById<TextView>(ViewIds.tvValue)
            .apply {
                // Alignment is taken from the item's section style, so each footer line can be
                // placed differently within the same layout.
                gravity = item.section.alignment.value
            }

        view.findViewById<TextView>(ViewIds.tvValue).text = item.title
    }

}
