/*
 * Renders the column header row of an A5 delivery receipt from the item_a5_delivery_content_header
 * layout and ignores the BlankSpacer it is bound with. The STT column and its dashed separator are
 * shown or collapsed together by the print setting's ReceiptField.STT option, and every header
 * label gets the setting's body text size.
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

class ContentHeaderItem(private val setting: PrintSetting) : ItemRenderer<BlankSpacer>() {
    override val layoutId: Int
        get() = R.layout.item_a5_delivery_content_header

    override fun bindView(view: View, item: BlankSpacer) {
        val tvSTT = view.findViewById<TextView>(ViewIds.tvSTT)
        // GONE rather than INVISIBLE, so a hidden STT column takes no space in the row.
        tvSTT.setVisibility(if (setting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE)

        // Uses the same ReceiptField.STT test as tvSTT, so the separator and its column are always
        // shown or hidden as a pair.
        view.findViewById<DashView>(ViewIds.vSeparatorSTT).setVisibility(
            if (setting.hasOptions(
                    ReceiptField.STT
                )
            ) View.VISIBLE else View.GONE
        )

        // Sizing runs even when tvSTT has just been collapsed; tv1 to tv6 have no visibility rule
        // here and are only sized.
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tvSTT), setting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv1), setting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv2), setting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv3), setting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv4), setting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv5), setting)
        TextViewStyler.setBodyTextSize(view.findViewById<TextView>(ViewIds.tv6), setting)
    }
}
