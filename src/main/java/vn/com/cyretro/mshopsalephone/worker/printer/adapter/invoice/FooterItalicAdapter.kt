/*
 * Renders receipt footer text lines, one Emphasis item per row. Unlike the other adapters here, it
 * chooses the text size per item at bind time rather than once per holder.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Emphasis
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class FooterItalicAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<Emphasis, FooterItalicAdapter.FooterItalicViewHolder>() {

    inner class FooterItalicViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * Sets a starting size only; bindViewHolder overrides it for every item.
         */
        init {
            TextViewStyler.setBodyTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tv1), printSetting)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FooterItalicViewHolder {
        return FooterItalicViewHolder(inflater.inflate(R.layout.item_k80_footer_italic, parent, false))
    }

    /**
     * Both branches are needed because rows are reused. A row that showed a bold item keeps
     * caption size unless a later plain item resets it to body size.
     */
    override fun bindViewHolder(holder: FooterItalicViewHolder, item: Emphasis) {
        holder.itemView.findViewById<TextView>(ViewIds.tv1).text = item.text
        // Bold items use caption size here. Otherwise tv1 uses body size.
        if (item.isBold) {
            TextViewStyler.setCaptionTextSize(holder.itemView.findViewById<TextViewPrint>(ViewIds.tv1), printSetting)
        } else {
            TextViewStyler.setBodyTextSize(holder.itemView.findViewById<TextViewPrint>(ViewIds.tv1), printSetting)
        }
    }
}
