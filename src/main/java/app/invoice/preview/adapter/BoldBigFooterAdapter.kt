/*
 * Fills bold big footer rows of an invoice preview from TextPair items, putting first into the
 * label view and second into the value view of item_preview_invoice_footer_bold_big.
 * createViewHolder inflates the row, and bindViewHolder fills it through the holder's bind.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextPair

class BoldBigFooterAdapter :
    BaseRecyclerAdapter<TextPair, BoldBigFooterAdapter.BoldBigFooterHolder>() {
    inner class BoldBigFooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: TextPair) {
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.first
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.second
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): BoldBigFooterHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies the layout params.
        val view = inflater.inflate(R.layout.item_preview_invoice_footer_bold_big, group, false)
        return BoldBigFooterHolder(view)
    }

    override fun bindViewHolder(holder: BoldBigFooterHolder, item: TextPair) {
        // An exception during binding is logged and swallowed, so the row keeps whatever text it
        // showed before.
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
