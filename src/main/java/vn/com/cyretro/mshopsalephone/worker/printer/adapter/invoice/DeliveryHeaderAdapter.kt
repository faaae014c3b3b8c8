/*
 * Supplies the static column header row above the delivery receipt's detail lines. It takes no
 * data from its items, so all setup happens when the holder is created and bindViewHolder stays
 * empty.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.EmptyText
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DeliveryHeaderAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<EmptyText, DeliveryHeaderAdapter.HeaderViewHolder>() {

    inner class HeaderViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * Uses the same STT option and separator id as DeliveryDetailAdapter, so the first header
         * column shows or hides together with the row number column of the detail rows and the
         * columns stay aligned. All three header cells get body text size, matching the detail
         * rows.
         */
        init {
            itemView.findViewById<TextViewPrint>(ViewIds.tv1).visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
            itemView.findViewById<View>(ViewIds.vSeparatorSTT).visibility = if (printSetting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
            TextViewStyler.setBodyTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tv1), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tv2), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tv3), printSetting)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(inflater.inflate(R.layout.item_k80_invoice_delivery_content_header, parent, false))
    }

    /**
     * Nothing is set per item; the holder is fully prepared in its init block.
     */
    override fun bindViewHolder(holder: HeaderViewHolder, item: EmptyText) {
    }
}
