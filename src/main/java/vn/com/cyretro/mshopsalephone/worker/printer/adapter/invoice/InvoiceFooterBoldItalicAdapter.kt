/*
 * Renders footer rows that show a DescriptionCode as its code followed by its description, both at
 * body text size. The holder's initializer sizes the two cells once when the holder is created.
 * Each bind then writes the code and description, with any exception logged and swallowed so the
 * remaining rows still bind.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DescriptionCode

class InvoiceFooterBoldItalicAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<DescriptionCode, InvoiceFooterBoldItalicAdapter.FooterBoldItalicViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FooterBoldItalicViewHolder {
        val view = inflater.inflate(R.layout.item_k80_invoice_footer_bold_italic, parent, false)
        return FooterBoldItalicViewHolder(view)
    }

    override fun bindViewHolder(holder: FooterBoldItalicViewHolder, item: DescriptionCode) {
        try {
            // On failure the row keeps its earlier text, which for a recycled holder belongs to
            // another item.
            holder.bindItem(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    inner class FooterBoldItalicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvLabel), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvValue), printSetting)
        }

        fun bindItem(item: DescriptionCode) {
            // The trailing space separates the code from the description in the next view, e.g.
            // code "A1" shows as "A1 " before the description.
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = "${item.code} "
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.description
        }
    }
}
