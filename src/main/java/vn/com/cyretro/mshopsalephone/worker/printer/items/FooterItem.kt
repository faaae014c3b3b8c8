/*
 * Binds one SplitSection as a label and value pair from the item_a5_delivery_footer layout, with
 * item.name as the label text and item.code as the value text. Each side's font size is passed to
 * TextViewStyler.setFontSize together with the print setting, and its font is set separately.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.AutoResizeTextView
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SplitSection
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler

/**
 * A label/value line: the label takes its size and font from left, the value from right.
 */
class FooterItem(private val setting: PrintSetting) : ItemRenderer<SplitSection>() {
    override val layoutId: Int
        get() = R.layout.item_a5_delivery_footer

    override fun bindView(view: View, item: SplitSection) {
        TextViewStyler.setFontSize(
            view.findViewById<TextView>(ViewIds.tvLabel),
            setting,
            item!!.left.fontSize
        )
        TextViewStyler.setFont(
            view.findViewById<TextView>(ViewIds.tvLabel),
            item.left.font
        )

        // tvValue is looked up as AutoResizeTextView, so the layout must declare that type for
        // this id or the cast fails at runtime.
        TextViewStyler.setFontSize(
            view.findViewById<AutoResizeTextView>(ViewIds.tvValue),
            setting,
            item.right.fontSize
        )
        TextViewStyler.setFont(
            view.findViewById<AutoResizeTextView>(ViewIds.tvValue),
            item.right.font
        )


        view.findViewById<TextView>(ViewIds.tvLabel).setText(item.name)

        view.findViewById<AutoResizeTextView>(ViewIds.tvValue)
            .setText(item.code)
    }
}
