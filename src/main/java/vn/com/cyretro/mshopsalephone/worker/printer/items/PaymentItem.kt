/*
 * Renders one payment group: a title, a note line and a nested MISAPrintListView whose
 * SplitSection lines are drawn by FooterItem. bindView sizes the three text views with the body
 * text size, puts item.name into the note value, toggles the note label, and then passes
 * item.items to the nested list.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemGroup
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SplitSection
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.MISAPrintListView

class PaymentItem(private val setting: PrintSetting) : ItemRenderer<ItemGroup>() {
    override val layoutId: Int
        get() = R.layout.item_a5_delivery_payment

    override fun onViewCreated(view: View) {
        view.findViewById<MISAPrintListView>(ViewIds.vPayment).registerBinder(
            SplitSection::class.java, FooterItem(setting)
        )
    }

    override fun bindView(view: View, item: ItemGroup) {
        TextViewStyler.setBodyTextSize(
            view.findViewById<TextView>(app.core.ViewIds.tvTitle),
            setting
        )
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvNote), setting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvNoteValue), setting)

        // A null or empty name leaves tvNoteValue blank and keeps tvNote visible. A non-empty
        // name, such as a short remark, appears in tvNoteValue, and tvNote is collapsed with GONE.
        view.findViewById<TextView>(ViewIds.tvNoteValue).setText(item!!.name)
        // tvNote is shown only while there is no note text
        view.findViewById<TextView>(ViewIds.tvNote)
            .setVisibility(if (item.name.isNullOrEmpty()) View.VISIBLE else View.GONE)

        // Only SplitSection is registered on this list in onViewCreated, so item.items is expected
        // to hold SplitSection entries.
        view.findViewById<MISAPrintListView>(ViewIds.vPayment)
            .populate(item.items)
    }
}
