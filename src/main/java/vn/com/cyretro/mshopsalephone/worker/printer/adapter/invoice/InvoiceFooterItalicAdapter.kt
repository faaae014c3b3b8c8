/*
 * Renders footer rows for Reference items as the code followed by the name, both cells at body
 * text size, from the item_k80_invoice_footer_italic layout. Text size is set once per holder in
 * its initializer. Each bind fills the two cells, and any exception is logged instead of thrown.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Reference

class InvoiceFooterItalicAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<Reference, InvoiceFooterItalicAdapter.FooterItalicViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FooterItalicViewHolder {
        val view = inflater.inflate(R.layout.item_k80_invoice_footer_italic, parent, false)
        return FooterItalicViewHolder(view)
    }

    override fun bindViewHolder(holder: FooterItalicViewHolder, item: Reference) {
        try {
            // Swallowing the exception keeps one bad Reference from breaking the rest of the
            // footer; that row keeps its previous text.
            holder.bindItem(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    inner class FooterItalicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvLabel), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvValue), printSetting)
        }

        fun bindItem(item: Reference) {
            // Appends a space so the code does not run into the name, e.g. code "7" becomes "7 ".
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = "${item.code} "
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.name
        }
    }
}
