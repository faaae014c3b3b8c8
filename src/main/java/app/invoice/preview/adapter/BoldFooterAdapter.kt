/*
 * Fills bold footer rows of an invoice preview from KeyValue items, with key in the label view and
 * value in the value view of item_preview_invoice_footer_bold. createViewHolder inflates the row,
 * and bindViewHolder fills it through the holder's bind.
 */
package app.invoice.preview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.KeyValue

class BoldFooterAdapter : BaseRecyclerAdapter<KeyValue, BoldFooterAdapter.BoldFooterHolder>() {
    inner class BoldFooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: KeyValue) {
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.key
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.value
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): BoldFooterHolder {
        val view = inflater.inflate(R.layout.item_preview_invoice_footer_bold, group, false)
        return BoldFooterHolder(view)
    }

    override fun bindViewHolder(holder: BoldFooterHolder, item: KeyValue) {
        // A binding failure goes to ExceptionLogger instead of propagating out of the adapter, and
        // a recycled row then keeps its earlier text.
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
