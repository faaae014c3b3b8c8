/*
 * Renders plain footer rows for TypedLabel items, each a label cell and a value cell at body text
 * size. The holder's initializer sizes both cells once when the holder is created. Each bind
 * copies name into tvLabel and label into tvValue, and logs any exception so the list keeps
 * binding.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TypedLabel

class InvoiceFooterNormalAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<TypedLabel, InvoiceFooterNormalAdapter.FooterNormalViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FooterNormalViewHolder {
        val view = inflater.inflate(R.layout.item_k80_invoice_footer_normal, parent, false)
        return FooterNormalViewHolder(view)
    }

    override fun bindViewHolder(holder: FooterNormalViewHolder, item: TypedLabel) {
        // A failure here leaves the row with whatever text it showed before.
        try {
            holder.bindItem(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    inner class FooterNormalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvLabel), printSetting)
            TextViewStyler.setBodyTextSize(itemView.findViewById(ViewIds.tvValue), printSetting)
        }

        fun bindItem(item: TypedLabel) {
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.name
            // The item's label field goes into the value cell, tvValue, not into tvLabel.
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.label
        }
    }
}
