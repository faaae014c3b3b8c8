/*
 * Renders the column header row above the line items. The row carries no data: all work happens
 * once per holder in init, where the STT header and its separator follow the same ReceiptField.STT
 * option as the detail rows, so header and body columns appear or disappear together. Body text
 * size is applied to the STT and two other header cells, and bindViewHolder does nothing.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.EmptyText
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class HeaderAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<EmptyText, HeaderAdapter.HeaderViewHolder>() {
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Must match the STT rule in the detail rows; if the two differ, header and body
            // columns no longer line up.
            view.findViewById<TextViewPrint>(ViewIds.tvSTT).visibility =
                if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE

            view.findViewById<View>(ViewIds.vSeparatorSTT).visibility =
                if (!printSetting.hasOptions(ReceiptField.STT)) View.GONE else View.VISIBLE

            // Text Size setup
            TextViewStyler.setBodyTextSize( view.findViewById(ViewIds.tvSTT), printSetting)
            // tv1 and tv2 get body size, while the detail name uses caption size.
            TextViewStyler.setBodyTextSize( view.findViewById(ViewIds.tv1), printSetting)
            TextViewStyler.setBodyTextSize( view.findViewById(ViewIds.tv2), printSetting)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
        val itemView = inflater.inflate(
            R.layout.item_k58_invoice_delivery_content_header,
            parent,
            false
        )
        return HeaderViewHolder(itemView)
    }
    /**
     * Nothing to bind; EmptyText only marks where the header row goes.
     */
    override fun bindViewHolder(holder: HeaderViewHolder, item: EmptyText) = Unit
}
