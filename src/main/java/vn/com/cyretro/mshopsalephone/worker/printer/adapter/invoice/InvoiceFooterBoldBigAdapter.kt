/*
 * Renders emphasized footer rows, a label and a value, one row per TextPair, from the
 * item_k80_invoice_footer_bold_big layout. Unlike the other footer rows it sizes both cells with
 * setHeaderTextSize, so these lines print at heading size. Sizing happens once per holder in its
 * initializer, and each bind writes first into tvLabel and second into tvValue. Exceptions while
 * binding are logged and do not propagate.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextPair
import app.util.ExceptionLogger

class InvoiceFooterBoldBigAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<TextPair, InvoiceFooterBoldBigAdapter.FooterBoldBigViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FooterBoldBigViewHolder {
        val view = inflater.inflate(R.layout.item_k80_invoice_footer_bold_big, parent, false)
        return FooterBoldBigViewHolder(view)
    }

    override fun bindViewHolder(holder: FooterBoldBigViewHolder, item: TextPair) {
        // A failed bind leaves the row's previous text in place rather than throwing out of the
        // adapter.
        try {
            holder.bindItem(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    inner class FooterBoldBigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Header size, not body size, is what sets these rows apart from the other footers.
            TextViewStyler.setHeaderTextSize(itemView.findViewById(ViewIds.tvLabel), printSetting)
            TextViewStyler.setHeaderTextSize(itemView.findViewById(ViewIds.tvValue), printSetting)
        }

        fun bindItem(item: TextPair) {
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.first
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.second
        }
    }
}
