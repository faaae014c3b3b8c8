/*
 * Binds a two-column footer row from a SplitSection, with the left style driving the label and the
 * right style driving the value. Each side gets its font size through the shared PrintSetting,
 * then its font face and gravity. After that, the label receives the item's name and the value
 * receives its code.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SplitSection
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer

class FooterNormalBinder(private val setting: PrintSetting) : ItemRenderer<SplitSection>() {

    @get:LayoutRes
    override val layoutId: Int
        get() = R.layout.item_a5_invoice_footer_normal

    override fun bindView(view: View, item: SplitSection) {

        view.findViewById<TextView>(ViewIds.tvLabel).apply {

            // The side's own size is passed to TextViewStyler together with the setting, and
            // TextViewStyler decides the final text size.
            TextViewStyler.setFontSize(
                this,
                setting,
                item.left.fontSize
            )
            TextViewStyler.setFont(this, item.left.font)
        }

        view.findViewById<TextView>(ViewIds.tvValue)
            .apply {
                TextViewStyler.setFontSize(
                    this,
                    setting,
                    item.right.fontSize
                )
                TextViewStyler.setFont(this, item.right.font)
            }

        view.findViewById<TextView>(ViewIds.tvLabel)
            .apply {
                // Gravity comes from each side's alignment value, so the placement of each column
                // is chosen per item and not by the layout.
                gravity = item.left.alignment.value
            }
        view.findViewById<TextView>(ViewIds.tvValue)
            .apply {
                gravity = item.right.alignment.value
            }
        // Text is written after all styling: the name goes in the label column and the code in the
        // value column.
        view.findViewById<TextView>(ViewIds.tvLabel).text = item.name

        view.findViewById<TextView>(ViewIds.tvValue).text = item.code

    }

}
